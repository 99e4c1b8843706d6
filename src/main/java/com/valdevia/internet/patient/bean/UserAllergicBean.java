/*
 * Describes one allergy entry for a patient: its own id, the patient id, the allergy text, when
 * and by whom it was created, an isPatient flag and a status, all held as Strings. The class only
 * stores and returns values and does no validation, so an entry may carry any mix of nulls.
 */
package com.valdevia.internet.patient.bean;

import java.io.Serializable;

/**
 * Implements Serializable without declaring serialVersionUID, so the JVM derives the id from the
 * class shape; adding, removing or retyping a field makes earlier serialized instances unreadable.
 */
public class UserAllergicBean implements Serializable {

    private String allergicId;
    private String patientId;
    private String allergic;
    private String createDatetime;
    private String createManId;
    private String createManName;
    private String isPatient;
    private String status;

    public String getAllergicId() {
        return allergicId;
    }

    public void setAllergicId(String allergicId) {
        this.allergicId = allergicId;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getAllergic() {
        return allergic;
    }

    public void setAllergic(String allergic) {
        this.allergic = allergic;
    }

    public String getCreateDatetime() {
        return createDatetime;
    }

    public void setCreateDatetime(String createDatetime) {
        this.createDatetime = createDatetime;
    }

    public String getCreateManId() {
        return createManId;
    }

    public void setCreateManId(String createManId) {
        this.createManId = createManId;
    }

    public String getCreateManName() {
        return createManName;
    }

    public void setCreateManName(String createManName) {
        this.createManName = createManName;
    }

    public String getIsPatient() {
        return isPatient;
    }

    public void setIsPatient(String isPatient) {
        this.isPatient = isPatient;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
