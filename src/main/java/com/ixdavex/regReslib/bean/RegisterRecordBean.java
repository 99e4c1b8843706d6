package com.ixdavex.regReslib.bean;

/**
 * One row of the appointment list (getRegisterRecordPageList).
 */
public class RegisterRecordBean {

    private String hospitalId;
    private String hospitalName;
    private String jiuzhenrenName;
    private String patientName;
    private String doctorName;
    private String sectionName;
    private String status;
    private String numberSource;
    private String scheduleDate;
    private String timeslot;
    private String registerNo;

    public String getHospitalId() {
        return hospitalId;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getJiuzhenrenName() {
        return jiuzhenrenName;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getSectionName() {
        return sectionName;
    }

    public String getStatus() {
        return status;
    }

    public String getNumberSource() {
        return numberSource;
    }

    public String getScheduleDate() {
        return scheduleDate;
    }

    public String getTimeslot() {
        return timeslot;
    }

    public String getRegisterNo() {
        return registerNo;
    }
}
