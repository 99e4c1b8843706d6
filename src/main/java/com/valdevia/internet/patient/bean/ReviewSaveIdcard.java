/*
 * Wraps one outpatientNumber; the field has package access, so same-package code can bypass the
 * accessors.
 */
package com.valdevia.internet.patient.bean;

public class ReviewSaveIdcard {
    String outpatientNumber;

    public String getOutpatientNumber() {
        return outpatientNumber;
    }

    public void setOutpatientNumber(String outpatientNumber) {
        this.outpatientNumber = outpatientNumber;
    }
}
