package com.jalneno.health.model;

/**
 * 心电
 */
public class HealthECGModel extends HealthModel {
    private String pulse;
    private String ecg_result;
    private String ecg_data;

    public String getPulse() {
        return pulse;
    }

    public void setPulse(String pulse) {
        this.pulse = pulse;
    }

    public String getEcg_result() {
        return ecg_result;
    }

    public void setEcg_result(String ecg_result) {
        this.ecg_result = ecg_result;
    }

    public void setEcg_data(String ecg_data) {
        this.ecg_data = ecg_data;
    }
}
