/*
 * Lombok data holder pairing a login-screen menu icon's image URL with its link.
 */
package com.teltavan.futuresapp.model.common;

import lombok.Data;

/**
 * 登录界面的菜单图标
 */
@Data
public class loginMenuModel {
    private String imageUrl;
    private String linkUrl;
}
