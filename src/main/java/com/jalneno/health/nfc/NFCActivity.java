package com.jalneno.health.nfc;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.jalneno.health.interfaces.RSCheckDataCallback;

/**
 * NFC血糖读取入口。Holds the context and the callback that a read glucose value goes to. The
 * meters' tag format is not part of this SDK, so the screen reads nothing and closes.
 */
public class NFCActivity extends Activity {
    public static Context context;
    public static RSCheckDataCallback back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
