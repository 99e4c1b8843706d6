/*
 * Data holder for a doctor card, filled by deserialization. Flags and counts are Strings, so
 * callers compare text, not booleans or numbers. isInerested is the only field with a setter, so a
 * screen can change that one value in place without parsing again.
 */
package com.valdevia.internet.patient.bean;

public class CustomDoctorBean {
    private String doctorId;
    private String doctorName;
    private String titleName;
    private String hospName;
    private String deptName;
    private String memo;
    private String headPic;
    /**
     * fansCount and cost are text; parse them before doing any arithmetic.
     */
    private String fansCount;
    private String cost;
    private String isCustomDoctor;
    private String isCommunicate;
    private String isInerested;

    public String getDoctorId() {
        return doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getTitleName() {
        return titleName;
    }

    public String getHospName() {
        return hospName;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getMemo() {
        return memo;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getFansCount() {
        return fansCount;
    }

    public String getCost() {
        return cost;
    }

    public String getIsCustomDoctor() {
        return isCustomDoctor;
    }

    public String getIsCommunicate() {
        return isCommunicate;
    }

    public String getIsInerested() {
        return isInerested;
    }

    /**
     * The only setter in the class; every other field is set by the parser alone.
     */
    public void setIsInerested(String isInerested) {
        this.isInerested = isInerested;
    }
}
