/*
 * Carries one doctor's charge and conversation settings as fourteen String fields: two fees, a
 * conversation count and status, a doctorId, a visiableRange value and eight is-prefixed flags. No
 * field is typed as a number or boolean, so callers must parse values before any check or sum.
 * Fields are declared alphabetically and accessors in another order; neither order carries
 * meaning.
 */
package com.valdevia.internet.patient.bean;

public class ZiXunFeiYongBean {
    /**
     * chargeFee and prescriptionChargeFee are separate text values; a fee such as "30" must be
     * parsed, and a missing fee reaches callers as null, not zero.
     */
    private String chargeFee;
    private String conversationCount;
    private String conversationStatus;
    private String doctorId;
    private String isChatCharge;
    private String isCommunicate;
    /**
     * Flags hold text, so callers compare strings; null, "" and unknown values are stored as
     * given, and nothing here ties a flag such as isChatCharge to chargeFee.
     */
    private String isInBlacklist;
    private String isInChatFrame;
    private String isPrescriptionCharge;
    private String isRePresciption;
    private String isReceiveNotice;
    private String isVertificate;
    private String prescriptionChargeFee;
    private String visiableRange;


    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    /**
     * Accessor names repeat the field spelling exactly, so a name-based mapper sees the properties
     * isVertificate, visiableRange and isRePresciption; renaming a field without its accessors
     * splits the property in two.
     */
    public String getIsVertificate() {
        return isVertificate;
    }

    public void setIsVertificate(String isVertificate) {
        this.isVertificate = isVertificate;
    }

    public String getVisiableRange() {
        return visiableRange;
    }

    public void setVisiableRange(String visiableRange) {
        this.visiableRange = visiableRange;
    }

    public String getIsReceiveNotice() {
        return isReceiveNotice;
    }

    public void setIsReceiveNotice(String isReceiveNotice) {
        this.isReceiveNotice = isReceiveNotice;
    }

    public String getIsChatCharge() {
        return isChatCharge;
    }

    public void setIsChatCharge(String isChatCharge) {
        this.isChatCharge = isChatCharge;
    }

    public String getIsPrescriptionCharge() {
        return isPrescriptionCharge;
    }

    public void setIsPrescriptionCharge(String isPrescriptionCharge) {
        this.isPrescriptionCharge = isPrescriptionCharge;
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

    public String getPrescriptionChargeFee() {
        return prescriptionChargeFee;
    }

    public void setPrescriptionChargeFee(String prescriptionChargeFee) {
        this.prescriptionChargeFee = prescriptionChargeFee;
    }

    public String getIsInChatFrame() {
        return isInChatFrame;
    }

    public void setIsInChatFrame(String isInChatFrame) {
        this.isInChatFrame = isInChatFrame;
    }

    public String getConversationStatus() {
        return conversationStatus;
    }

    public void setConversationStatus(String conversationStatus) {
        this.conversationStatus = conversationStatus;
    }

    public String getIsRePresciption() {
        return isRePresciption;
    }

    public void setIsRePresciption(String isRePresciption) {
        this.isRePresciption = isRePresciption;
    }

    public String getIsInBlacklist() {
        return isInBlacklist;
    }

    public void setIsInBlacklist(String isInBlacklist) {
        this.isInBlacklist = isInBlacklist;
    }

    public String getConversationCount() {
        return conversationCount;
    }

    public void setConversationCount(String conversationCount) {
        this.conversationCount = conversationCount;
    }
}
