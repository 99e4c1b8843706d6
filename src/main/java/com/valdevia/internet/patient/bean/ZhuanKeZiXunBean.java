/*
 * Holds one message with its id, purpose text, a list of picture entries and a list of member
 * entries. Both lists are stored and returned by reference, start as null, and are never copied or
 * checked here.
 */
package com.valdevia.internet.patient.bean;

import java.util.List;

public class ZhuanKeZiXunBean {

    private String message_id;
    private String message_purpose;
    private List<MessagePicListEntity> message_pic_list;
    /**
     * Elements are MemberListEntity objects; this class only keeps the list and reads nothing from
     * its items.
     */
    private List<MemberListEntity> member_list;

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public void setMessage_purpose(String message_purpose) {
        this.message_purpose = message_purpose;
    }

    public void setMessage_pic_list(List<MessagePicListEntity> message_pic_list) {
        this.message_pic_list = message_pic_list;
    }

    public void setMember_list(List<MemberListEntity> member_list) {
        this.member_list = member_list;
    }

    public String getMessage_id() {
        return message_id;
    }

    public String getMessage_purpose() {
        return message_purpose;
    }

    public List<MessagePicListEntity> getMessage_pic_list() {
        return message_pic_list;
    }

    public List<MemberListEntity> getMember_list() {
        return member_list;
    }

    /**
     * Static nested picture entry with id, pic_url and object_id; it can be built without an outer
     * ZhuanKeZiXunBean, and its fields stay null until set.
     */
    public static class MessagePicListEntity {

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
