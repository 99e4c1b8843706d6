/*
 * A recommended doctor's id, name, head picture, department and title, as read-only strings; the
 * class offers no way to change them once filled.
 */
package com.valdevia.internet.patient.bean;

/**
 * A recommended doctor.
 */
public class StarDoctorBean {
    private String doctorId;
    private String doctorName;
    private String headPic;
    private String deptName;
    private String titleName;

    public String getDoctorId() {
        return doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getTitleName() {
        return titleName;
    }
}
