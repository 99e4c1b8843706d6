/*
 * Wraps one yfzDoctorId string in a package-visible field, null until set.
 */
package com.valdevia.internet.patient.bean;

public class YfzDoctorId {
    String yfzDoctorId;

    public String getYfzDoctorId() {
        return yfzDoctorId;
    }

    public void setYfzDoctorId(String yfzDoctorId) {
        this.yfzDoctorId = yfzDoctorId;
    }
}
