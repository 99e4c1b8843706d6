/*
 * Describes one drug entry: trade and generic names, manufacturer company, spec, market price,
 * unit, usage dosage and two count fields. It is Serializable, every field is a string, and the
 * accessors store and return values unchanged.
 */
package com.valdevia.internet.patient.bean;

import java.io.Serializable;

public class DrugBean implements Serializable {
    private String trade_name;
    private String drug_id;
    private String company;
    private String spec;
    /**
     * The price is text, so sums or comparisons must parse it first. Compared as strings, "10"
     * orders before "9", and parsing non-numeric text throws a NumberFormatException.
     */
    private String market_price;
    private String generic_name;
    /**
     * drug_buyNum and drug_num are separate strings, and nothing in this class relates one to the
     * other or checks that either is numeric.
     */
    private String drug_buyNum;
    /**
     * The dosage is free text and is not split into amount and unit here; the unit field is held
     * separately.
     */
    private String us_dosage;
    private String unit;
    private String drug_num;

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getDrug_buyNum() {
        return drug_buyNum;
    }

    public void setDrug_buyNum(String drug_buyNum) {
        this.drug_buyNum = drug_buyNum;
    }

    public String getDrug_id() {
        return drug_id;
    }

    public void setDrug_id(String drug_id) {
        this.drug_id = drug_id;
    }

    public String getDrug_num() {
        return drug_num;
    }

    public void setDrug_num(String drug_num) {
        this.drug_num = drug_num;
    }

    public String getGeneric_name() {
        return generic_name;
    }

    public void setGeneric_name(String generic_name) {
        this.generic_name = generic_name;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getTrade_name() {
        return trade_name;
    }

    public void setTrade_name(String trade_name) {
        this.trade_name = trade_name;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUs_dosage() {
        return us_dosage;
    }

    public void setUs_dosage(String us_dosage) {
        this.us_dosage = us_dosage;
    }
}
