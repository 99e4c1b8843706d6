package com.ixdavex.regReslib.bean;

import java.io.Serializable;

/**
 * The campus and department chosen so far, carried from screen to screen of the booking flow.
 */
public class RegSelectHospialDeptBean implements Serializable {

    private String hospId;
    private String hospName;
    private String deptId;
    private String deptName;

    public RegSelectHospialDeptBean() {
    }

    public RegSelectHospialDeptBean(String hospId, String hospName, String deptId, String deptName) {
        this.hospId = hospId;
        this.hospName = hospName;
        this.deptId = deptId;
        this.deptName = deptName;
    }

    public String getHospId() {
        return hospId;
    }

    public String getHospName() {
        return hospName;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }
}
