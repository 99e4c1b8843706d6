/*
 * Represents one drug application record: the patient, status, disease and its condition, memo,
 * prescription picture and creation time. The requested drugs are held as a list of ApplyDrugBean
 * entries. Every other field is a string, and the accessors store and return values with no checks
 * or conversion.
 */
package com.valdevia.internet.patient.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java computes one from the class structure, and adding,
 * removing or retyping a field changes it. Streams written before such a change can no longer be
 * read.
 */
public class ApplyDrugListBean implements Serializable{
    private String status;
    private String patient_id;
    private String id;
    /**
     * used_drugs is a single string held apart from the structured list, and nothing in the class
     * keeps the two in agreement.
     */
    private String used_drugs;
    private String create_datetime;
    private String memo;
    private String prescription_pic;
    private String disease;
    private String disease_condition;
    /**
     * Stays null until setList is called.
     */
    private List<ApplyDrugBean> list;

    public String getCreate_datetime() {
        return create_datetime;
    }

    public void setCreate_datetime(String create_datetime) {
        this.create_datetime = create_datetime;
    }

    public String getDisease() {
        return disease;
    }

    public void setDisease(String disease) {
        this.disease = disease;
    }

    public String getDisease_condition() {
        return disease_condition;
    }

    public void setDisease_condition(String disease_condition) {
        this.disease_condition = disease_condition;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getPatient_id() {
        return patient_id;
    }

    public void setPatient_id(String patient_id) {
        this.patient_id = patient_id;
    }

    public String getPrescription_pic() {
        return prescription_pic;
    }

    public void setPrescription_pic(String prescription_pic) {
        this.prescription_pic = prescription_pic;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUsed_drugs() {
        return used_drugs;
    }

    public void setUsed_drugs(String used_drugs) {
        this.used_drugs = used_drugs;
    }

    /**
     * Returns the same list reference that was set, so changes a caller makes to the returned list
     * are visible through this bean.
     */
    public List<ApplyDrugBean> getList() {
        return list;
    }

    public void setList(List<ApplyDrugBean> list) {
        this.list = list;
    }
}
