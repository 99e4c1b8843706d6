/*
 * Record list of temperature readings. Each ListBean keeps the measuring time and the temperature
 * as strings.
 */
package com.calmelin.component.hdc.bean;

/**
 * 体温记录
 */
public class TemperatureListBean extends RecordListBean<TemperatureListBean.ListBean> {

    public static class ListBean {
        private String monitor_datetime;
        private String temperature;

        public String getMonitor_datetime() {
            return monitor_datetime;
        }

        public String getTemperature() {
            return temperature;
        }
    }
}
