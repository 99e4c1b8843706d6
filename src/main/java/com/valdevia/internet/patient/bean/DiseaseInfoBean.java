/*
 * Read-only holder of a disease's descriptive sections, filled by deserialization. Each section is
 * a separate String, and a section is null when the reply omits it.
 */
package com.valdevia.internet.patient.bean;

public class DiseaseInfoBean {
    private String diseaseName;
    private String summary;
    /**
     * Carries only the department name, with no department id beside it.
     */
    private String deptName;
    private String cause;
    private String clinicalManifestation;
    private String clinicalExamination;
    private String diagnosis;
    private String treatmentPlan;
    private String complication;
    /**
     * Every section is plain text here; any markup it contains is passed on unchanged.
     */
    private String preventionAndNursing;

    public String getDiseaseName() {
        return diseaseName;
    }

    public String getSummary() {
        return summary;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getCause() {
        return cause;
    }

    public String getClinicalManifestation() {
        return clinicalManifestation;
    }

    public String getClinicalExamination() {
        return clinicalExamination;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public String getTreatmentPlan() {
        return treatmentPlan;
    }

    public String getComplication() {
        return complication;
    }

    public String getPreventionAndNursing() {
        return preventionAndNursing;
    }
}
