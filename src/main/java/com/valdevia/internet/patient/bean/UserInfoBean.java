/*
 * The read-only profile: head picture, name, sex, province and city ids, birthday, height and
 * weight, identity and card numbers, emergency contact and address, plus the allergy history list.
 * LoginResult.parseFromUserInfo copies twelve of these into the session; provinceId, cityId and
 * the allergy list are not copied, because LoginResult has no fields for them.
 */
package com.valdevia.internet.patient.bean;

import java.util.List;

/**
 * The patient profile getBasicInfo answers.
 */
public class UserInfoBean {
    private String headPic;
    private String patientName;
    private String patientSex;
    private String provinceId;
    private String cityId;
    private String birthday;
    /**
     * Height and weight are strings and are taken over unchanged by LoginResult, so no unit
     * conversion happens on the way.
     */
    private String height;
    private String weight;
    private String certificateId;
    private String medicareCard;
    private String socialCard;
    private String emergencyContact;
    private String emergencyContactPhone;
    private String address;
    /**
     * Stays null, not empty, unless a list is filled, so callers check it before iterating.
     */
    private List<UserAllergicBean> listPatientAllergicHistory;

    public String getHeadPic() {
        return headPic;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getPatientSex() {
        return patientSex;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getCityId() {
        return cityId;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }

    public String getCertificateId() {
        return certificateId;
    }

    public String getMedicareCard() {
        return medicareCard;
    }

    public String getSocialCard() {
        return socialCard;
    }

    public String getEmergencyContact() {
        return emergencyContact;
    }

    public String getEmergencyContactPhone() {
        return emergencyContactPhone;
    }

    public String getAddress() {
        return address;
    }

    public List<UserAllergicBean> getListPatientAllergicHistory() {
        return listPatientAllergicHistory;
    }
}
