package com.valdevia.internet.patient.bean;

/**
 * Message of a guide chat (GuideChatEvent); no caller reads a field of it.
 */
public class GuideChatMessageBean {
}
