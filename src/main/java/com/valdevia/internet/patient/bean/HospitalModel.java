/*
 * A hospital entry with id, name and address as strings, readable only through getters and
 * assigned nowhere in the class.
 */
package com.valdevia.internet.patient.bean;

public class HospitalModel {
    private String hospId;
    private String hospName;
    private String address;

    public String getHospId() {
        return hospId;
    }

    public String getHospName() {
        return hospName;
    }

    public String getAddress() {
        return address;
    }
}
