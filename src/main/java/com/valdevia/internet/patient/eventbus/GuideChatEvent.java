/*
 * Event wrapping one GuideChatMessageBean given at construction; setMessage can later replace it,
 * so receivers sharing the instance see the latest value.
 */
package com.valdevia.internet.patient.eventbus;

import com.valdevia.internet.patient.bean.GuideChatMessageBean;

/**
 * 导诊对话
 */
public class GuideChatEvent {
    private GuideChatMessageBean message;
    public GuideChatEvent(GuideChatMessageBean message){
        this.message=message;
    }

    public GuideChatMessageBean getMessage() {
        return message;
    }

    public void setMessage(GuideChatMessageBean message) {
        this.message = message;
    }
}
