/*
 * Carries one evaluation entry: the viewFeel text, a submitDateS date string and the patientName,
 * all Strings starting as null. Nothing is parsed, so submitDateS keeps whatever format it was
 * given.
 */
package com.valdevia.internet.patient.bean;

public class VideoEvaluateBean {

    private String viewFeel;
    private String submitDateS;
    private String patientName;

    public String getViewFeel() {
        return viewFeel;
    }

    public void setViewFeel(String viewFeel) {
        this.viewFeel = viewFeel;
    }

    public String getSubmitDateS() {
        return submitDateS;
    }

    public void setSubmitDateS(String submitDateS) {
        this.submitDateS = submitDateS;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }
}
