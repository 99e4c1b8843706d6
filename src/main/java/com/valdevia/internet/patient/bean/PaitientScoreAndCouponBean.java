/*
 * Carries three patient account figures, each stored and returned as a String with no parsing, so
 * numeric use needs conversion by the caller and null means unset.
 */
package com.valdevia.internet.patient.bean;

public class PaitientScoreAndCouponBean {
    /**
     * Even the counts are Strings, so comparing two of them as text puts "10" before "9".
     */
    private String patientScoreDoc;//积分
    private String patientCouponCount;//优惠券个数
    private String patientRemainValue;//现金通宝

    public String getPatientCouponCount() {
        return patientCouponCount;
    }

    public void setPatientCouponCount(String patientCouponCount) {
        this.patientCouponCount = patientCouponCount;
    }

    public String getPatientRemainValue() {
        return patientRemainValue;
    }

    public void setPatientRemainValue(String patientRemainValue) {
        this.patientRemainValue = patientRemainValue;
    }

    public String getPatientScoreDoc() {
        return patientScoreDoc;
    }

    public void setPatientScoreDoc(String patientScoreDoc) {
        this.patientScoreDoc = patientScoreDoc;
    }
}
