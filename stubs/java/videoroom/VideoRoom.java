// Stand-in for the real-time audio/video room service (a renderer and a device): entering keeps the room number; no
// camera, microphone or stream exists here, so both video views are plain placeholders.
package videoroom;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public final class VideoRoom {
    private final int roomId;
    private final View localView;
    private final View remoteView;

    private VideoRoom(Context context, int roomId) {
        this.roomId = roomId;
        localView = new View(context);
        localView.setBackgroundColor(Color.GRAY);
        remoteView = new View(context);
        remoteView.setBackgroundColor(Color.BLACK);
    }

    public static VideoRoom enter(Context context, int roomId, String userId, String userSig) {
        return new VideoRoom(context, roomId);
    }

    public int getRoomId() {
        return roomId;
    }

    public View getLocalView() {
        return localView;
    }

    public View getRemoteView() {
        return remoteView;
    }

    /** Leaves the room: the views show nothing more. */
    public void exit() {
        localView.setBackgroundColor(Color.TRANSPARENT);
        remoteView.setBackgroundColor(Color.TRANSPARENT);
    }
}
