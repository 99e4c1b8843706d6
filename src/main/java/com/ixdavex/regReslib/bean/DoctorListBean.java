package com.ixdavex.regReslib.bean;

/**
 * A doctor of a department on the by-doctor tab (getDoctorListV2).
 */
public class DoctorListBean {

    private String doctorId;
    private String doctorName;
    private String doctorPic;
    private String titleName;
    private String memo;
    private String numberSource;
    private String status;
    private boolean showStatus;

    public String getDoctorId() {
        return doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getDoctorPic() {
        return doctorPic;
    }

    public String getTitleName() {
        return titleName;
    }

    public String getMemo() {
        return memo;
    }

    public String getNumberSource() {
        return numberSource;
    }

    public String getStatus() {
        return status;
    }

    public boolean isShowStatus() {
        return showStatus;
    }
}
