package com.jalneno.health.model;

/**
 * 体温
 */
public class HealthTemperatureModel extends HealthModel {
    private String tem;

    public String getTem() {
        return tem;
    }

    public void setTem(String tem) {
        this.tem = tem;
    }
}
