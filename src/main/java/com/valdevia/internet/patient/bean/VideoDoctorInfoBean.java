/*
 * Holds a doctor's profile: ids and names for the doctor, hospital and department, a title, a head
 * picture, an introduction, two fees, a video time, two flags, service figures, a memo, an
 * evaluation count and a main user id. All nineteen fields are Strings that start as null, and the
 * class only stores and returns them.
 */
package com.valdevia.internet.patient.bean;

import java.io.Serializable;

/**
 * Serializable without an explicit serialVersionUID, so the id is computed from the class
 * structure and any field change prevents reading older serialized copies.
 */
public class VideoDoctorInfoBean implements Serializable {

    private String doctorId;
    private String doctorName;
    private String titleName;
    private String headPic;
    private String hospId;
    private String hospName;
    private String deptId;
    private String deptName;
    /**
     * chargeFee and diagnoseFee are independent fields; nothing here derives one from the other,
     * so code that needs both must read each.
     */
    private String chargeFee;
    private String videoTime;
    private String introduction;
    /**
     * isCommunicate and isChatCharge are Strings, not booleans, so a test must compare text; null,
     * an empty string and any unexpected text are all stored and returned unchanged.
     */
    private String isCommunicate;
    private String isChatCharge;
    private String diagnoseFee;
    private String servePerson;
    private String serveDegree;
    private String memo;
    /**
     * The count is text too and must be parsed before arithmetic: Integer.parseInt on "12" gives
     * 12, while null or "12.0" throws NumberFormatException.
     */
    private String evaluateCount;
    private String mainUserId;

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    /**
     * The accessor is getIsCommunicate, so a bean introspector names the property isCommunicate;
     * the same holds for isChatCharge.
     */
    public String getIsCommunicate() {
        return isCommunicate;
    }

    public void setIsCommunicate(String isCommunicate) {
        this.isCommunicate = isCommunicate;
    }

    public String getIsChatCharge() {
        return isChatCharge;
    }

    public void setIsChatCharge(String isChatCharge) {
        this.isChatCharge = isChatCharge;
    }

    public String getChargeFee() {
        return chargeFee;
    }

    public void setChargeFee(String chargeFee) {
        this.chargeFee = chargeFee;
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

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getHospId() {
        return hospId;
    }

    public void setHospId(String hospId) {
        this.hospId = hospId;
    }

    public String getHospName() {
        return hospName;
    }

    public void setHospName(String hospName) {
        this.hospName = hospName;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
    }

    public String getDiagnoseFee() {
        return diagnoseFee;
    }

    public void setDiagnoseFee(String diagnoseFee) {
        this.diagnoseFee = diagnoseFee;
    }

    public String getServePerson() {
        return servePerson;
    }

    public void setServePerson(String servePerson) {
        this.servePerson = servePerson;
    }

    public String getServeDegree() {
        return serveDegree;
    }

    public void setServeDegree(String serveDegree) {
        this.serveDegree = serveDegree;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getEvaluateCount() {
        return evaluateCount;
    }

    public void setEvaluateCount(String evaluateCount) {
        this.evaluateCount = evaluateCount;
    }

    public String getMainUserId() {
        return mainUserId;
    }

    public void setMainUserId(String mainUserId) {
        this.mainUserId = mainUserId;
    }
}
