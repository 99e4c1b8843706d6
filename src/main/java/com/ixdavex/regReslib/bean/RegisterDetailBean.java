/*
 * Holds the details of one registration, as read by the register detail and appointment cancel
 * requests in RegisterTask. It covers the patient, the doctor, hospital, section, date, time slot,
 * register number, payment type, fee and number source. Every field is a String behind a plain
 * getter and setter, so nothing is checked or converted here: fees and times stay in the text form
 * the reply carries.
 */
package com.ixdavex.regReslib.bean;

public class RegisterDetailBean {

    /**
     * patientId and jiuzhenrenId are separate fields. In RegisterTask requests, patientId is taken
     * from UserDao while jiuzhenrenId is passed in by the caller, so the two need not hold the
     * same value.
     */
    private String patientId;
    private String patientName;
    private String status;
    private String operateTime;
    private String doctorId;
    private String doctorName;
    private String hospitalName;
    private String sectionName;
    private String scheduleDate;
    private String timeslot;
    private String registerNo;
    private String paytype;
    /**
     * regfee is kept as text, not a number, so any arithmetic on it needs parsing first. A null or
     * blank value has to be handled at that point.
     */
    private String regfee;
    private String numberSource;

    public String getJiuzhenrenId() {
        return jiuzhenrenId;
    }

    public void setJiuzhenrenId(String jiuzhenrenId) {
        this.jiuzhenrenId = jiuzhenrenId;
    }

    public String getJiuzhenrenName() {
        return jiuzhenrenName;
    }

    public void setJiuzhenrenName(String jiuzhenrenName) {
        this.jiuzhenrenName = jiuzhenrenName;
    }

    /**
     * These are declared between accessors but are ordinary instance fields like those above, null
     * until set.
     */
    private String jiuzhenrenId;
    private String jiuzhenrenName;

    public String getCertificateId() {
        return certificateId;
    }

    public void setCertificateId(String certificateId) {
        this.certificateId = certificateId;
    }

    /**
     * certificateId uses the same key name that addRelPatient sends in its request body.
     */
    private String certificateId;

    public String getNumberSource() {
        return numberSource;
    }

    public void setNumberSource(String numberSource) {
        this.numberSource = numberSource;
    }

    public String getRegfee() {
        return regfee;
    }

    public void setRegfee(String regfee) {
        this.regfee = regfee;
    }

    private String rn;

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getScheduleDate() {
        return scheduleDate;
    }

    public void setScheduleDate(String scheduleDate) {
        this.scheduleDate = scheduleDate;
    }

    public String getTimeslot() {
        return timeslot;
    }

    public void setTimeslot(String timeslot) {
        this.timeslot = timeslot;
    }

    public String getRegisterNo() {
        return registerNo;
    }

    public void setRegisterNo(String registerNo) {
        this.registerNo = registerNo;
    }

    public String getOperateTime() {
        return operateTime;
    }

    public void setOperateTime(String operateTime) {
        this.operateTime = operateTime;
    }

    public String getPaytype() {
        return paytype;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public String getRn() {
        return rn;
    }

    public void setRn(String rn) {
        this.rn = rn;
    }

}
