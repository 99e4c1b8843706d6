/*
 * Holds one drug line as four strings (name, specification, company and amount), set through the
 * constructor or the setters and read through the getters. The amount is kept as text, so no unit
 * or number check applies, and any value, null included, is stored exactly as given.
 */
package com.valdevia.internet.patient.bean;

public class DrugPlateBean {
    private String drugName;
    private String spec;
    private String company;
    private String amount;

    /**
     * Takes the four values in field order, so swapping two arguments of the same String type
     * compiles silently.
     */
    public DrugPlateBean(String drugName, String spec, String company, String amount) {
        this.drugName = drugName;
        this.spec = spec;
        this.company = company;
        this.amount = amount;
    }

    public String getDrugName() {
        return drugName;
    }

    public void setDrugName(String drugName) {
        this.drugName = drugName;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
