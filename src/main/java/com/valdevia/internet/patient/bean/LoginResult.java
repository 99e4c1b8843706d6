/*
 * Carries the signed-in session: account id and token, phone and area code, several patient ids
 * and the editable profile fields. The identity fields (accountId, token, patientId, patientCode,
 * mainUserId, yfzPatientId) have only getters, so they change only when the whole object is filled
 * again. The phone, area code and profile fields have setters, so a caller can update them in
 * place. parseFromUserInfo bulk-updates the profile part from a fetched UserInfoBean.
 */
package com.valdevia.internet.patient.bean;

/**
 * The signed-in account and patient, as login, register and refresh answer it; kept as JSON in
 * UserDao.
 */
public class LoginResult {
    private String accountId;
    private String token;
    private String areaCode;
    private String phoneNo;
    private String patientId;
    private String patientCode;
    private String mainUserId;
    private String yfzPatientId;
    private String headPic;
    private String patientName;
    private String patientSex;
    private String birthday;
    /**
     * Height and weight are strings, so no unit or number format is enforced; whatever the profile
     * source holds is kept as is.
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
     * Leaves every field null until the object is filled or the setters run.
     */
    public LoginResult() {
    }

    public String getAccountId() {
        return accountId;
    }

    public String getToken() {
        return token;
    }

    public String getAreaCode() {
        return areaCode;
    }

    /**
     * The area code and phone have setters, so the phone can be changed without touching the token
     * or ids.
     */
    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getPatientId() {
        return patientId;
    }

    public String getPatientCode() {
        return patientCode;
    }

    public String getMainUserId() {
        return mainUserId;
    }

    public String getYfzPatientId() {
        return yfzPatientId;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getPatientSex() {
        return patientSex;
    }

    public void setPatientSex(String patientSex) {
        this.patientSex = patientSex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getCertificateId() {
        return certificateId;
    }

    public void setCertificateId(String certificateId) {
        this.certificateId = certificateId;
    }

    public String getMedicareCard() {
        return medicareCard;
    }

    public void setMedicareCard(String medicareCard) {
        this.medicareCard = medicareCard;
    }

    public String getSocialCard() {
        return socialCard;
    }

    public void setSocialCard(String socialCard) {
        this.socialCard = socialCard;
    }

    public String getEmergencyContact() {
        return emergencyContact;
    }

    public void setEmergencyContact(String emergencyContact) {
        this.emergencyContact = emergencyContact;
    }

    public String getEmergencyContactPhone() {
        return emergencyContactPhone;
    }

    public void setEmergencyContactPhone(String emergencyContactPhone) {
        this.emergencyContactPhone = emergencyContactPhone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Takes the profile fields that the profile screen shows and edits.
     */
    public void parseFromUserInfo(UserInfoBean info) {
        // Copies twelve fields from info and overwrites each one, even when the new value is null.
        // accountId, token, areaCode, phoneNo and the four patient ids are left as they were. A
        // null info throws NullPointerException at this first getter call, before any field
        // changes.
        headPic = info.getHeadPic();
        patientName = info.getPatientName();
        patientSex = info.getPatientSex();
        birthday = info.getBirthday();
        height = info.getHeight();
        weight = info.getWeight();
        certificateId = info.getCertificateId();
        medicareCard = info.getMedicareCard();
        socialCard = info.getSocialCard();
        emergencyContact = info.getEmergencyContact();
        emergencyContactPhone = info.getEmergencyContactPhone();
        // provinceId, cityId and the allergy list of info are not copied, since this class has no
        // fields for them.
        address = info.getAddress();
    }
}
