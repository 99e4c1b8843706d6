/*
 * Immutable home tile data, set once in the constructor, that orders itself by its sort number.
 */
package com.calmelin.component.hdc.bean;

/**
 * 首页的一个格子：图标、名称、最近一次的日期和数值，按 sort 排序
 */
public class MenuBean implements Comparable<MenuBean> {
    private int sort;
    private String title;
    private int iconRes;
    private String date;
    private String text;

    public MenuBean(int sort, String title, int iconRes, String date, String text) {
        this.sort = sort;
        this.title = title;
        this.iconRes = iconRes;
        this.date = date;
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getDate() {
        return date;
    }

    public String getText() {
        return text;
    }

    @Override
    public int compareTo(MenuBean other) {
        // The subtraction gives a negative, zero or positive result for ascending order; sorts 2
        // and 5 give -3, so sort 2 comes first, and equal sorts compare as 0.
        return sort - other.sort;
    }
}
