/*
 * Wraps one yfzPatientId string in a package-visible field, which stays null until set.
 */
package com.valdevia.internet.patient.bean;

public class YfzPatientId {
    String yfzPatientId;

    public String getYfzPatientId() {
        return yfzPatientId;
    }

    public void setYfzPatientId(String yfzPatientId) {
        this.yfzPatientId = yfzPatientId;
    }
}
