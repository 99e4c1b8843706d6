// Stand-in for the camera and barcode decoder behind the scan screen (a device): no camera runs here, so no frame is
// ever decoded; a decoded text reaches the open scan screen only through deliver(), the way the decoder hands one on.
package zbar;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public final class ScanCamera {

    public interface Listener {
        void onDecoded(String text);
    }

    private static ScanCamera open;

    private final Listener listener;
    private final View preview;

    private ScanCamera(Context context, Listener listener) {
        this.listener = listener;
        preview = new View(context);
        preview.setBackgroundColor(Color.DKGRAY);
    }

    public static ScanCamera open(Context context, Listener listener) {
        open = new ScanCamera(context, listener);
        return open;
    }

    /** The camera preview: a plain dark area. */
    public View getPreview() {
        return preview;
    }

    public void close() {
        if (open == this) {
            open = null;
        }
    }

    /** Hands a decoded code to the open scan screen; false when no camera is open. */
    public static boolean deliver(String text) {
        ScanCamera camera = open;
        if (camera == null) {
            return false;
        }
        camera.listener.onDecoded(text);
        return true;
    }
}
