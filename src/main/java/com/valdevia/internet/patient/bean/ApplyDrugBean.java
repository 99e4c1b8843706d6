/*
 * Describes one drug line within a drug application: drug id, generic and trade names, spec,
 * amount and dosage. Each getter returns its field unchanged, and each setter overwrites it
 * without any check or conversion.
 */
package com.valdevia.internet.patient.bean;

public class ApplyDrugBean {
    private String drug_id;
    private String generic_drug_name;
    private String trade_drug_name;
    private String spec;
    /**
     * The amount is kept as text, so any arithmetic on it has to parse it first.
     */
    private String amount;
    /**
     * Typed as Object rather than String, so it holds whatever value was assigned; callers must
     * test its runtime type before casting it.
     */
    private Object dosage;

    public Object getDosage() {
        return dosage;
    }

    public void setDosage(Object dosage) {
        this.dosage = dosage;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDrug_id() {
        return drug_id;
    }

    public void setDrug_id(String drug_id) {
        this.drug_id = drug_id;
    }

    public String getGeneric_drug_name() {
        return generic_drug_name;
    }

    public void setGeneric_drug_name(String generic_drug_name) {
        this.generic_drug_name = generic_drug_name;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getTrade_drug_name() {
        return trade_drug_name;
    }

    public void setTrade_drug_name(String trade_drug_name) {
        this.trade_drug_name = trade_drug_name;
    }
}
