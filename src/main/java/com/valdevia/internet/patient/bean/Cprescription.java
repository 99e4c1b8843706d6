/*
 * Describes a prescription (处方单) together with its chosen drugstore: the prescription id, status
 * and effective date, the drugstore's name, phone and address, an intended-drugstore value and a
 * read flag. It is Serializable. Every value except the read flag is a string passed through plain
 * accessors.
 */
package com.valdevia.internet.patient.bean;

import java.io.Serializable;

public class Cprescription  implements Serializable{//处方单
    /**
     * The effective date is kept as text, and no date parsing or validation happens in this class.
     */
    private String effective_date;
    private String prescription_id;
    private String status;
    private String drugstore_name;
    private String drugstore_telphone;
    /**
     * Held separately from drugstore_name and drugstore_address, and the class does not link or
     * compare them.
     */
    private String intent_drugstore;
    private String drugstore_address;
    /**
     * A primitive boolean, so it reads false until set. Its accessors are isIs_read and setIs_read
     * because the bean-style prefix is added in front of a field name that already starts with
     * "is".
     */
    private boolean is_read;

    public boolean isIs_read() {
        return is_read;
    }

    public void setIs_read(boolean is_read) {
        this.is_read = is_read;
    }

    public String getIntent_drugstore() {
        return intent_drugstore;
    }

    public void setIntent_drugstore(String intent_drugstore) {
        this.intent_drugstore = intent_drugstore;
    }

    public String getDrugstore_telphone() {
        return drugstore_telphone;
    }

    public void setDrugstore_telphone(String drugstore_telphone) {
        this.drugstore_telphone = drugstore_telphone;
    }


    public String getEffective_date() {
        return effective_date;
    }

    public void setEffective_date(String effective_date) {
        this.effective_date = effective_date;
    }

    public String getDrugstore_name() {
        return drugstore_name;
    }

    public void setDrugstore_name(String drugstore_name) {
        this.drugstore_name = drugstore_name;
    }

    public String getPrescription_id() {
        return prescription_id;
    }

    public void setPrescription_id(String prescription_id) {
        this.prescription_id = prescription_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDrugstore_address() {
        return drugstore_address;
    }

    public void setDrugstore_address(String drugstore_address) {
        this.drugstore_address = drugstore_address;
    }
}
