/*
 * Holds one consultation record as fifteen plain fields: identifiers, doctor, hospital and
 * department names, date and time strings, a price, a purpose, an opinion with its status, and a
 * list of picture entries. Every value is a String or a List and starts as null. Nothing is
 * validated, converted or computed, so callers parse dates, times and the price themselves. The
 * nested entity type describes each picture in the list, and the outer bean only stores and
 * returns that list.
 */
package com.valdevia.internet.patient.bean;

import java.util.List;

public class ShenQingBean {

    /**
     * Accessor names keep the fields' underscores, as in getConsultation_id, so any tool that
     * derives property names from get and set methods sees consultation_id; renaming a field or
     * its accessor pair changes that name.
     */
    private String consultation_id;
    private String doctor_byyy_id;
    private String doctor_name;
    private String title_name;
    private String hosp_name;
    private String dept_name;
    private String consultation_date;
    private String start_time;
    private String end_time;
    /**
     * Kept as text, not a number: a value such as 12.50 reaches callers as the string "12.50" and
     * must be parsed before arithmetic, and null is passed through unchanged.
     */
    private String consultation_price;
    private String purpose;
    /**
     * Stored apart from opinion; the class never checks that the two agree, so any combination can
     * be set.
     */
    private String opinion_status;
    private String doctor_head_pic;
    private String opinion;
    private List<ConsultationPicListEntity> consultation_pic_list;

    public String getDoctor_head_pic() {
        return doctor_head_pic;
    }

    public void setDoctor_head_pic(String doctor_head_pic) {
        this.doctor_head_pic = doctor_head_pic;
    }

    public void setConsultation_id(String consultation_id) {
        this.consultation_id = consultation_id;
    }

    public void setDoctor_byyy_id(String doctor_byyy_id) {
        this.doctor_byyy_id = doctor_byyy_id;
    }

    public void setDoctor_name(String doctor_name) {
        this.doctor_name = doctor_name;
    }

    public void setTitle_name(String title_name) {
        this.title_name = title_name;
    }

    public void setHosp_name(String hosp_name) {
        this.hosp_name = hosp_name;
    }

    public void setDept_name(String dept_name) {
        this.dept_name = dept_name;
    }

    public void setConsultation_date(String consultation_date) {
        this.consultation_date = consultation_date;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setConsultation_price(String consultation_price) {
        this.consultation_price = consultation_price;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public void setOpinion_status(String opinion_status) {
        this.opinion_status = opinion_status;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }

    /**
     * Keeps the given list reference itself, so later changes made through it show up in
     * getConsultation_pic_list; null is accepted.
     */
    public void setConsultation_pic_list(List<ConsultationPicListEntity> consultation_pic_list) {
        this.consultation_pic_list = consultation_pic_list;
    }

    public String getConsultation_id() {
        return consultation_id;
    }

    public String getDoctor_byyy_id() {
        return doctor_byyy_id;
    }

    public String getDoctor_name() {
        return doctor_name;
    }

    public String getTitle_name() {
        return title_name;
    }

    public String getHosp_name() {
        return hosp_name;
    }

    public String getDept_name() {
        return dept_name;
    }

    public String getConsultation_date() {
        return consultation_date;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getConsultation_price() {
        return consultation_price;
    }

    public String getPurpose() {
        return purpose;
    }

    public String getOpinion_status() {
        return opinion_status;
    }

    public String getOpinion() {
        return opinion;
    }

    public List<ConsultationPicListEntity> getConsultation_pic_list() {
        return consultation_pic_list;
    }

    /**
     * Static nested type, so entries can be built without an outer ShenQingBean; its three fields
     * stay null until set.
     */
    public static class ConsultationPicListEntity {

        private String id;
        private String pic_url;
        private String object_id;

        public void setId(String id) {
            this.id = id;
        }

        public void setPic_url(String pic_url) {
            this.pic_url = pic_url;
        }

        public void setObject_id(String object_id) {
            this.object_id = object_id;
        }

        public String getId() {
            return id;
        }

        public String getPic_url() {
            return pic_url;
        }

        public String getObject_id() {
            return object_id;
        }
    }
}
