/*
 * Describes one doctor in a search result: identity, hospital and department text, pricing, and
 * several flags, each a String with plain accessors. Nothing is parsed or derived here, so flag
 * checks must compare against the text codes in the field comments, and a null flag matches none
 * of them.
 */
package com.valdevia.internet.patient.bean;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so the JVM computes one from the class shape,
 * and adding or renaming a field breaks reading of earlier serialized instances.
 */
public class SearchDoctorBean implements Serializable{
    private String isChatCharge;  //是否需要付费 0为不需要付费用 1为需要付费用
    private String isCustomDoctor;  //是否正在服务  1正在服务  0不是
    private String doctorName;
    private String doctorId;
    private String titleName;
    private String hospName;
    /**
     * cost and chargeFee are separate amounts and nothing here adds them, so any total must be
     * computed by the caller after parsing both.
     */
    private String cost;
    private String deptName;
    private String memo;
    private String headPic;
    /**
     * A count kept as text, so compared as Strings "100" sorts before "99"; parse it before
     * comparing.
     */
    private String patCount;//患者数
    /**
     * Unlike the flags above, no value codes are given for this field; it is passed through
     * unchanged.
     */
    private String customServiceDoctorFlag;
    private String isInerested;//是否感兴趣   0没有
    private String isCommunicate;//是否沟通过    0没有
    private String chargeFee;//沟通加价

    public String getIsChatCharge() {
        return isChatCharge;
    }

    public void setIsChatCharge(String isChatCharge) {
        this.isChatCharge = isChatCharge;
    }

    public String getIsCustomDoctor() {
        return isCustomDoctor;
    }

    public void setIsCustomDoctor(String isCustomDoctor) {
        this.isCustomDoctor = isCustomDoctor;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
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

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getPatCount() {
        return patCount;
    }

    public void setPatCount(String patCount) {
        this.patCount = patCount;
    }

    public String getCustomServiceDoctorFlag() {
        return customServiceDoctorFlag;
    }

    public void setCustomServiceDoctorFlag(String customServiceDoctorFlag) {
        this.customServiceDoctorFlag = customServiceDoctorFlag;
    }

    /**
     * The accessor names keep the field's spelling, isInerested, so any mapping that derives
     * property names from accessors uses that spelling too.
     */
    public String getIsInerested() {
        return isInerested;
    }

    public void setIsInerested(String isInerested) {
        this.isInerested = isInerested;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getIsCommunicate() {
        return isCommunicate;
    }

    public void setIsCommunicate(String isCommunicate) {
        this.isCommunicate = isCommunicate;
    }

    public String getChargeFee() {
        return chargeFee;
    }

    public void setChargeFee(String chargeFee) {
        this.chargeFee = chargeFee;
    }
}
