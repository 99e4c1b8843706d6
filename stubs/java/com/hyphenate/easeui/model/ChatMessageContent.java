// Stand-in for the customised EaseUI chat library: the JSON contents of special chat messages.
package com.hyphenate.easeui.model;

public class ChatMessageContent {

    /** Content of a call message (types 34 invite, 35 answer, 36 hang-up): shown text, answer type, caller, room. */
    public static class VideoVoice {
        private String msg;
        private String type;
        private String fromName;
        private String roomId;

        public VideoVoice(String msg, String type) {
            this.msg = msg;
            this.type = type;
        }

        public VideoVoice(String fromName, String msg, String roomId) {
            this.fromName = fromName;
            this.msg = msg;
            this.roomId = roomId;
        }

        public String getMsg() {
            return msg;
        }

        public String getType() {
            return type;
        }

        public String getFromName() {
            return fromName;
        }

        public String getRoomId() {
            return roomId;
        }
    }
}
