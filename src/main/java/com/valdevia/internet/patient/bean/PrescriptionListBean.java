/*
 * Holds one prescription record as Strings covering patient, doctor, drugstore, hospital and
 * status details, with its drug lines in a List of DrugBean. Each accessor only stores or returns
 * its field, so nothing is checked or derived, and unset fields read as null.
 */
package com.valdevia.internet.patient.bean;

import java.util.List;

/**
 * Not Serializable, unlike PrescriptionDrugBean, so writing it with ObjectOutputStream throws
 * NotSerializableException. Its list holds DrugBean elements, not PrescriptionDrugBean.
 */
public class PrescriptionListBean {
    private String disease_type;
    private String take_note;
    private String dose;
    /**
     * access_token and captcha travel in the same object as the prescription data, so anything
     * that logs, caches or copies this bean carries them too.
     */
    private String access_token;
    /**
     * allergic and is_allergic are independent Strings, so setting one does not update the other,
     * and a reader must check both.
     */
    private String allergic;
    private String area_code;
    /**
     * No date format is enforced here, so parsing birthday and handling a failed parse belong to
     * the caller.
     */
    private String birthday;
    private String captcha;
    private String diagnose;
    /**
     * doctor_id and doctor_name are stored separately, and nothing here keeps them matched.
     */
    private String doctor_id;
    private String doctor_name;
    private String drugstore_address;
    /**
     * The four drugstore fields are independent Strings, and no accessor checks that they describe
     * the same store.
     */
    private String drugstore_id;
    private String drugstore_name;
    private String drugstore_telephone;
    /**
     * Dates are kept as text, so ordering them by String comparison works only when both values
     * share one zero-padded format; otherwise "9" sorts after "10".
     */
    private String effective_date;
    private String fetch_date;
    private String hosp;
    private String hosp_name;
    private String is_allergic;
    private String operator_name;
    /**
     * order_status and status are two separate fields with no link between them, so code must read
     * the one it needs.
     */
    private String order_status;
    private String patient_address;
    private String patient_id;
    private String patient_name;
    private String patient_phone;
    private String patient_sex;
    /**
     * This prescription_id is its own String, and nothing here ties a DrugBean in lPDrugDetail to
     * it.
     */
    private String prescription_id;
    private String prescription_type;
    private String signature_pic;
    private String status;
    private String symptom;
    private String symptom_id;
    /**
     * Null until setlPDrugDetail is called, so callers must check for null before iterating.
     */
    private List<DrugBean> lPDrugDetail;

    public String getDisease_type() {
        return disease_type;
    }

    public void setDisease_type(String disease_type) {
        this.disease_type = disease_type;
    }

    public String getTake_note() {
        return take_note;
    }

    public void setTake_note(String take_note) {
        this.take_note = take_note;
    }

    public String getDose() {
        return dose;
    }

    public void setDose(String dose) {
        this.dose = dose;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getAllergic() {
        return allergic;
    }

    public void setAllergic(String allergic) {
        this.allergic = allergic;
    }

    public String getArea_code() {
        return area_code;
    }

    public void setArea_code(String area_code) {
        this.area_code = area_code;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCaptcha() {
        return captcha;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public String getDiagnose() {
        return diagnose;
    }

    public void setDiagnose(String diagnose) {
        this.diagnose = diagnose;
    }

    public String getDoctor_id() {
        return doctor_id;
    }

    public void setDoctor_id(String doctor_id) {
        this.doctor_id = doctor_id;
    }

    public String getDoctor_name() {
        return doctor_name;
    }

    public void setDoctor_name(String doctor_name) {
        this.doctor_name = doctor_name;
    }

    public String getDrugstore_address() {
        return drugstore_address;
    }

    public void setDrugstore_address(String drugstore_address) {
        this.drugstore_address = drugstore_address;
    }

    public String getDrugstore_id() {
        return drugstore_id;
    }

    public void setDrugstore_id(String drugstore_id) {
        this.drugstore_id = drugstore_id;
    }

    public String getDrugstore_name() {
        return drugstore_name;
    }

    public void setDrugstore_name(String drugstore_name) {
        this.drugstore_name = drugstore_name;
    }

    public String getDrugstore_telephone() {
        return drugstore_telephone;
    }

    public void setDrugstore_telephone(String drugstore_telephone) {
        this.drugstore_telephone = drugstore_telephone;
    }

    public String getEffective_date() {
        return effective_date;
    }

    public void setEffective_date(String effective_date) {
        this.effective_date = effective_date;
    }

    public String getFetch_date() {
        return fetch_date;
    }

    public void setFetch_date(String fetch_date) {
        this.fetch_date = fetch_date;
    }

    public String getHosp() {
        return hosp;
    }

    public void setHosp(String hosp) {
        this.hosp = hosp;
    }

    public String getHosp_name() {
        return hosp_name;
    }

    public void setHosp_name(String hosp_name) {
        this.hosp_name = hosp_name;
    }

    public String getIs_allergic() {
        return is_allergic;
    }

    public void setIs_allergic(String is_allergic) {
        this.is_allergic = is_allergic;
    }

    /**
     * Returns the stored List itself, not a copy, so adding or removing elements through the
     * result changes this bean's list. The lowercase l after get and set makes JavaBeans naming
     * derive the property lPDrugDetail; getLPDrugDetail would derive LPDrugDetail.
     */
    public List<DrugBean> getlPDrugDetail() {
        return lPDrugDetail;
    }

    /**
     * Keeps the caller's List reference, so later changes the caller makes to that list show up
     * here too.
     */
    public void setlPDrugDetail(List<DrugBean> lPDrugDetail) {
        this.lPDrugDetail = lPDrugDetail;
    }

    public String getOperator_name() {
        return operator_name;
    }

    public void setOperator_name(String operator_name) {
        this.operator_name = operator_name;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getPatient_address() {
        return patient_address;
    }

    public void setPatient_address(String patient_address) {
        this.patient_address = patient_address;
    }

    public String getPatient_id() {
        return patient_id;
    }

    public void setPatient_id(String patient_id) {
        this.patient_id = patient_id;
    }

    public String getPatient_name() {
        return patient_name;
    }

    public void setPatient_name(String patient_name) {
        this.patient_name = patient_name;
    }

    public String getPatient_phone() {
        return patient_phone;
    }

    public void setPatient_phone(String patient_phone) {
        this.patient_phone = patient_phone;
    }

    public String getPatient_sex() {
        return patient_sex;
    }

    public void setPatient_sex(String patient_sex) {
        this.patient_sex = patient_sex;
    }

    public String getPrescription_id() {
        return prescription_id;
    }

    public void setPrescription_id(String prescription_id) {
        this.prescription_id = prescription_id;
    }

    public String getPrescription_type() {
        return prescription_type;
    }

    public void setPrescription_type(String prescription_type) {
        this.prescription_type = prescription_type;
    }

    public String getSignature_pic() {
        return signature_pic;
    }

    public void setSignature_pic(String signature_pic) {
        this.signature_pic = signature_pic;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSymptom() {
        return symptom;
    }

    public void setSymptom(String symptom) {
        this.symptom = symptom;
    }

    public String getSymptom_id() {
        return symptom_id;
    }

    public void setSymptom_id(String symptom_id) {
        this.symptom_id = symptom_id;
    }

}
