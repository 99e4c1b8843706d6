/*
 * Home screen payload holding the latest record of each indicator, each in its own nested type.
 * Every nested type extends MesUrineTestDataBean, which carries only monitor_datetime, so the
 * measuring time of any indicator can be read through that base type. Each subtype adds its own
 * readings as strings with getters only.
 */
package com.calmelin.component.hdc.bean;

/**
 * 首页：每类指标最近一次的记录（没有记录时各字段为空）
 */
public class QueryHealthDataBean {
    /**
     * Seven indicator slots, one per nested type; each getter returns whatever the parser filled
     * in.
     */
    private MesBloodSugarDataBean mesBloodSugarData;
    private MesBloodPressureDataBean mesBloodPressureData;
    private MesWeightDataBean mesWeightData;
    private MesTemperatureDataBean mesTemperatureData;
    private MesHeartRateDataBean mesHeartRateData;
    private MesOxygenDataBean mesOxygenData;
    private MesUrineTestDataBean mesUrineTestData;

    public MesBloodSugarDataBean getMesBloodSugarData() {
        return mesBloodSugarData;
    }

    public MesBloodPressureDataBean getMesBloodPressureData() {
        return mesBloodPressureData;
    }

    public MesWeightDataBean getMesWeightData() {
        return mesWeightData;
    }

    public MesTemperatureDataBean getMesTemperatureData() {
        return mesTemperatureData;
    }

    public MesHeartRateDataBean getMesHeartRateData() {
        return mesHeartRateData;
    }

    public MesOxygenDataBean getMesOxygenData() {
        return mesOxygenData;
    }

    public MesUrineTestDataBean getMesUrineTestData() {
        return mesUrineTestData;
    }

    public static class MesUrineTestDataBean {
        /**
         * The field is protected so that every subclass shares this single measuring-time field.
         * The urine test type adds no reading of its own and serves as the common base.
         */
        protected String monitor_datetime;

        public String getMonitor_datetime() {
            return monitor_datetime;
        }
    }

    public static class MesBloodSugarDataBean extends MesUrineTestDataBean {
        private String blood_sugar;
        private String type;

        public String getBlood_sugar() {
            return blood_sugar;
        }

        public String getType() {
            return type;
        }
    }

    public static class MesBloodPressureDataBean extends MesUrineTestDataBean {
        private String systolic_pressure;
        private String diastolic_pressure;

        public String getSystolic_pressure() {
            return systolic_pressure;
        }

        public String getDiastolic_pressure() {
            return diastolic_pressure;
        }
    }

    /**
     * Weight and BMI come together, the same pair of readings that the weight list record carries.
     */
    public static class MesWeightDataBean extends MesUrineTestDataBean {
        private String weight;
        private String bmi;

        public String getWeight() {
            return weight;
        }

        public String getBmi() {
            return bmi;
        }
    }

    public static class MesTemperatureDataBean extends MesUrineTestDataBean {
        private String temperature;

        public String getTemperature() {
            return temperature;
        }
    }

    public static class MesHeartRateDataBean extends MesUrineTestDataBean {
        private String heart_rate;

        public String getHeart_rate() {
            return heart_rate;
        }
    }

    public static class MesOxygenDataBean extends MesUrineTestDataBean {
        private String oxygen;

        public String getOxygen() {
            return oxygen;
        }
    }
}
