/*
 * Holds the two values returned after an allergy record is added, its identifier and its creation
 * date, both kept as plain strings.
 */
package com.valdevia.internet.patient.bean;

public class AddAllergicResult {

    private String allergicId;
    private String createDate;

    public String getAllergicId() {
        return allergicId;
    }

    public void setAllergicId(String allergicId) {
        this.allergicId = allergicId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
