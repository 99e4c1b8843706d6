/*
 * Record list of blood glucose readings. Each ListBean keeps the measuring time, the reading and a
 * type code, all as strings that can only be read through getters.
 */
package com.calmelin.component.hdc.bean;

/**
 * 血糖记录（type 为时间段 1-8）
 */
public class BloodGlucoseListBean extends RecordListBean<BloodGlucoseListBean.ListBean> {

    public static class ListBean {
        private String monitor_datetime;
        private String blood_sugar;
        private String type;

        public String getMonitor_datetime() {
            return monitor_datetime;
        }

        public String getBlood_sugar() {
            return blood_sugar;
        }

        public String getType() {
            return type;
        }
    }
}
