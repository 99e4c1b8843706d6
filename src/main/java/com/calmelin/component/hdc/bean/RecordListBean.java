/*
 * Generic base of the per-indicator list beans, where L is the record type of the page held in
 * list. RecordMainActivity.Counts shows the four counts as the strings they arrive as, without
 * parsing them.
 */
package com.calmelin.component.hdc.bean;

import java.util.List;

/**
 * 一类指标的记录列表：测量总次数、正常/偏高/偏低次数（按正常范围统计）和一页记录
 */
public class RecordListBean<L> {
    private String totel_count;
    private String normal_count;
    private String high_count;
    private String low_count;
    private List<L> list;

    public String getTotel_count() {
        return totel_count;
    }

    public String getNormal_count() {
        return normal_count;
    }

    public String getHigh_count() {
        return high_count;
    }

    public String getLow_count() {
        return low_count;
    }

    public List<L> getList() {
        return list;
    }
}
