package com.valdevia.internet.patient.eventbus;

/**
 * State of an outgoing video call: 1 answered, 2 not answered or hung up.
 */
public class VideoCallEvent {
    private final int type;

    public VideoCallEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
