/*
 * Light or dark theme choice that the style helpers use to pick color resources.
 */
package com.teltavan.futuresapp.type;

/**
 * 界面显示风格
 */
public enum DisplayStyle {
    DisplayStyle_Light,
    DisplayStyle_Dark
}
