/*
 * Holds conversationId and isOlympic as Strings returned exactly as set, so a flag test must
 * compare text and handle null.
 */
package com.valdevia.internet.patient.bean;

public class ReviewGetConId {
    private String conversationId;
    private String isOlympic;

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getIsOlympic() {
        return isOlympic;
    }

    public void setIsOlympic(String isOlympic) {
        this.isOlympic = isOlympic;
    }
}
