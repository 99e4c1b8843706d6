package support;

import com.ixdavex.bybaselib.Sharepre.SharePreUtil;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.valdevia.internet.patient.bean.LoginResult;
import com.valdevia.internet.patient.net.LoginTask;
import com.valdevia.internet.patient.utils.UserDaoUtil;

import org.robolectric.RuntimeEnvironment;

/** Test helper: the app's settings and a signed-in account, as the sign-in screen leaves them. */
public final class Session {
    /** The seed patient's phone number (account 1, patient 101, 张明); every seed account's password is 123456. */
    public static final String SEED_PHONE = "13800000001";

    static {
        Net.BACKEND.url();
    }

    private Session() {
    }

    /** Signs in as the seed patient. */
    public static void signInSeedPatient() {
        signIn(SEED_PHONE);
    }

    /** Signs in as LoginActivity does: the account the server answers with is kept as the signed-in user. */
    public static void signIn(String phone) {
        LoginResult[] result = new LoginResult[1];
        LoginTask.login(phone, "123456", "+86", null, new ApiCallBack2<LoginResult>(RuntimeEnvironment.getApplication()) {
            @Override
            public void onMsgSuccess(LoginResult r) {
                result[0] = r;
            }
        });
        Net.until(() -> result[0] != null);
        UserDaoUtil.saveData(result[0]);
    }

    /** Forgets the settings an earlier test left: the app keeps them in a static field, which outlives one test's application. */
    public static void clearSettings() {
        SharePreUtil.preferences.edit().clear().commit();
    }
}
