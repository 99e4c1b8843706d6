// Stand-in for PermissionGen: asks the platform for the runtime permissions not yet held and calls the target's
// method marked @PermissionSuccess or @PermissionFail for the request code with the answer. When all are held
// already, or the platform has no runtime permissions, the success method is called at once.
package kr.co.namee.permissiongen;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PermissionGen {

    private final Activity target;
    private int requestCode;
    private String[] permissions = new String[0];

    private PermissionGen(Activity target) {
        this.target = target;
    }

    public static PermissionGen with(Activity activity) {
        return new PermissionGen(activity);
    }

    public PermissionGen addRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public PermissionGen permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void request() {
        List<String> missing = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= 23) {
            for (String p : permissions) {
                if (target.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            call(target, PermissionSuccess.class, requestCode);
        } else {
            target.requestPermissions(missing.toArray(new String[0]), requestCode);
        }
    }

    /** Hands the platform's answer to the target's marked method; an empty answer counts as refused. */
    public static void onRequestPermissionsResult(Object target, int requestCode, String[] permissions,
                                                  int[] grantResults) {
        boolean granted = grantResults.length > 0;
        for (int r : grantResults) granted &= r == PackageManager.PERMISSION_GRANTED;
        call(target, granted ? PermissionSuccess.class : PermissionFail.class, requestCode);
    }

    private static void call(Object target, Class<? extends Annotation> kind, int requestCode) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                Annotation a = m.getAnnotation(kind);
                int code = a instanceof PermissionSuccess ? ((PermissionSuccess) a).requestCode()
                        : a instanceof PermissionFail ? ((PermissionFail) a).requestCode() : -1;
                if (a == null || code != requestCode) continue;
                try {
                    m.setAccessible(true);
                    m.invoke(target);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
                return;
            }
        }
    }
}
