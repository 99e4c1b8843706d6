/*
 * A doctor's details: name, title, head picture, hospital, department, fee and video time, plus
 * servePerson and serveDegree. All nine fields are read-only strings, so the fee, video time and
 * both serve fields reach the caller as received and need parsing before any calculation.
 */
package com.valdevia.internet.patient.bean;

public class VideoDoctorBean {
    private String doctorName;
    private String titleName;
    private String headPic;
    private String hospName;
    private String deptName;
    private String diagnoseFee;
    private String videoTime;
    private String servePerson;
    private String serveDegree;

    public String getDoctorName() {
        return doctorName;
    }

    public String getTitleName() {
        return titleName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getHospName() {
        return hospName;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getDiagnoseFee() {
        return diagnoseFee;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public String getServePerson() {
        return servePerson;
    }

    public String getServeDegree() {
        return serveDegree;
    }
}
