/*
 * One message entry with its message id, content id, content, content type, a sender id and the
 * send date, all read-only strings. The content type is text, so callers compare it as a string
 * rather than as a number.
 */
package com.valdevia.internet.patient.bean;

public class LiuYanListBean {
    private String message_id;
    private String message_content_id;
    private String message_content;
    private String message_content_type;
    private String send_byyy_id;
    private String send_date;

    public String getMessage_id() {
        return message_id;
    }

    public String getMessage_content_id() {
        return message_content_id;
    }

    public String getMessage_content() {
        return message_content;
    }

    public String getMessage_content_type() {
        return message_content_type;
    }

    public String getSend_byyy_id() {
        return send_byyy_id;
    }

    public String getSend_date() {
        return send_date;
    }
}
