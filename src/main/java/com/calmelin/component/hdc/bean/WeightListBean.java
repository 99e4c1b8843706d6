/*
 * Record list of weight readings. Each ListBean keeps the measuring time, the weight and the BMI
 * as strings.
 */
package com.calmelin.component.hdc.bean;

/**
 * 体重记录
 */
public class WeightListBean extends RecordListBean<WeightListBean.ListBean> {

    public static class ListBean {
        private String monitor_datetime;
        private String weight;
        private String bmi;

        public String getMonitor_datetime() {
            return monitor_datetime;
        }

        public String getWeight() {
            return weight;
        }

        public String getBmi() {
            return bmi;
        }
    }
}
