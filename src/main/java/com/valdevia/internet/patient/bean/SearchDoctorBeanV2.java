/*
 * A doctor found by search: id, name, title, hospital, department, head picture and fee, all
 * read-only strings. The fee is text, so displaying it needs no parsing, but any arithmetic on it
 * does.
 */
package com.valdevia.internet.patient.bean;

public class SearchDoctorBeanV2 {
    private String docId;
    private String userName;
    private String titleName;
    private String hospName;
    private String deptName;
    private String headPic;
    private String chargeFee;

    public String getDocId() {
        return docId;
    }

    public String getUserName() {
        return userName;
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

    public String getHeadPic() {
        return headPic;
    }

    public String getChargeFee() {
        return chargeFee;
    }
}
