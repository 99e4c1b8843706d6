/*
 * Robolectric tests that bind list, grid and pager adapters directly, mostly without a hosting
 * screen. Items are Gson beans built from short JSON strings. row adds an item and inflates the
 * view at the last position, so repeated calls on one adapter give rows at positions 0, 1 and so
 * on. Assertions read text, visibility, colour and paint flags from the rows. Clicks on row views
 * are checked through listener calls or the next started activity.
 */
package com.valdevia.internet.patient.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixdavex.bybaselib.Sharepre.UserDao;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.ui.activity.PhotoViewPagerActivity;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.bean.*;
import com.valdevia.internet.patient.listener.VideoRecordListener;
import com.valdevia.internet.patient.ui.activity.doctor.DoctorDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The list adapters no screen uses yet: each binds its items into rows. */
@RunWith(RobolectricTestRunner.class)
public class ListAdaptersTest {
    /**
     * The application is the context for most adapters, and the frame layout is the parent every
     * row is inflated against.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final FrameLayout parent = new FrameLayout(app);

    private static <T> T bean(Class<T> type, String json) {
        return new Gson().fromJson(json, type);
    }

    /**
     * A null convert view makes the adapter inflate a fresh row, so each call returns its own view
     * even when rows share an adapter.
     */
    private <B> View row(MyBaseAdapter<B, ?> adapter, B item) {
        adapter.add(item);
        return adapter.getView(adapter.getCount() - 1, null, parent);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void messageRowsShowContentAndReadState() {
        UserNewsAdpter news = new UserNewsAdpter(app);
        // An isStatus of "2" is expected to show the unread icon, and "1" to make it INVISIBLE so
        // it keeps its space.
        View unread = row(news, bean(UserNewsBean.class, "{messageContent:'复诊提醒',publicDate:'2024-03-05',isStatus:'2'}"));
        View read = row(news, bean(UserNewsBean.class, "{messageContent:'已读',isStatus:'1'}"));
        assertEquals("复诊提醒", text(unread, R.id.tv_content));
        assertEquals("2024-03-05", text(unread, R.id.tv_date));
        assertEquals(View.VISIBLE, unread.findViewById(R.id.icon).getVisibility());
        assertEquals(View.INVISIBLE, read.findViewById(R.id.icon).getVisibility());

        MainRemindBean remind = bean(MainRemindBean.class, "{content:'好友申请',publicDate:'03-05'}");
        View plain = row(new UserNewsAdpterV2(app), remind);
        // The same bean goes into three adapters. tv_zixun is hidden by default in
        // UserNewsAdpterV2, shown when its boolean argument is true, and shown in
        // ApplyFriendAdpterV2.
        View zixun = row(new UserNewsAdpterV2(app, true), remind);
        View friend = row(new ApplyFriendAdpterV2(app), remind);
        assertEquals("好友申请", text(plain, R.id.tv_content));
        assertEquals(View.GONE, plain.findViewById(R.id.tv_zixun).getVisibility());
        assertEquals(View.VISIBLE, zixun.findViewById(R.id.tv_zixun).getVisibility());
        assertEquals("好友申请", text(friend, R.id.tv_content));
        assertEquals(View.VISIBLE, friend.findViewById(R.id.tv_zixun).getVisibility());

        // The stored id "me" marks which sender counts as the user; display names come from the
        // member map keyed by sender id.
        UserDao.setIxdavexID("me");
        ZiXunAdapter leftMessages = new ZiXunAdapter(app);
        Map<String, MemberListEntity> members = new HashMap<>();
        members.put("doc", bean(MemberListEntity.class, "{member_name:'王医生'}"));
        members.put("me", bean(MemberListEntity.class, "{member_name:'张三'}"));
        leftMessages.setMapMessagePic(members);
        View fromDoctor = row(leftMessages, bean(LiuYanListBean.class,
                "{message_id:'1',message_content_type:'1',message_content:'饭后服用',send_byyy_id:'doc',send_date:'2024-03-05 09:30:00'}"));
        View own = row(leftMessages, bean(LiuYanListBean.class, "{message_id:'2',message_content_type:'1',message_content:'好的',send_byyy_id:'me',send_date:'2024-03-05 09:31:00'}"));
        assertEquals("王医生", text(fromDoctor, R.id.tv_name));
        assertEquals("饭后服用", text(fromDoctor, R.id.tv_content));
        // The send date loses its seconds: "2024-03-05 09:30:00" becomes "2024-03-05 09:30".
        assertEquals("2024-03-05 09:30", text(fromDoctor, R.id.tv_time));
        // Text colour separates the sides: black for another sender, white for the user's own
        // message.
        assertEquals(app.getColor(R.color.txt_black), ((TextView) fromDoctor.findViewById(R.id.tv_content)).getCurrentTextColor());
        assertEquals("好的", text(own, R.id.tv_content));
        assertEquals(app.getColor(R.color.white), ((TextView) own.findViewById(R.id.tv_content)).getCurrentTextColor());
    }

    /**
     * Activity used as the adapter's context. Status taps are expected to reach
     * onApplyDoctorRelation, and each call is recorded as position and doctor name.
     */
    public static class DoctorsHost extends Activity implements AppointMyDoctorAdapter.OnApplyDoctorRelationListener {
        final List<String> applied = new ArrayList<>();
        public void onApplyDoctorRelation(int position, CustomDoctorBean doctor) { applied.add(position + " " + doctor.getDoctorName()); }
    }

    @Test
    public void myDoctorRowsShowTheirStatusAndOpenTheDoctor() {
        DoctorsHost host = Robolectric.buildActivity(DoctorsHost.class).setup().get();
        AppointMyDoctorAdapter doctors = new AppointMyDoctorAdapter(host);
        View custom = row(doctors, bean(CustomDoctorBean.class,
                "{doctorId:'d1',doctorName:'王医生',fansCount:'12',cost:'30',isCustomDoctor:'1',isCommunicate:'1'}"));
        View waiting = row(doctors, bean(CustomDoctorBean.class, "{doctorName:'李医生',isCustomDoctor:'0',isInerested:'1'}"));
        assertEquals("王医生", text(custom, R.id.tv_name));
        // With isCustomDoctor "1", the status shows the consultation label with the cost of 30
        // filled in. With "0" and isInerested "1", it shows the pending label and is selected.
        assertEquals("在线咨询（30元）", text(custom, R.id.tv_status));
        assertEquals("待审核", text(waiting, R.id.tv_status));
        assertTrue(waiting.findViewById(R.id.tv_status).isSelected());

        // Tapping the second row's status reports position 1. changeItemStatus is then expected to
        // set that item's isInerested to "2".
        waiting.findViewById(R.id.layout_status).performClick();
        assertEquals("[1 李医生]", host.applied.toString());
        doctors.changeItemStatus(AppointMyDoctorAdapter.STATUS_CONSULTATION);
        assertEquals("2", ((CustomDoctorBean) doctors.getItem(1)).getIsInerested());

        // The detail tap opens DoctorDetailActivity carrying the row's doctorId.
        custom.findViewById(R.id.layout_detail).performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(DoctorDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("d1", started.getStringExtra("doctorId"));
    }

    @Test
    public void videoRowsShowDoctorsSlotsAndEvaluations() {
        View doctor = row(new VideoDoctorAdapter(app), bean(VideoDoctorBean.class,
                "{doctorName:'王医生',titleName:'主任医师',diagnoseFee:'30',videoTime:'15',servePerson:'8',serveDegree:'4.86'}"));
        // Name and title are joined by four spaces, and fee and video time form the price line. A
        // serveDegree of 4.86 is shown to one decimal as 4.9.
        assertEquals("王医生    主任医师", text(doctor, R.id.tv_name));
        assertEquals("30元/15分钟", text(doctor, R.id.tv_shipin_money));
        assertEquals("服务得分 4.9分", text(doctor, R.id.tv_fuwupinjia));

        View evaluation = row(new VideoEvaluateAdapter(app), bean(VideoEvaluateBean.class, "{patientName:'张三',viewFeel:'很耐心'}"));
        // The two-character patient name keeps its first character and shows the rest as two
        // asterisks.
        assertEquals("张**", text(evaluation, R.id.tv_name));
        assertEquals("很耐心", text(evaluation, R.id.tv_content));

        // A slot with appointDate set counts as taken and is expected in grey; one without it must
        // not be grey.
        VIdeoTimeBean taken = bean(VIdeoTimeBean.class, "{slotBeginDate:'09:00',slotEndDate:'09:30',diagnoseFee:'50',appointDate:'1'}");
        VIdeoTimeBean free = bean(VIdeoTimeBean.class, "{slotBeginDate:'10:00',slotEndDate:'10:30',diagnoseFee:'50'}");
        List<MyBaseAdapter<VIdeoTimeBean, ?>> grids = new ArrayList<>();
        grids.add(new VideoDayTimeGridAdapter(app));
        grids.add(new PmVideoDayTimeGridAdapter(app));
        // Both grid adapters must format the time range and fee alike. Each grid gets the taken
        // slot at position 0 and the free one at position 1.
        for (MyBaseAdapter<VIdeoTimeBean, ?> grid : grids) {
            View slot = row(grid, taken);
            assertEquals("09:00-09:30", text(slot, R.id.tv_time));
            assertEquals("50元", text(slot, R.id.tv_money));
            assertEquals(app.getColor(R.color.text_gray_878787), ((TextView) slot.findViewById(R.id.tv_time)).getCurrentTextColor());
            assertTrue(app.getColor(R.color.text_gray_878787) != ((TextView) row(grid, free).findViewById(R.id.tv_time)).getCurrentTextColor());
        }
    }

    @Test
    public void videoRecordRowOffersTheActionOfItsState() {
        final List<String> calls = new ArrayList<>();
        // Records each callback by name and row position.
        VideoRecordListener listener = new VideoRecordListener() {
            public void BackNumber(VideoRecordBean b, int p) { calls.add("back " + p); }
            public void EnterConsultingRoom(VideoRecordBean b, int p) { calls.add("enter " + p); }
            public void pay(VideoRecordBean b, int p) { calls.add("pay " + p); }
            public void VisitingEvaluation(VideoRecordBean b, int p) { calls.add("evaluate " + p); }
            public void ReAppointment(VideoRecordBean b, int p) { calls.add("again " + p); }
        };
        VideoRecordAdapter adapter = new VideoRecordAdapter(app, listener);
        View unpaid = row(adapter, bean(VideoRecordBean.class,
                "{doctorName:'王医生',scheduleDateS:'2024-03-05',slotBeginDate:'09:00',slotEndDate:'09:30',diagnoseFee:'30',payStatus:'1'}"));
        // payStatus "1" shows the unpaid status and sends the main button to pay. payStatus "2"
        // with appointStatus "1" hides the status, relabels the main button and offers the
        // enter-room button.
        View waiting = row(adapter, bean(VideoRecordBean.class, "{payStatus:'2',appointStatus:'1'}"));
        assertEquals("王医生", text(unpaid, R.id.tv_doctorname));
        assertEquals("09:00-09:30", text(unpaid, R.id.tv_time));
        assertEquals("待付款", text(unpaid, R.id.tv_status));
        assertEquals("申请退号", text(waiting, R.id.tv_btn));
        assertEquals(View.GONE, waiting.findViewById(R.id.tv_status).getVisibility());
        unpaid.findViewById(R.id.tv_btn).performClick();
        waiting.findViewById(R.id.tv_btn_comein).performClick();
        // Positions follow the rows' order in the adapter: the unpaid row is 0 and the waiting row
        // 1.
        assertEquals("[pay 0, enter 1]", calls.toString());
    }

    @Test
    public void pictureRowsShowTitlesAndOpenPictures() {
        View campaign = row(new CampaignListAdapter(), bean(CampaignModel.class, "{title:'义诊',memo:'周末',beginDate:'2024-03-05'}"));
        assertEquals("义诊", text(campaign, R.id.tv_title));
        // The begin date 2024-03-05 is shown as month and day, 03/05.
        assertEquals("03/05", text(campaign, R.id.tv_time));

        View hot = row(new HealthConsultationAdapter(app), bean(HealthConsultation.class, "{conTitle:'春季养生',readCount:'12'}"));
        assertEquals("春季养生", text(hot, R.id.tv_title));

        View goods = row(new YingYangPinAdapter(), bean(HealthStoreTuiJianBean.class, "{goodsName:'维生素',goodsPrice:'9',marketPrice:'12',shopName:'康乐'}"));
        assertEquals("维生素", text(goods, R.id.title));
        assertEquals("本商品由康乐提供", text(goods, R.id.tv_content));
        // The market price view must carry the strike-through paint flag.
        assertTrue((((TextView) goods.findViewById(R.id.tv_money_old)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);

        // The stored patient id matches the item id, so the row is expected to label its sender as
        // the patient.
        UserDao.setPatientId("p1");
        View history = row(new VideoChatHistoryAdapter(), bean(VideoChatHistoryBean.class,
                "{id:'p1',name:'李四',videos:[{picUrl:'http://h/a.png'},{picUrl:'http://h/b.png'}]}"));
        assertEquals("患者", text(history, R.id.tv_type));
        GridView pictures = history.findViewById(R.id.gridview);
        // The nested grid holds one cell per picture. Tapping the second cell opens
        // PhotoViewPagerActivity, and the start is recorded on the application since no activity
        // hosts the row.
        assertEquals(2, pictures.getAdapter().getCount());
        pictures.getAdapter().getView(1, null, pictures).performClick();
        assertEquals(PhotoViewPagerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        final int[] tapped = {-1};
        GuideViewPagerAdapter guide = new GuideViewPagerAdapter(app, new int[]{R.drawable.default_image, R.drawable.main_loading},
                new GuideViewPagerAdapter.ItemOnClick() {
                    public void onClick(int position) { tapped[0] = position; }
                });
        // instantiateItem is expected to add the page for position 1 to the parent, leaving one
        // child. Tapping its image must report position 1 to the click callback.
        View page = (View) guide.instantiateItem(parent, 1);
        page.findViewById(R.id.iv_image).performClick();
        assertEquals(1, tapped[0]);
        assertEquals(1, parent.getChildCount());
    }
}
