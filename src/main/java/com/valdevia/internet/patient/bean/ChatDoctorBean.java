/*
 * Holds a doctor's profile and account record: identity, department and title, contact details,
 * qualifications, picture references, authorization status and opinion, QR code data, account
 * source and a link to a main user. Every field except qrCodeNum is a String. Each getter returns
 * its field and each setter overwrites it, with no validation or conversion.
 */
package com.valdevia.internet.patient.bean;

public class ChatDoctorBean {
    /**
     * The fields have no access modifier, so any class in this package can read or write them
     * directly and bypass the setters. Renaming a field can therefore break same-package code as
     * well as the accessors.
     */
    String inviteCode;
    String attendingDept;
    String doctorName;
    /**
     * The area code is held apart from phoneNo, and joining the two for display or dialing is left
     * to the caller.
     */
    String areaCode;
    String doctorId;
    String doctorType;
    String certificateId;
    /**
     * titleId and titleName are stored independently, so setting one does not update the other and
     * callers must keep the pair consistent.
     */
    String titleId;
    String email;
    String graduateSchool;
    String introduction;
    /**
     * accountSourceId and accountSource are separate fields, and neither is derived from the
     * other.
     */
    String accountSourceId;
    String titleName;
    String memo;
    /**
     * The status is a free string code, and this class declares no set of allowed values.
     */
    String status;
    String accountSource;
    String phoneNo;
    String accountId;
    String signPassword;
    /**
     * This flag and isRecommend are strings, not booleans, so comparisons must match the exact
     * text received.
     */
    String customServiceDoctorFlag;
    String authString;
    /**
     * timestamp, birthday and createString hold times as text with no enforced format. Ordering
     * them as strings is only correct when every value uses the same zero-padded layout, since as
     * text "9" sorts after "10".
     */
    String timestamp;
    String researchFindings;
    String website;
    /**
     * headPic, practicingPic, signaturePic and employeeCardPic each hold a picture reference as a
     * string; nothing here loads or checks them.
     */
    String headPic;
    String isRecommend;
    String practicingPic;
    String doctorSex;
    String qrCode;
    String address;
    String birthday;
    String createString;
    String signaturePic;
    String customDocAddString;
    String authOpinion;
    String practicingPhysician;
    String employeeCardPic;
    /**
     * Links to another user only by id; no object reference is held.
     */
    String mainUserId;
    /**
     * A boxed Short, so it is null until set and holds only values from -32768 to 32767.
     */
    Short qrCodeNum;

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getDoctorSex() {
        return doctorSex;
    }

    public void setDoctorSex(String doctorSex) {
        this.doctorSex = doctorSex;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCertificateId() {
        return certificateId;
    }

    public void setCertificateId(String certificateId) {
        this.certificateId = certificateId;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getGraduateSchool() {
        return graduateSchool;
    }

    public void setGraduateSchool(String graduateSchool) {
        this.graduateSchool = graduateSchool;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getSignPassword() {
        return signPassword;
    }

    public void setSignPassword(String signPassword) {
        this.signPassword = signPassword;
    }

    public String getTitleId() {
        return titleId;
    }

    public void setTitleId(String titleId) {
        this.titleId = titleId;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Returns the boxed value as stored, including null. Assigning the result to a primitive short
     * unboxes it and throws a NullPointerException when it was never set.
     */
    public Short getQrCodeNum() {
        return qrCodeNum;
    }

    public void setQrCodeNum(Short qrCodeNum) {
        this.qrCodeNum = qrCodeNum;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getSignaturePic() {
        return signaturePic;
    }

    public void setSignaturePic(String signaturePic) {
        this.signaturePic = signaturePic;
    }

    public String getPracticingPhysician() {
        return practicingPhysician;
    }

    public void setPracticingPhysician(String practicingPhysician) {
        this.practicingPhysician = practicingPhysician;
    }

    public String getPracticingPic() {
        return practicingPic;
    }

    public void setPracticingPic(String practicingPic) {
        this.practicingPic = practicingPic;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getEmployeeCardPic() {
        return employeeCardPic;
    }

    public void setEmployeeCardPic(String employeeCardPic) {
        this.employeeCardPic = employeeCardPic;
    }

    public String getCreateString() {
        return createString;
    }

    public void setCreateString(String createString) {
        this.createString = createString;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAuthString() {
        return authString;
    }

    public void setAuthString(String authString) {
        this.authString = authString;
    }

    public String getAuthOpinion() {
        return authOpinion;
    }

    public void setAuthOpinion(String authOpinion) {
        this.authOpinion = authOpinion;
    }

    public String getAccountSource() {
        return accountSource;
    }

    public void setAccountSource(String accountSource) {
        this.accountSource = accountSource;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getDoctorType() {
        return doctorType;
    }

    public void setDoctorType(String doctorType) {
        this.doctorType = doctorType;
    }

    public String getResearchFindings() {
        return researchFindings;
    }

    public void setResearchFindings(String researchFindings) {
        this.researchFindings = researchFindings;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getCustomServiceDoctorFlag() {
        return customServiceDoctorFlag;
    }

    public void setCustomServiceDoctorFlag(String customServiceDoctorFlag) {
        this.customServiceDoctorFlag = customServiceDoctorFlag;
    }

    public String getCustomDocAddString() {
        return customDocAddString;
    }

    public void setCustomDocAddString(String customDocAddString) {
        this.customDocAddString = customDocAddString;
    }

    public String getAttendingDept() {
        return attendingDept;
    }

    public void setAttendingDept(String attendingDept) {
        this.attendingDept = attendingDept;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(String isRecommend) {
        this.isRecommend = isRecommend;
    }

    public String getAccountSourceId() {
        return accountSourceId;
    }

    public void setAccountSourceId(String accountSourceId) {
        this.accountSourceId = accountSourceId;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getMainUserId() {
        return mainUserId;
    }

    public void setMainUserId(String mainUserId) {
        this.mainUserId = mainUserId;
    }
}
