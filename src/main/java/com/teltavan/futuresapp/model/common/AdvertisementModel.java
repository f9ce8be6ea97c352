package com.teltavan.futuresapp.model.common;

/**
 * 启动页广告（启动页只在参数类型中使用它）
 */
public class AdvertisementModel {
}
