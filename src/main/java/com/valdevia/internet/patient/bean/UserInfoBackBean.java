/*
 * Returns the patient id and code after a profile update, both as read-only strings.
 */
package com.valdevia.internet.patient.bean;

/**
 * Answer of updateBasicInfo.
 */
public class UserInfoBackBean {
    private String patientId;
    private String patientCode;

    public String getPatientId() {
        return patientId;
    }

    public String getPatientCode() {
        return patientCode;
    }
}
