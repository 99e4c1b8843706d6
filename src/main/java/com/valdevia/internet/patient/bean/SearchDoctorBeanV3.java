/*
 * A doctor found by search. Compared with SearchDoctorBeanV2 it drops the hospital and adds a
 * memo, a second fee, a video time and two status fields. Every field is read-only.
 */
package com.valdevia.internet.patient.bean;

/**
 * isOnline: 0 offline, other values online.
 */
public class SearchDoctorBeanV3 {
    private String doctorId;
    private String userName;
    private String titleName;
    private String deptName;
    private String headPic;
    private String memo;
    private String chargeFee;
    private String viewChargeFee;
    private String videoTime;
    /**
     * An int, so a missing value reads 0 and the doctor counts as offline under the class note.
     */
    private int isOnline;
    /**
     * A string, not an int like isOnline, so the two flags are checked in different ways.
     */
    private String isCommunicate;

    public String getDoctorId() {
        return doctorId;
    }

    public String getUserName() {
        return userName;
    }

    public String getTitleName() {
        return titleName;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getMemo() {
        return memo;
    }

    public String getChargeFee() {
        return chargeFee;
    }

    public String getViewChargeFee() {
        return viewChargeFee;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public int getIsOnline() {
        return isOnline;
    }

    public String getIsCommunicate() {
        return isCommunicate;
    }
}
