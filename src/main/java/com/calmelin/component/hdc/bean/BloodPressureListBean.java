/*
 * Record list of blood pressure readings. Each ListBean keeps the measuring time and the systolic
 * and diastolic pressures as strings.
 */
package com.calmelin.component.hdc.bean;

/**
 * 血压记录
 */
public class BloodPressureListBean extends RecordListBean<BloodPressureListBean.ListBean> {

    /**
     * The pressures stay strings, and the details adapter joins them without parsing.
     */
    public static class ListBean {
        private String monitor_datetime;
        private String systolic_pressure;
        private String diastolic_pressure;

        public String getMonitor_datetime() {
            return monitor_datetime;
        }

        public String getSystolic_pressure() {
            return systolic_pressure;
        }

        public String getDiastolic_pressure() {
            return diastolic_pressure;
        }
    }
}
