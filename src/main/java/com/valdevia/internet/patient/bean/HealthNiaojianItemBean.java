package com.valdevia.internet.patient.bean;

/**
 * One row of a urine test: the item and its result.
 */
public class HealthNiaojianItemBean {
    private String project;
    private String result;

    public HealthNiaojianItemBean(String project, String result) {
        this.project = project;
        this.result = result;
    }

    public String getProject() {
        return project;
    }

    public String getResult() {
        return result;
    }
}
