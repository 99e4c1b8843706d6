/*
 * Record list of heart rate readings. Each ListBean keeps the measuring time and the rate as
 * strings.
 */
package com.calmelin.component.hdc.bean;

/**
 * 心率记录
 */
public class HeartRateListBean extends RecordListBean<HeartRateListBean.ListBean> {

    public static class ListBean {
        private String monitor_datetime;
        private String heart_rate;

        public String getMonitor_datetime() {
            return monitor_datetime;
        }

        public String getHeart_rate() {
            return heart_rate;
        }
    }
}
