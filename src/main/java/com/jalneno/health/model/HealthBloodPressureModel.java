package com.jalneno.health.model;

/**
 * 血压
 */
public class HealthBloodPressureModel extends HealthModel {
    private String sys;
    private String dia;
    private String pulse;
    private String sys_reference;
    private String dia_reference;
    private String errorStatus;

    public String getSys() {
        return sys;
    }

    public void setSys(String sys) {
        this.sys = sys;
    }

    public String getDia() {
        return dia;
    }

    public void setDia(String dia) {
        this.dia = dia;
    }

    public void setPulse(String pulse) {
        this.pulse = pulse;
    }

    public void setSys_reference(String sys_reference) {
        this.sys_reference = sys_reference;
    }

    public void setDia_reference(String dia_reference) {
        this.dia_reference = dia_reference;
    }

    public void setErrorStatus(String errorStatus) {
        this.errorStatus = errorStatus;
    }
}
