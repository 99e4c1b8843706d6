package com.jalneno.health.model;

/**
 * 血糖
 */
public class HealthBloodSugarModel extends HealthModel {
    private String bloodSugar;

    public String getBloodSugar() {
        return bloodSugar;
    }

    public void setBloodSugar(String bloodSugar) {
        this.bloodSugar = bloodSugar;
    }
}
