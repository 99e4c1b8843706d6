/*
 * Holds four read-only strings (disease name, doctor name, effective date, status); nothing in
 * this class assigns them, so a fresh instance returns null from every getter.
 */
package com.valdevia.internet.patient.bean;

public class XuFangListBean {
    private String disease_name;
    private String doctor_name;
    private String effective_date;
    private String status;

    public String getDisease_name() {
        return disease_name;
    }

    public String getDoctor_name() {
        return doctor_name;
    }

    public String getEffective_date() {
        return effective_date;
    }

    public String getStatus() {
        return status;
    }
}
