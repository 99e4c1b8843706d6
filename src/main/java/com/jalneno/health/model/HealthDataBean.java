package com.jalneno.health.model;

/**
 * healthdata 表的一行：一条尚未上传的测量记录
 */
public class HealthDataBean {
    private int healthID;
    private String healthName;
    private String healthValue;
    private String healthTime;
    private String healthResult;
    private String healthDeviceName;
    private String healthDeviceBtName;
    private String healthDeviceMacAdd;
    private String healthDeviceVersion;

    public void setHealthID(int healthID) {
        this.healthID = healthID;
    }

    public String getHealthName() {
        return healthName;
    }

    public void setHealthName(String healthName) {
        this.healthName = healthName;
    }

    public String getHealthValue() {
        return healthValue;
    }

    public void setHealthValue(String healthValue) {
        this.healthValue = healthValue;
    }

    public String getHealthTime() {
        return healthTime;
    }

    public void setHealthTime(String healthTime) {
        this.healthTime = healthTime;
    }

    public String getHealthResult() {
        return healthResult;
    }

    public void setHealthResult(String healthResult) {
        this.healthResult = healthResult;
    }

    public String getHealthDeviceName() {
        return healthDeviceName;
    }

    public void setHealthDeviceName(String healthDeviceName) {
        this.healthDeviceName = healthDeviceName;
    }

    public String getHealthDeviceBtName() {
        return healthDeviceBtName;
    }

    public void setHealthDeviceBtName(String healthDeviceBtName) {
        this.healthDeviceBtName = healthDeviceBtName;
    }

    public String getHealthDeviceMacAdd() {
        return healthDeviceMacAdd;
    }

    public void setHealthDeviceMacAdd(String healthDeviceMacAdd) {
        this.healthDeviceMacAdd = healthDeviceMacAdd;
    }

    public String getHealthDeviceVersion() {
        return healthDeviceVersion;
    }

    public void setHealthDeviceVersion(String healthDeviceVersion) {
        this.healthDeviceVersion = healthDeviceVersion;
    }
}
