/*
 * Record list of blood oxygen readings. Each ListBean keeps the measuring time and the oxygen
 * value as strings.
 */
package com.calmelin.component.hdc.bean;

/**
 * 血氧记录
 */
public class OxygenListBean extends RecordListBean<OxygenListBean.ListBean> {

    public static class ListBean {
        private String monitor_datetime;
        private String oxygen;

        public String getMonitor_datetime() {
            return monitor_datetime;
        }

        public String getOxygen() {
            return oxygen;
        }
    }
}
