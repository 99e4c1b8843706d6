/*
 * Department value that can be sent through Serializable channels such as an Intent extra. The
 * constructor sets all three fields at once.
 */
package com.valdevia.internet.patient.bean;

import java.io.Serializable;

/**
 * A department; hospDeptId is the id the doctor searches take.
 */
public class DeptBeanV2 implements Serializable {
    private String hospDeptId;
    private String deptName;
    private String deptId;

    /**
     * Argument order is hospDeptId, deptName, deptId; since all three are Strings, swapping the
     * two ids still compiles.
     */
    public DeptBeanV2(String hospDeptId, String deptName, String deptId) {
        this.hospDeptId = hospDeptId;
        this.deptName = deptName;
        this.deptId = deptId;
    }

    public String getHospDeptId() {
        return hospDeptId;
    }

    public String getDeptName() {
        return deptName;
    }
}
