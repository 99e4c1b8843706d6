/*
 * Robolectric test that drives the profile screen end to end. It seeds an account and an allergy
 * record, signs in and opens UserInfoActivity. It then edits the name through ChangeInfoActivity
 * and five more fields through pickers, expecting a success toast after each change. At the end it
 * compares the stored account fields with the labels on screen.
 */
package com.valdevia.internet.patient;

import static com.valdevia.internet.patient.Chain.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static support.Ui.*;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.valdevia.internet.patient.ui.activity.persioncenter.ChangeInfoActivity;
import com.valdevia.internet.patient.ui.activity.persioncenter.UserInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import support.Net;
import support.Session;

/** The profile screen: the stored profile, and each change through its pickers and sub-screens kept by the server. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Before
    public void setUp() {
        reset();
    }

    @Test
    public void profileShowsTheStoredFieldsAndTheServerKeepsEachChange() {
        JsonObject a = account("patientName", "钱进", "patientSex", "1", "birthday", "1980-1-1", "height", "170",
                "weight", "60", "address", "山东省青岛市");
        // The allergy is a separate record keyed to the account's patientId, and its text is
        // expected as the last part of the displayed profile line.
        JsonObject allergy = new JsonObject();
        allergy.addProperty("patientId", text(a, "patientId"));
        allergy.addProperty("allergic", "青霉素");
        STORE.insert("allergies", "allergicId", allergy);
        Session.signIn(text(a, "phoneNo"));
        UserInfoActivity info = start(UserInfoActivity.class);
        Net.settle();
        View v = info.getWindow().getDecorView();
        assertEquals("钱进 男 1980-1-1 170cm 60kg 山东省青岛市 青霉素", shown(v, R.id.tv_name, R.id.tv_sex, R.id.tv_birthday,
                R.id.tv_height, R.id.tv_weight, R.id.tv_address, R.id.tv_allergic_history));

        click(info, R.id.layout_name);
        Intent ask = started(info, ChangeInfoActivity.class);
        ChangeInfoActivity edit = start(ChangeInfoActivity.class, ask);
        type(edit, R.id.et_content, "钱多");
        click(edit, R.id.btn_save);
        // Activities started separately under Robolectric are not linked, so the edit screen's
        // result code and intent are handed back to the profile screen by hand.
        shadowOf(info).receiveResult(ask, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("修改成功", toast());
        // Each row holds the layout to tap, the picker view and the index to pick. Afterwards sex
        // is expected stored as "2" and shown as 女, the birthday one year later, height 170 as 171
        // and weight 60 as 75.
        int[][] pickers = {{R.id.layout_sex, R.id.pick1, 1}, {R.id.layout_birthday, R.id.pick1, 1},
                {R.id.layout_height, R.id.pick1, 1}, {R.id.layout_weight, R.id.pick1, 0}, {R.id.layout_address, R.id.pick1, 0}};
        for (int[] p : pickers) {
            click(info, p[0]);
            pick(p[1], p[2]);
            assertEquals("修改成功", toast());
        }
        // The address is only checked for agreement between store and screen, since the value at
        // index 0 is not fixed here.
        assertEquals("钱多 2 1981-1-1 171 75 " + shown(v, R.id.tv_address),
                text(a, "patientName", "patientSex", "birthday", "height", "weight", "address"));
        assertEquals("女 1981-1-1 171cm 75kg", shown(v, R.id.tv_sex, R.id.tv_birthday, R.id.tv_height, R.id.tv_weight));
    }
}
