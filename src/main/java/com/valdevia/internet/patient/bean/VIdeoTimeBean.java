/*
 * Represents one time slot in a doctor's schedule with eleven String fields: a time label,
 * schedule and doctor ids, a schedule date, a weekday, slot begin and end, a fee, a creation date,
 * an appointment date and a pay status. Instances are held in the amList and pmList of
 * VideoDoctorTimeListBean. This class itself only stores values.
 */
package com.valdevia.internet.patient.bean;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so changing the field set changes the computed
 * id and prevents reading instances written with the earlier shape.
 */
public class VIdeoTimeBean implements Serializable {

    private String time;
    private String scheduleId;
    private String doctorId;
    /**
     * Dates and times are plain strings, so ordering slots by slotBeginDate compares text. That
     * matches time order only when every value uses one fixed-width format: "09:00" sorts before
     * "10:00", but "9:00" sorts after it.
     */
    private String scheduleDateS;
    private String dayOfWeek;
    private String slotBeginDate;
    private String slotEndDate;
    private String diagnoseFee;
    private String createDateS;
    private String appointDate;
    private String payStatus;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getScheduleDateS() {
        return scheduleDateS;
    }

    public void setScheduleDateS(String scheduleDateS) {
        this.scheduleDateS = scheduleDateS;
    }

    public String getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(String dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public String getSlotBeginDate() {
        return slotBeginDate;
    }

    public void setSlotBeginDate(String slotBeginDate) {
        this.slotBeginDate = slotBeginDate;
    }

    public String getSlotEndDate() {
        return slotEndDate;
    }

    public void setSlotEndDate(String slotEndDate) {
        this.slotEndDate = slotEndDate;
    }

    public String getDiagnoseFee() {
        return diagnoseFee;
    }

    public void setDiagnoseFee(String diagnoseFee) {
        this.diagnoseFee = diagnoseFee;
    }

    public String getCreateDateS() {
        return createDateS;
    }

    public void setCreateDateS(String createDateS) {
        this.createDateS = createDateS;
    }

    public String getAppointDate() {
        return appointDate;
    }

    public void setAppointDate(String appointDate) {
        this.appointDate = appointDate;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

}
