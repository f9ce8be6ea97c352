/*
 * Lombok data holder for an advertisement's title, text and link.
 */
package com.teltavan.futuresapp.model.common;

import lombok.Data;

/**
 * 广告（启动页只在参数类型中使用它；资讯列表显示标题、内容并打开链接）
 */
@Data
public class AdvertisementModel {
    private String title;
    private String content;
    private String linkUrl;
}
