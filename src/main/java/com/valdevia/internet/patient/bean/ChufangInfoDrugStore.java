/*
 * A drugstore of a prescription detail, read from drugstoreList, holding only a name and an
 * address.
 */
package com.valdevia.internet.patient.bean;

public class ChufangInfoDrugStore {
    private String name;
    private String address;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
