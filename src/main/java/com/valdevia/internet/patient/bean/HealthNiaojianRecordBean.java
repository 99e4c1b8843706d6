/*
 * Holds one urine test as eleven string results, plus how the record was entered and when it was
 * last updated, all read through getters only. Results are kept as text, so values reach the
 * caller as received and no range or unit is checked here.
 */
package com.valdevia.internet.patient.bean;

/**
 * A urine test record.
 */
public class HealthNiaojianRecordBean {
    /**
     * One string per test item, in the same order as the getters below; each stays null when not
     * filled.
     */
    private String pro;
    private String glu;
    private String ket;
    private String bil;
    private String nit;
    private String leu;
    private String blo;
    private String sg;
    private String uro;
    private String vc;
    private String ph;
    /**
     * These two describe the record as a whole, not a test item.
     */
    private String inputType;
    private String updateDate;

    public String getPro() {
        return pro;
    }

    public String getGlu() {
        return glu;
    }

    public String getKet() {
        return ket;
    }

    public String getBil() {
        return bil;
    }

    public String getNit() {
        return nit;
    }

    public String getLeu() {
        return leu;
    }

    public String getBlo() {
        return blo;
    }

    public String getSg() {
        return sg;
    }

    public String getUro() {
        return uro;
    }

    public String getVc() {
        return vc;
    }

    public String getPh() {
        return ph;
    }

    public String getInputType() {
        return inputType;
    }

    public String getUpdateDate() {
        return updateDate;
    }
}
