/*
 * Disease id and name pair from a list reply, read through getters only.
 */
package com.valdevia.internet.patient.bean;

public class DiseaseBean {
    private String diseaseId;
    private String diseaseName;

    public String getDiseaseId() {
        return diseaseId;
    }

    public String getDiseaseName() {
        return diseaseName;
    }
}
