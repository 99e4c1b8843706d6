/*
 * Carries the identifier of an appointment that has been committed, stored as a string.
 */
package com.valdevia.internet.patient.bean;

public class CommitAppointmentResultBean {

    String appointmentId;

    public String getAppointmentId() {
        return appointmentId;
    }

    public void setAppointmentId(String appointmentId) {
        this.appointmentId = appointmentId;
    }
}
