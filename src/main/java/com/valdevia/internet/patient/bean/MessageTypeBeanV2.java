/*
 * Groups the parts of one message-type response: two MessageTypeBeanV2userinfo values, three
 * PriscriptionEntity values and a count kept as text. Each accessor stores or returns only its own
 * field, so the three PriscriptionEntity fields stay independent even though they share a type.
 */
package com.valdevia.internet.patient.bean;

public class MessageTypeBeanV2 {
    /**
     * sysInfo and userInfo share the same type, so callers tell them apart only by which accessor
     * they use.
     */
    private MessageTypeBeanV2userinfo sysInfo;
    /**
     * Held as a String, so callers must parse it and handle null before doing any arithmetic with
     * it.
     */
    private String patientApplyRelationCount;
    private MessageTypeBeanV2userinfo userInfo;
    private PriscriptionEntity priscription;
    private PriscriptionEntity friendDoc;
    private PriscriptionEntity consult;

    public PriscriptionEntity getPriscription() {
        return priscription;
    }

    public void setPriscription(PriscriptionEntity priscription) {
        this.priscription = priscription;
    }

    public PriscriptionEntity getFriendDoc() {
        return friendDoc;
    }

    public void setFriendDoc(PriscriptionEntity friendDoc) {
        this.friendDoc = friendDoc;
    }

    public MessageTypeBeanV2userinfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(MessageTypeBeanV2userinfo userInfo) {
        this.userInfo = userInfo;
    }

    public MessageTypeBeanV2userinfo getSysInfo() {
        return sysInfo;
    }

    public void setSysInfo(MessageTypeBeanV2userinfo sysInfo) {
        this.sysInfo = sysInfo;
    }

    public String getPatientApplyRelationCount() {
        return patientApplyRelationCount;
    }

    public void setPatientApplyRelationCount(String patientApplyRelationCount) {
        this.patientApplyRelationCount = patientApplyRelationCount;
    }

    public PriscriptionEntity getConsult() {
        return consult;
    }

    public void setConsult(PriscriptionEntity consult) {
        this.consult = consult;
    }
}
