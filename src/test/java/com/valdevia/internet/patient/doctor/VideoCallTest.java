/*
 * Drives the ringing screen of a video call with a seeded doctor under Robolectric and checks what
 * it sends and which screen follows. Each test opens the ringing screen through
 * VideoCallActivity.start, then acts on it by clicking or by advancing the main looper's clock.
 * Outgoing messages are checked by counting those of a type before acting and reading the first
 * new one through lastSent.
 */
package com.valdevia.internet.patient.doctor;

import static com.valdevia.internet.patient.doctor.Patient.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.Ui.*;

import android.app.Activity;
import android.os.Looper;

import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.ui.activity.VideoCallActivity;
import com.valdevia.internet.patient.ui.activity.VideoChatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import support.Net;
import support.Session;

/** A video call with a doctor: answering, refusing, hanging up and the unanswered call. */
@RunWith(RobolectricTestRunner.class)
public class VideoCallTest {

    @Before
    public void setUp() {
        Session.signInSeedPatient();
        // The ringtone plays on Robolectric's media player, which needs to be told how long a sound lasts.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    /** The ringing screen, as the app opens it for an incoming (1) or outgoing (2) call with Dr Wu. */
    private static VideoCallActivity ringing(int fromCallType) {
        // A bare activity only serves as the context that start launches from; the intent it fires
        // is captured from its shadow instead of being run.
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        // The 2048 passed here is what the answered-call test later finds as the roomId extra of
        // the call screen.
        VideoCallActivity.start(app, fromCallType, 2048, "sig", "101", "2006", "吴敏", "2");
        return start(VideoCallActivity.class, shadowOf(app).getNextStartedActivity());
    }

    /**
     * Waits until more than before messages of the type exist, then returns the content of the one
     * at index before, the first one sent after the count was taken; before 3 waits for a fourth
     * message and reads index 3.
     */
    private static String lastSent(String type, int before) {
        Net.until(() -> sent(type).size() > before);
        return sent(type).get(before).get("msgContent").getAsString();
    }

    @Test
    public void anAnsweredCallOpensTheCallScreenAndHangingUpEndsIt() {
        VideoCallActivity ringing = ringing(1);
        assertEquals("吴敏", text(ringing, R.id.tvName));
        // Counts are taken before clicking, so lastSent skips type 35 and 36 messages left by
        // earlier tests.
        int answers = sent("35").size(), hangUps = sent("36").size();
        ringing.findViewById(R.id.ivAnswer).performClick();
        assertTrue(lastSent("35", answers).contains("接通"));
        // The call screen starts only after the answer has gone out, so the test waits for it
        // before checking that the ringing screen is finishing.
        Net.until(() -> shadowOf(ringing).peekNextStartedActivity() != null);
        assertTrue(ringing.isFinishing());
        VideoChatActivity call = next(ringing, VideoChatActivity.class);
        assertEquals(2048, call.getIntent().getIntExtra("roomId", 0));

        call.findViewById(R.id.btn_hang_up).performClick();
        assertTrue(lastSent("36", hangUps).contains("已挂断"));
        Net.until(call::isFinishing);
    }

    @Test
    public void aRefusedCallAndAnUnansweredOneEndWithTheirMessages() {
        int answers = sent("35").size(), hangUps = sent("36").size();
        VideoCallActivity incoming = ringing(1);
        incoming.findViewById(R.id.ivRefuse).performClick();
        assertTrue(lastSent("35", answers).contains("已拒接"));
        Net.until(incoming::isFinishing);
        assertEquals("已拒接", ShadowToast.getTextOfLatestToast());

        VideoCallActivity outgoing = ringing(2);
        // Moving the main looper's clock 31 seconds ahead with nobody answering lets the outgoing
        // call's timeout fire; the test expects the timeout to fit within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(lastSent("36", hangUps).contains("未接通"));
        Net.until(outgoing::isFinishing);
    }
}
