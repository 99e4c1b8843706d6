package com.ixdavex.regReslib.bean;

/**
 * A department of a campus (getDeptList); deptType "0" normal, "1" specialist.
 */
public class DeptBean {

    private String deptId;
    private String deptName;
    private String deptType;

    public String getDeptId() {
        return deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getDeptType() {
        return deptType;
    }
}
