/*
 * One drug line of a prescription detail, read from ChufangInfoBean's prescriptionDrugList; amount
 * and usageDosage are free text.
 */
package com.valdevia.internet.patient.bean;

public class ChufangInfoDrug {
    private String genericName;
    private String spec;
    private String amount;
    private String usageDosage;

    public String getGenericName() {
        return genericName;
    }

    public String getSpec() {
        return spec;
    }

    public String getAmount() {
        return amount;
    }

    public String getUsageDosage() {
        return usageDosage;
    }
}
