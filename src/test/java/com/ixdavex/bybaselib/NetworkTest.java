/*
 * Checks the application's start-up and the request path the screens share. post() runs an
 * AsyncTaskWrapper whose onGetData POSTs a phone and password as JSON through OkHttpUtil, and
 * whose onParseJson reads the reply as a Msg<LoginResult> envelope. A Recorder logs each callback
 * in order. The tests compare that order and the latest toast for a success, a failure envelope,
 * an HTTP error and a refused connection, and also check the AES round trip and the
 * uncaught-exception handler chain.
 */
package com.ixdavex.bybaselib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.reflect.TypeToken;
import com.ixdavex.bybaselib.app.AppConstants;
import com.ixdavex.bybaselib.app.AppException;
import com.ixdavex.bybaselib.app.MyApplication;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.bean.LoginResult;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.parambean.Msg;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.net.utils.AsyncTaskWrapper;
import com.ixdavex.bybaselib.net.utils.OkHttpUtil;
import com.ixdavex.bybaselib.util.AES256Cipher;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import support.Net;

/** The program's start and the network layer every screen goes through, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    static {
        // Reading Net.BACKEND makes the Net class initialise when this test class loads, before
        // any test posts.
        Net.BACKEND.url();
    }

    /** A callback that records what reached it, in order. */
    static class Recorder extends ApiCallBack2<LoginResult> {
        /**
         * Callback names in arrival order; bean is set only by onMsgSuccess.
         */
        final List<String> calls = new ArrayList<>();
        LoginResult bean;

        Recorder() {
            super("test");
        }

        @Override
        public void onStart() {
            calls.add("start");
        }

        @Override
        public void onMsgSuccess(LoginResult result) {
            bean = result;
            calls.add("success");
        }

        @Override
        public void onMsgFailure(String errorMsg) {
            // The base implementation still runs; the failure test expects the message to be
            // toasted.
            super.onMsgFailure(errorMsg);
            calls.add("failure");
        }

        @Override
        public void onError2(MyException e) {
            // As in onMsgFailure, the base handling runs before the call is logged; the error test
            // expects a toast for each error type.
            super.onError2(e);
            calls.add("error");
        }

        @Override
        public void onFinish() {
            calls.add("finish");
        }
    }

    private static Recorder post(final String url, final String phone, final String password) {
        final Recorder cb = new Recorder();
        new AsyncTaskWrapper<LoginResult>(cb) {
            @Override
            public String onGetData() throws MyException {
                try {
                    JSONObject body = new JSONObject().put("phoneNo", phone).put("userPwd", password);
                    // The request runs synchronously inside onGetData, with the callback's context
                    // handed to OkHttpUtil.
                    return OkHttpUtil.postSync(url, body, cb.getCalBackContext());
                } catch (org.json.JSONException e) {
                    return null;
                }
            }

            @Override
            public ApiResult<LoginResult> onParseJson(String json) throws Exception {
                // The anonymous TypeToken subclass keeps the generic type Msg<LoginResult> for
                // parsing.
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<LoginResult>>() {
                });
            }
        }.execute();
        // execute() returns before the callbacks arrive; waiting for "finish" means the earlier
        // callbacks are already in calls.
        Net.until(() -> cb.calls.contains("finish"));
        return cb;
    }

    @Test
    public void applicationStartsItsServices() {
        // The application must be MyApplication, and the image loader must already be initialised
        // when a test starts.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertTrue(ImageLoader.getInstance().isInited());
        // The analytics SDK, started after the handler is set, puts its own in front when the process starts; it hands on.
        assertTrue(handsOnTo(Thread.getDefaultUncaughtExceptionHandler(), AppException.class));
    }

    /** Whether the handler is of the type, or hands uncaught exceptions on to one that is (the one it holds). */
    private static boolean handsOnTo(Thread.UncaughtExceptionHandler handler, Class<?> type) {
        if (type.isInstance(handler)) {
            return true;
        }
        // Only fields declared on the handler's own class are followed; each non-null handler
        // found there, other than the handler itself, is searched the same way.
        for (Field held : handler.getClass().getDeclaredFields()) {
            if (Thread.UncaughtExceptionHandler.class.isAssignableFrom(held.getType())) {
                Object next = ReflectionHelpers.getField(handler, held.getName());
                if (next != null && next != handler && handsOnTo((Thread.UncaughtExceptionHandler) next, type)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void successEnvelopeReachesOnMsgSuccessWithTheBean() {
        // The correct password yields a success envelope whose bean has account id "1" and a
        // non-empty token.
        Recorder cb = post(AppConstants.HOST_URL + "/patient/login", "13800000001", "e14fcd72fc01736928c70c08a0328de5");
        assertEquals("[start, success, finish]", cb.calls.toString());
        assertEquals("1", cb.bean.getAccountId());
        assertTrue(cb.bean.getToken().length() > 0);
    }

    @Test
    public void failureEnvelopeReachesOnMsgFailureAndToastsItsMessage() {
        // A wrong password yields a failure envelope: no bean, and its message is toasted.
        Recorder cb = post(AppConstants.HOST_URL + "/patient/login", "13800000001", "wrong");
        assertEquals("[start, failure, finish]", cb.calls.toString());
        assertNull(cb.bean);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sealedTextDiffersEachTimeAndOpensAgain() throws Exception {
        String text = "projectCode=" + AppConstants.projectCode + "&timespan=1";
        // Sealing the same text twice gives different output, yet decoding needs no key argument
        // and returns the original text.
        String sealed = AES256Cipher.AES_Encode(text, AppConstants.AES_KEY);
        assertNotEquals(sealed, AES256Cipher.AES_Encode(text, AppConstants.AES_KEY));
        assertEquals(text, AES256Cipher.AES_Decode(sealed));
    }

    @Test
    public void httpErrorsAndUnreachableHostsToastTheMessageOfTheirType() {
        // An unknown endpoint and a refused connection both end in onError2; only the toast tells
        // them apart, each starting with the message for its error type.
        Recorder missing = post(AppConstants.HOST_URL + "/patient/noSuchEndpoint", "1", "1");
        assertEquals("[start, error, finish]", missing.calls.toString());
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("服务接口不存在"));

        Recorder unreachable = post("http://127.0.0.1:1/patient/login", "1", "1");
        assertEquals("[start, error, finish]", unreachable.calls.toString());
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("网络不可用"));
    }
}
