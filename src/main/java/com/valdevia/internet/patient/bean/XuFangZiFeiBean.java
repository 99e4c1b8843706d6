/*
 * Holds a doctorId, an isCharge flag and a chargeFee, all as Strings. The fee and the flag are
 * kept independently, and callers parse the fee before arithmetic.
 */
package com.valdevia.internet.patient.bean;

public class XuFangZiFeiBean {
    private String chargeFee;
    private String doctorId;
    private String isCharge;

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getIsCharge() {
        return isCharge;
    }

    public void setIsCharge(String isCharge) {
        this.isCharge = isCharge;
    }
    public String getChargeFee() {
        return chargeFee;
    }

    public void setChargeFee(String chargeFee) {
        this.chargeFee = chargeFee;
    }
}
