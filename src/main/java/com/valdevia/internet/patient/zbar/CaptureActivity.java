/*
 * Scans with the camera and hands the decoded text back to the caller. The camera opened in
 * onCreate is the state onDestroy later releases. Its preview goes inside the fl_preview frame,
 * and the decode listener sets the result before finishing.
 */
package com.valdevia.internet.patient.zbar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.valdevia.internet.patient.R;

import zbar.ScanCamera;

/**
 * 扫一扫：shows the camera and returns RESULT_OK with the first decoded text in extra "result".
 */
public class CaptureActivity extends Activity {
    private ScanCamera camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        camera = ScanCamera.open(this, new ScanCamera.Listener() {
            @Override
            public void onDecoded(String text) {
                setResult(RESULT_OK, new Intent().putExtra("result", text));
                finish();
            }
        });
        ((FrameLayout) findViewById(R.id.fl_preview)).addView(camera.getPreview());
    }

    @Override
    protected void onDestroy() {
        // Relies on onCreate having assigned camera; the camera is closed before the superclass
        // teardown runs.
        camera.close();
        super.onDestroy();
    }
}
