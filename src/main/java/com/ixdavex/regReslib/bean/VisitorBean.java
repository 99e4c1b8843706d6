package com.ixdavex.regReslib.bean;

import java.io.Serializable;

/**
 * A visitor (就诊人) of the signed-in patient; defaultFlag "1" marks the default one.
 */
public class VisitorBean implements Serializable {

    private String jiuzhenrenId;
    private String jiuzhenrenName;
    private String phoneNo;
    private String certificateId;
    private String defaultFlag;

    public String getJiuzhenrenId() {
        return jiuzhenrenId;
    }

    public String getJiuzhenrenName() {
        return jiuzhenrenName;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getCertificateId() {
        return certificateId;
    }

    public String getDefaultFlag() {
        return defaultFlag;
    }

    public void setDefaultFlag(String defaultFlag) {
        this.defaultFlag = defaultFlag;
    }
}
