/*
 * A symptom as a read-only pair of id and name strings.
 */
package com.valdevia.internet.patient.bean;

public class SymptomBean {
    private String symptomId;
    private String symptomName;

    public String getSymptomId() {
        return symptomId;
    }

    public String getSymptomName() {
        return symptomName;
    }
}
