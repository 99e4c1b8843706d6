/*
 * Describes one doctor in a video search result, with identity, hospital and pricing text like
 * SearchDoctorBean plus videoTime and diagnoseFee. All fields are plain Strings with no logic, and
 * the accessors only store and return, so unset fields read as null.
 */
package com.valdevia.internet.patient.bean;

/**
 * Does not implement Serializable, unlike SearchDoctorBean, so passing it through
 * ObjectOutputStream throws NotSerializableException.
 */
public class SearchVideoDoctorBean {
    private String isChatCharge;  //是否需要付费 0为不需要付费用 1为需要付费用
    private String titleName;
    private String headPic;
    private String doctorName;
    private String doctorId;
    private String hospName;
    private String deptName;
    private String memo;
    private String videoTime;
    /**
     * diagnoseFee and chargeFee are separate Strings, so any total needs both parsed and added by
     * the caller. For example, "30" and "5" give 35, whereas joining the Strings gives "305".
     */
    private String diagnoseFee;
    /**
     * No value codes are documented here; the field of the same name in SearchDoctorBean notes 0
     * for none.
     */
    private String isCommunicate;
    private String chargeFee;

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

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getHospName() {
        return hospName;
    }

    public void setHospName(String hospName) {
        this.hospName = hospName;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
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
}
