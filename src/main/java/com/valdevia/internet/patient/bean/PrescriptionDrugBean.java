/*
 * Represents one drug line as fifteen String fields with plain accessors and no logic, so each
 * getter returns what its setter stored, or null. Its references to other records are id strings
 * such as prescription_id, reference_id and trade_drug_id.
 */
package com.valdevia.internet.patient.bean;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so the JVM derives one from the class shape, and
 * a field change makes earlier serialized instances fail to deserialize.
 */
public class PrescriptionDrugBean implements Serializable {
    /**
     * Distinct from id, which has its own accessors; neither value is derived from the other.
     */
    private String prescription_id;
    private String generic_drug_name;
    private String company_name;
    private String version;
    /**
     * amount and trade_amount are separate fields, so setting one leaves the other unchanged, and
     * code that uses both must set both.
     */
    private String amount;
    private String reference_id;
    private String id;
    private String us_dosage;
    private String measure;
    private String spec;
    /**
     * Held as text, so a value like "12.50" must be parsed, for example with BigDecimal, before
     * any arithmetic. Compared as text, "9.00" sorts after "12.50".
     */
    private String market_price;
    private String instruction;
    private String trade_drug_name;
    private String trade_drug_id;
    private String trade_amount;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getGeneric_drug_name() {
        return generic_drug_name;
    }

    public void setGeneric_drug_name(String generic_drug_name) {
        this.generic_drug_name = generic_drug_name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInstruction() {
        return instruction;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public String getMeasure() {
        return measure;
    }

    public void setMeasure(String measure) {
        this.measure = measure;
    }

    public String getPrescription_id() {
        return prescription_id;
    }

    public void setPrescription_id(String prescription_id) {
        this.prescription_id = prescription_id;
    }

    public String getReference_id() {
        return reference_id;
    }

    public void setReference_id(String reference_id) {
        this.reference_id = reference_id;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getTrade_amount() {
        return trade_amount;
    }

    public void setTrade_amount(String trade_amount) {
        this.trade_amount = trade_amount;
    }

    public String getTrade_drug_id() {
        return trade_drug_id;
    }

    public void setTrade_drug_id(String trade_drug_id) {
        this.trade_drug_id = trade_drug_id;
    }

    public String getTrade_drug_name() {
        return trade_drug_name;
    }

    public void setTrade_drug_name(String trade_drug_name) {
        this.trade_drug_name = trade_drug_name;
    }

    public String getUs_dosage() {
        return us_dosage;
    }

    public void setUs_dosage(String us_dosage) {
        this.us_dosage = us_dosage;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
