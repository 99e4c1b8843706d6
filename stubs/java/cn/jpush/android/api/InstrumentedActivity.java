// Stand-in for the JPush client: the Activity its SDK wants screens to extend; a plain Activity here.
package cn.jpush.android.api;

import android.app.Activity;

public class InstrumentedActivity extends Activity {
}
