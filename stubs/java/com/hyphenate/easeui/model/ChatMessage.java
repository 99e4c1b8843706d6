// Stand-in for the customised EaseUI chat library: its message model, the fields the app's code reads and writes.
package com.hyphenate.easeui.model;

public class ChatMessage {

    public enum Direct { SEND, RECEIVE }

    public String msgId;
    /** The patient's side of the conversation. */
    public String userId;
    /** The doctor's side of the conversation. */
    public String friendId;
    public String head_portrait;
    /** Type code of the message, as the server numbers them. */
    public int type;
    public String content;
    /** Length of a voice or video message. */
    public int length;
    public int status;
    public int flag;
    public long time;
    public Direct direct;
}
