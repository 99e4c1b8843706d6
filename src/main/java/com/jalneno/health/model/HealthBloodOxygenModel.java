package com.jalneno.health.model;

/**
 * 血氧
 */
public class HealthBloodOxygenModel extends HealthModel {
    private String spo;
    private String pulse;

    public String getSpo() {
        return spo;
    }

    public void setSpo(String spo) {
        this.spo = spo;
    }

    public String getPulse() {
        return pulse;
    }

    public void setPulse(String pulse) {
        this.pulse = pulse;
    }
}
