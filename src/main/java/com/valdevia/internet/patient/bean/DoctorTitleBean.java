/*
 * Title id and name pair, built by the constructor and read through getters; there is no setter.
 */
package com.valdevia.internet.patient.bean;

public class DoctorTitleBean {
    private String titleId;
    private String titleName;

    /**
     * Argument order is id, then name.
     */
    public DoctorTitleBean(String titleId, String titleName) {
        this.titleId = titleId;
        this.titleName = titleName;
    }

    public String getTitleId() {
        return titleId;
    }

    public String getTitleName() {
        return titleName;
    }
}
