/*
 * Holds one member record as four text fields behind plain accessors, with no checks or derived
 * values, so each getter returns what its setter last stored, or null if never set.
 */
package com.valdevia.internet.patient.bean;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so the JVM computes one from the class shape and
 * any field change alters it.
 */
public class MemberListEntity implements Serializable {
    private String member_type;
    private String member_byyy_id;
    private String member_name;
    private String member_head_pic;

    public void setMember_type(String member_type) {
        this.member_type = member_type;
    }

    public void setMember_byyy_id(String member_byyy_id) {
        this.member_byyy_id = member_byyy_id;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public void setMember_head_pic(String member_head_pic) {
        this.member_head_pic = member_head_pic;
    }

    public String getMember_type() {
        return member_type;
    }

    public String getMember_byyy_id() {
        return member_byyy_id;
    }

    public String getMember_name() {
        return member_name;
    }

    public String getMember_head_pic() {
        return member_head_pic;
    }
}
