/*
 * Carries currentScoreValue and serialSignDays, both Strings that start as null, so any caller
 * needing numbers does the parsing and handles a missing value itself.
 */
package com.valdevia.internet.patient.bean;

public class SignInfo {
    private String currentScoreValue;
    private String serialSignDays;

    public String getCurrentScoreValue() {
        return currentScoreValue;
    }

    public void setCurrentScoreValue(String currentScoreValue) {
        this.currentScoreValue = currentScoreValue;
    }

    public String getSerialSignDays() {
        return serialSignDays;
    }

    public void setSerialSignDays(String serialSignDays) {
        this.serialSignDays = serialSignDays;
    }
}
