/*
 * One video appointment record: hospital, department, doctor and title, the fee, the scheduled
 * date with the slot's begin and end, the appointment date, and three statuses for appointment,
 * payment and evaluation. All are read-only strings.
 */
package com.valdevia.internet.patient.bean;

public class VideoRecordBean {
    private String hospName;
    private String deptName;
    private String doctorName;
    private String titleName;
    private String diagnoseFee;
    /**
     * The schedule date and slot bounds are separate strings; nothing here checks that the begin
     * comes before the end.
     */
    private String scheduleDateS;
    private String slotBeginDate;
    private String slotEndDate;
    private String appointDate;
    /**
     * The three status fields are independent strings; nothing in the class ties one status to
     * another, so callers read each on its own.
     */
    private String appointStatus;
    private String payStatus;
    private String evaluateStatus;

    public String getHospName() {
        return hospName;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getTitleName() {
        return titleName;
    }

    public String getDiagnoseFee() {
        return diagnoseFee;
    }

    public String getScheduleDateS() {
        return scheduleDateS;
    }

    public String getSlotBeginDate() {
        return slotBeginDate;
    }

    public String getSlotEndDate() {
        return slotEndDate;
    }

    public String getAppointDate() {
        return appointDate;
    }

    public String getAppointStatus() {
        return appointStatus;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public String getEvaluateStatus() {
        return evaluateStatus;
    }
}
