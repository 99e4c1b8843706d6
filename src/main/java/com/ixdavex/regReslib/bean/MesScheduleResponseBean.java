/*
 * Holds one schedule entry as read from the doctor schedule period reply: item code, day, session
 * name, fee and status as strings, plus a list of period strings. It implements Serializable, so
 * it can go wherever Java serialization is used.
 */
package com.ixdavex.regReslib.bean;

import java.io.Serializable;
import java.util.List;

public class MesScheduleResponseBean implements Serializable {

    private String scheduleItemCode;
    private String appointmentDay;
    private String sessionName;
    private String visitFee;
    private String status;
    /**
     * The setter stores the list it is given and the getter returns that same list, so a caller's
     * later changes to it show up in this bean.
     */
    private List<String> period;

    public String getScheduleItemCode() {
        return scheduleItemCode;
    }

    public void setScheduleItemCode(String scheduleItemCode) {
        this.scheduleItemCode = scheduleItemCode;
    }

    public String getAppointmentDay() {
        return appointmentDay;
    }

    public void setAppointmentDay(String appointmentDay) {
        this.appointmentDay = appointmentDay;
    }

    public String getSessionName() {
        return sessionName;
    }

    public void setSessionName(String sessionName) {
        this.sessionName = sessionName;
    }

    public String getVisitFee() {
        return visitFee;
    }

    public void setVisitFee(String visitFee) {
        this.visitFee = visitFee;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<String> getPeriod() {
        return period;
    }

    public void setPeriod(List<String> period) {
        this.period = period;
    }
}
