/*
 * Immutable event carrying an integer type and a conid string, both set by the constructor and
 * exposed only through getters.
 */
package com.valdevia.internet.patient.eventbus;

/**
 * 健康资讯 评论 事件
 */
public class HealthNewsCommentEvent {
   private final int type;
   private final String conid;

    public int getType() {
        return type;
    }

    public String getConid() {
        return conid;
    }

    public HealthNewsCommentEvent(int type, String conid) {
        this.type = type;
        this.conid = conid;
    }
}
