/*
 * Robolectric tests of the app's entry flows: launch with privacy consent, automatic sign-in from
 * a saved token, sign-up with a captcha, sign-in with an area code, password reset and input
 * checks. Each test starts activities by hand and drives their views through the support helpers.
 * Tests wait on network work with Net.settle or Net.until, then read results from STORE, UserDao
 * and toasts. Activity results are forwarded with receiveResult, innermost screen first.
 */
package com.valdevia.internet.patient;

import static com.valdevia.internet.patient.Chain.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.Ui.*;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.ixdavex.bybaselib.Sharepre.UserDao;
import com.valdevia.internet.patient.ui.activity.LoginActivity;
import com.valdevia.internet.patient.ui.activity.MainActivity;
import com.valdevia.internet.patient.ui.activity.PrivacyDialogActivity;
import com.valdevia.internet.patient.ui.activity.RegisterActivity;
import com.valdevia.internet.patient.ui.activity.StartActivity;
import com.valdevia.internet.patient.ui.activity.persioncenter.ChangeInfoActivity;
import com.valdevia.internet.patient.ui.activity.persioncenter.RetrieveGetCodeActivity;
import com.valdevia.internet.patient.ui.activity.persioncenter.RetrievePasswordActivity;
import com.valdevia.internet.patient.ui.activity.persioncenter.SelectedAreaActivity;
import com.valdevia.internet.patient.ui.activity.persioncenter.UserInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import backend.Backend;
import support.Net;
import support.Session;

/** Launch, privacy consent, sign-up, sign-in and passwords, through the screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

    @Before
    public void setUp() {
        // reset runs before any account or session a test creates.
        reset();
    }

    /** Launches the app and lets the splash run out. */
    private static StartActivity launch() {
        StartActivity start = start(StartActivity.class);
        Net.settle();
        // Idles the main looper for 1600 ms so delayed main-thread work runs; callers then check
        // which screen the splash started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        return start;
    }

    @Test
    public void firstRunAsksForConsentUntilAgreedThenGoesToSignIn() {
        // With no consent stored, the launch is expected to open the privacy screen.
        PrivacyDialogActivity privacy = next(launch(), PrivacyDialogActivity.class);
        // Declining leads to sign-in but leaves the first-start flag below 1, so the next launch
        // asks again.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAgreeno).performClick();
        next(privacy, LoginActivity.class);
        assertTrue(UserDao.getFirstStart() < 1);

        privacy = next(launch(), PrivacyDialogActivity.class);
        // Agreeing sets the flag to 1 and returns through StartActivity, whose splash ends at
        // sign-in because there is no session. A third launch then skips consent.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAgree).performClick();
        Net.settle();
        assertEquals(1, UserDao.getFirstStart());
        StartActivity again = next(privacy, StartActivity.class);
        Net.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        started(again, LoginActivity.class);
        started(launch(), LoginActivity.class);
    }

    @Test
    public void savedTokenSignsInByItselfToTheMainScreenOrTheProfileForm() {
        UserDao.setFirstStart(1);
        Session.signInSeedPatient();
        started(launch(), MainActivity.class);

        // Reads the backend's private route table to keep the real refresh handler, which the
        // wrapper delegates to and the finally block restores.
        Map<String, Backend.Endpoint> routes = ReflectionHelpers.getField(Net.BACKEND, "routes");
        Backend.Endpoint refresh = routes.get("/patient/refresh");
        CountDownLatch answer = new CountDownLatch(1);
        // The wrapper blocks the refresh call on the latch, so its answer comes only after the
        // looper has been idled past the splash.
        Net.BACKEND.route("/patient/refresh", call -> {
            try {
                answer.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            return refresh.answer(call);
        });
        try {   // the token is refreshed only after the splash has run out
            StartActivity slow = start(StartActivity.class);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
            answer.countDown();
            Net.settle();
            started(slow, MainActivity.class);
        } finally {
            // Restored even when an assertion fails, so the rest of the test uses the unwrapped
            // handler.
            Net.BACKEND.route("/patient/refresh", refresh);
        }

        // A new account without profile fields is expected to go to the profile form with type 0
        // instead of the main screen.
        Session.signIn(text(account(), "phoneNo"));
        Intent form = started(launch(), UserInfoActivity.class);
        assertEquals(0, form.getIntExtra("type", -1));

        STORE.first("accounts", "accountId", UserDao.getUserId()).remove("token");   // signed out elsewhere
        started(launch(), LoginActivity.class);
        // Once the server has lost the token, the launch clears the saved one to an empty string.
        assertEquals("", UserDao.getAccessToken());
    }

    @Test
    public void signUpWithACodeThenCompleteTheProfileToReachTheMainScreen() {
        RegisterActivity register = start(RegisterActivity.class);
        type(register, R.id.et_phone, "13700000077");
        click(register, R.id.btn_get_code);
        assertEquals("验证码已发送，请短信查收", toast());
        // The captcha is read from the store for this phone.
        type(register, R.id.et_code, STORE.captcha("13700000077"));
        type(register, R.id.et_password, "abc123");
        // A confirmation differing in one character must be refused with a toast; the box ticked
        // next stays ticked for the second attempt.
        type(register, R.id.et_confirm_password, "abc124");
        click(register, R.id.layout_check_box);
        click(register, R.id.btn_register);
        assertEquals("两次密码要保持一致", toast());
        type(register, R.id.et_confirm_password, "abc123");
        click(register, R.id.btn_register);
        // awaited yields the intent that opens the profile form, which is then started by hand.
        UserInfoActivity form = start(UserInfoActivity.class, awaited(register, UserInfoActivity.class));
        Net.settle();

        click(form, R.id.layout_sex);
        // Confirming the sex and birthday pickers unchanged stores their initial values: sex "1"
        // and whatever birthday the form shows.
        popup().findViewById(R.id.btn_ok).performClick();
        click(form, R.id.layout_birthday);
        popup().findViewById(R.id.btn_ok).performClick();
        click(form, R.id.layout_name);
        // The name screen is not run; its result is supplied as RESULT_OK with a "text" extra.
        shadowOf(form).receiveResult(started(form, ChangeInfoActivity.class),
                Activity.RESULT_OK, new Intent().putExtra("text", "李静"));
        click(form, R.id.right_txt);
        awaited(form, MainActivity.class);
        JsonObject stored = STORE.first("accounts", "phoneNo", "13700000077");
        assertEquals("李静 1 " + shown(form, R.id.tv_birthday),
                text(stored, "patientName", "patientSex", "birthday"));
    }

    @Test
    public void signInWithPhonePasswordAndAreaCodeOnceWithAWrongPassword() {
        LoginActivity login = start(LoginActivity.class);
        // The area code comes from SelectedAreaActivity: a search, a tap on the first row, and the
        // result forwarded back to sign-in.
        click(login, R.id.tv_region_code);
        Intent ask = started(login, SelectedAreaActivity.class);
        SelectedAreaActivity areas = start(SelectedAreaActivity.class, ask);
        type(areas, R.id.et_search_key, "中国");
        tap(list(areas, R.id.listview), 0);
        shadowOf(login).receiveResult(ask, shadowOf(areas).getResultCode(), shadowOf(areas).getResultIntent());
        assertEquals("+86", shown(login, R.id.tv_region_code));
        type(login, R.id.et_phone, "138000000012");
        assertEquals("13800000001", shown(login, R.id.et_phone));   // the 11-digit limit of 86
        type(login, R.id.et_password, "654321");
        click(login, R.id.layout_check_box);
        // The first attempt uses a wrong password and must be refused with a toast. The right one
        // then signs in and saves the phone as login id.
        click(login, R.id.btn_login);
        assertEquals("密码错误", toast());
        type(login, R.id.et_password, "123456");
        click(login, R.id.btn_login);
        awaited(login, MainActivity.class);
        assertEquals("13800000001", UserDao.getLoginId());
    }

    @Test
    public void forgottenPasswordIsResetWithACodeAndTheNewOneSignsIn() {
        String phone = text(account("patientName", "周立", "patientSex", "1", "birthday", "1980-01-02"), "phoneNo");
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_phone, phone);
        // The typed phone is carried into a two-screen reset: captcha check first, then the new
        // password.
        click(login, R.id.btn_retrieve_pwd);
        Intent ask = started(login, RetrieveGetCodeActivity.class);
        RetrieveGetCodeActivity code = start(RetrieveGetCodeActivity.class, ask);
        click(code, R.id.btn_get_code);
        assertEquals("验证码已发送，请短信查收", toast());
        type(code, R.id.et_code, STORE.captcha(phone));
        click(code, R.id.btn_submit);
        Intent reset = awaited(code, RetrievePasswordActivity.class);
        RetrievePasswordActivity password = start(RetrievePasswordActivity.class, reset);
        type(password, R.id.et_new_password, "new666");
        type(password, R.id.et_confirm_password, "new666");
        click(password, R.id.btn_submit);
        // Waits until the password screen finishes after the server accepts the new password.
        Net.until(password::isFinishing);
        // Results flow back innermost first, and sign-in is then expected to have the new password
        // filled in.
        shadowOf(code).receiveResult(reset, shadowOf(password).getResultCode(), shadowOf(password).getResultIntent());
        shadowOf(login).receiveResult(ask, shadowOf(code).getResultCode(), shadowOf(code).getResultIntent());
        assertEquals("new666", shown(login, R.id.et_password));
        click(login, R.id.layout_check_box);
        click(login, R.id.btn_login);
        awaited(login, MainActivity.class);
    }

    @Test
    public void signInFormRefusesBadInputWithoutAsking() {
        LoginActivity login = start(LoginActivity.class);
        // Each row holds a phone, a password and the expected toast. The rows are ordered so each
        // passes the earlier checks: empty phone, short phone, five-character password, then valid
        // input with the box never ticked.
        String[][] inputs = {{"", "123456", "请输入手机号"}, {"1380000", "123456", "账号不存在,请输入正确的手机号"},
                {"13800000001", "12345", "密码为6-18位的数字字母组合"}, {"13800000001", "123456", "请勾选同意后再登录"}};
        for (String[] in : inputs) {
            type(login, R.id.et_phone, in[0]);
            type(login, R.id.et_password, in[1]);
            click(login, R.id.btn_login);
            assertEquals(in[2], toast());
        }
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void profileFormCannotBeCompletedWithoutNameSexAndBirthday() {
        Session.signIn(text(account("patientName", "孔明"), "phoneNo"));
        UserInfoActivity form = start(UserInfoActivity.class, new Intent().putExtra("type", 0));
        Net.settle();
        click(form, R.id.right_txt);
        // With only a name set, submitting shows a dialog and starts no screen.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(form).getNextStartedActivity());
    }
}
