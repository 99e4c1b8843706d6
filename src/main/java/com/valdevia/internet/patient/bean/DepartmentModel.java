/*
 * Department id and name pair, filled by deserialization and read through getters only.
 */
package com.valdevia.internet.patient.bean;

public class DepartmentModel {
    private String deptId;
    private String deptName;

    public String getDeptId() {
        return deptId;
    }

    public String getDeptName() {
        return deptName;
    }
}
