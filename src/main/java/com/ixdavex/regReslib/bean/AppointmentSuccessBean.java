package com.ixdavex.regReslib.bean;

/**
 * Answer of appointmentConfirmation: the number of the new appointment.
 */
public class AppointmentSuccessBean {

    private String appointmentId;

    public String getAppointmentId() {
        return appointmentId;
    }
}
