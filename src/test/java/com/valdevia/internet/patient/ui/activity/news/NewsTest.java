/*
 * Runs the health news screens under Robolectric against the backend replacement and checks both
 * the screens and the rows kept in its Store. Tests first shape the data, by rewriting account 1's
 * subscriptions with subscribe or by adding articles and comments to STORE. They then sign in,
 * open a screen with open or home and wait with Net.until for the asynchronous loads. Column lists
 * are reached through the NewsFragment whose type matches a column id, with the recommended column
 * under the empty id, and read through rows. Every test shares STORE, so each seeding loop checks
 * what is already there before adding.
 */
package com.valdevia.internet.patient.ui.activity.news;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.Ui.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.app.BYConstans;
import com.valdevia.internet.patient.bean.HealthNewsBean;
import com.wenhuaijun.easytagdragview.EasyTipDragView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.Store;
import support.Net;
import support.Session;

/** Health news, driven through its screens against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    /**
     * One Store for all tests. Its rows are live: a row fetched with first shows later changes
     * made by the backend, so it is copied before being edited.
     */
    private static final Store STORE = Net.BACKEND.store;

    @Before
    public void setUp() {
        Net.countNetworkTasks();
        // Runs before every test, so each starts from reset local settings and then decides for
        // itself whether to sign in.
        Session.clearSettings();
    }

    /** Account 1's subscribed columns on the server, in this order. */
    private static void subscribe(String... classifyIds) {
        // Account 1's earlier subscriptions are removed first, so the arguments are the whole new
        // set. subscribeSort numbers them from 1 in argument order: subscribe("11", "12") stores
        // 11 at 1 and 12 at 2.
        for (JsonObject old : STORE.where("newsSubscriptions", "accountId", "1")) STORE.remove("newsSubscriptions", old);
        for (int i = 0; i < classifyIds.length; i++) {
            JsonObject s = new JsonObject();
            s.addProperty("accountId", "1");
            s.addProperty("classifyId", classifyIds[i]);
            s.addProperty("subscribeSort", i + 1);
            STORE.insert("newsSubscriptions", null, s);
        }
    }

    private static <T extends Activity> T open(Class<T> screen, String... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), screen);
        // Extras come in key, value pairs; an odd count throws ArrayIndexOutOfBoundsException on
        // the last key.
        for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        return Robolectric.buildActivity(screen, i).setup().get();
    }

    private static NewsMainActivity home() {
        return open(NewsMainActivity.class, "title", "健康资讯", "informationTypeId", BYConstans.HEALTH_NEWS_CODE);
    }

    private static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        // The root itself is tested too, and matches are gathered depth-first in child order.
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(views(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }

    private static List<String> tabs(Activity a) {
        List<String> names = new ArrayList<>();
        // Names come in the indicator's view order, which the tests treat as tab order.
        for (SimplePagerTitleView t : views(a.findViewById(R.id.magic_indicator), SimplePagerTitleView.class)) names.add(t.getText().toString());
        return names;
    }

    private static List<String> rows(MyPullToRefreshListView list) {
        List<String> titles = new ArrayList<>();
        ListView lv = list.getRefreshableView();
        for (int i = 0; i < lv.getCount(); i++) {
            Object item = lv.getItemAtPosition(i);
            // Items that are not news keep their String.valueOf text, so every position of the
            // list is counted.
            titles.add(item instanceof HealthNewsBean ? ((HealthNewsBean) item).getConTitle() : String.valueOf(item));
        }
        return titles;
    }

    private static MyPullToRefreshListView columnList(NewsMainActivity a, String classifyId) {
        // The pager may build a column's fragment after the screen is up, so this waits until one
        // with a view exists.
        Net.until(() -> columnFragment(a, classifyId) != null);
        return (MyPullToRefreshListView) columnFragment(a, classifyId).getView().findViewById(R.id.listview);
    }

    private static NewsFragment columnFragment(NewsMainActivity a, String classifyId) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Fragments without a view are skipped because their list can't be reached; the first
            // match wins.
            if (f instanceof NewsFragment && f.getView() != null && ((NewsFragment) f).getType().equals(classifyId)) return (NewsFragment) f;
        }
        return null;
    }

    private static int num(JsonObject row, String field) {
        // Throws NumberFormatException if the field's text is not a whole number.
        return Integer.parseInt(Store.text(row, field));
    }

    @Test
    public void newsHomeListsTheSubscribedColumnsAsTabsAndPagesOnPullUp() {
        subscribe("11", "12");
        // Clones article 504 into ids 900 to 9019. The loop stops at the first id already present,
        // so a second run against the same store adds nothing.
        for (int i = 0; i < 20 && STORE.first("newsArticles", "conId", "90" + i) == null; i++) {
            // deepCopy leaves the stored 504 row unchanged while the copy is edited.
            JsonObject a = STORE.first("newsArticles", "conId", "504").deepCopy();
            a.addProperty("conId", "90" + i);
            a.addProperty("conTitle", "健康小知识" + i);
            a.addProperty("summary", "");
            a.addProperty("publishDate", "2024-01-01 08:00:00");
            STORE.insert("newsArticles", "conId", a);
        }
        Session.signInSeedPatient();
        NewsMainActivity a = home();
        // The tabs are the recommended column followed by subscribed columns 11 and 12 in their
        // sort order.
        Net.until(() -> tabs(a).equals(asList("推荐", "养生", "疾病")));

        MyPullToRefreshListView recommended = columnList(a, "");
        // The recommended column's first page holds 20 articles; pulling up appends another page,
        // 25 rows in all.
        Net.until(() -> rows(recommended).size() == 20);
        assertEquals("春季养生从早睡早起开始", rows(recommended).get(0));
        pullUp(recommended);
        Net.until(() -> rows(recommended).size() == 25);

        ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
        List<SimplePagerTitleView> titles = views(a.findViewById(R.id.magic_indicator), SimplePagerTitleView.class);
        // Tapping the third tab selects pager page 2.
        titles.get(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        MyPullToRefreshListView disease = columnList(a, "12");
        Net.until(() -> rows(disease).equals(asList("高血压患者的日常血压监测", "如何预防春季流感")));
        // The selected tab is drawn in #22D1C1 and the rest in #878787; setting the pager's page
        // in code moves the highlight too.
        assertEquals(Color.parseColor("#22D1C1"), titles.get(2).getCurrentTextColor());
        pager.setCurrentItem(1);
        assertEquals(Color.parseColor("#22D1C1"), titles.get(1).getCurrentTextColor());
        assertEquals(Color.parseColor("#878787"), titles.get(2).getCurrentTextColor());

        ListView lv = disease.getRefreshableView();
        // Clicking position 1 in the disease column starts the detail screen for article 505, with
        // NEWS_DETAIL_URL followed by that id as its url.
        lv.performItemClick(null, 1, 1);
        Intent read = shadowOf(a).getNextStartedActivity();
        assertEquals("505", read.getStringExtra("conid"));
        assertEquals(BYConstans.NEWS_DETAIL_URL + "505", read.getStringExtra("url"));
    }

    @Test
    public void editedColumnsAreSavedAndTheHomeShowsTheNewOrder() {
        subscribe("11", "12");
        Session.signInSeedPatient();
        NewsMainActivity a = home();
        // Waits until the home shows three tabs and the local menu store reports four entries, so
        // the editor opens on loaded data.
        Net.until(() -> tabs(a).size() == 3 && com.valdevia.internet.patient.dao.NewsMenuDao.getDragTips(null).size() == 4);
        a.findViewById(R.id.iv_add).performClick();
        // The editor is started for a result. It is built here from that captured intent so its
        // result can be fed back to the home later.
        Intent edit = shadowOf(a).getNextStartedActivityForResult().intent;
        NewsMenuActivity menu = Robolectric.buildActivity(NewsMenuActivity.class, edit).setup().get();
        EasyTipDragView editor = (EasyTipDragView) menu.findViewById(R.id.easy_tip_drag_view);

        // The two clicks take 养生 out of the chosen columns and put 运动 in, leaving 疾病 then 运动.
        findText(editor, "养生").performClick();
        findText(editor, "运动").performClick();
        View rows = (View) findText(editor, "运动").getParent();
        // One row's height: 44 dp converted to pixels by the screen density.
        float row = 44 * rows.getResources().getDisplayMetrics().density;
        // Pressing in the middle of the second row and releasing in the middle of the first drags
        // 运动 above 疾病.
        touch(rows, MotionEvent.ACTION_DOWN, row * 1.5f);
        touch(rows, MotionEvent.ACTION_MOVE, row * 0.5f);
        touch(rows, MotionEvent.ACTION_UP, row * 0.5f);

        // Back saves the columns on the server and then finishes with RESULT_OK.
        menu.getBackBtn().performClick();
        Net.until(menu::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(menu).getResultCode());
        List<String> saved = new ArrayList<>();
        for (JsonObject s : STORE.where("newsSubscriptions", "accountId", "1")) saved.add(Store.text(s, "classifyId"));
        // The saved order follows the edit: 14 (运动) first, then 12 (疾病).
        assertEquals(asList("14", "12"), saved);
        // The result is handed to the home by hand, and the home rebuilds its tabs in the saved
        // order.
        shadowOf(a).receiveResult(edit, Activity.RESULT_OK, null);
        assertEquals(asList("推荐", "运动", "疾病"), tabs(a));
    }

    @Test
    public void searchFindsArticlesHighlightsAMissAndKeepsTheWords() {
        Session.signInSeedPatient();
        NewsSearchActivity s = open(NewsSearchActivity.class, "informationTypeId", BYConstans.HEALTH_NEWS_CODE);
        EditText box = (EditText) s.findViewById(R.id.et_search);
        MyPullToRefreshListView results = (MyPullToRefreshListView) s.findViewById(R.id.listview_pull);
        // Searching with an empty box only toasts a prompt.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容", latestToast());

        box.setText("血压");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Both articles match 血压, the second although its title lacks the word.
        Net.until(() -> rows(results).equals(asList("高血压患者的日常血压监测", "每天快走三十分钟的好处")));

        box.setText("骨折");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TextView empty = (TextView) results.findViewById(R.id.empty_layout_data_tv);
        // A miss empties the list and puts the searched word into the empty view's text.
        Net.until(() -> empty.getText().toString().contains("骨折") && rows(results).isEmpty());
        Spanned shown = (Spanned) empty.getText();
        // The first ForegroundColorSpan must cover exactly the searched word, so the miss is
        // highlighted.
        ForegroundColorSpan mark = shown.getSpans(0, shown.length(), ForegroundColorSpan.class)[0];
        assertEquals("骨折", shown.subSequence(shown.getSpanStart(mark), shown.getSpanEnd(mark)).toString());

        NewsSearchActivity again = open(NewsSearchActivity.class, "informationTypeId", BYConstans.HEALTH_NEWS_CODE);
        ListView history = (ListView) again.findViewById(R.id.list);
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_search_history).getVisibility());
        // A new search screen lists history newest first: 骨折 at 0 and 血压 at 1.
        assertEquals("骨折", history.getItemAtPosition(0));
        // Tapping history item 1 reruns the 血压 search, which gives its two articles.
        history.performItemClick(null, 1, 1);
        MyPullToRefreshListView found = (MyPullToRefreshListView) again.findViewById(R.id.listview_pull);
        Net.until(() -> rows(found).size() == 2);
        // Deleting the history also empties the results and shows the no-history text.
        again.findViewById(R.id.iv_delete).performClick();
        assertEquals("您还没有搜索过任何内容\n搜索试试吧~", ((TextView) found.findViewById(R.id.empty_layout_data_tv)).getText().toString());
        assertEquals(0, rows(found).size());
    }

    @Test
    public void readingAnArticleShowsItsCountsCountsTheReadAndTogglesTheLike() {
        Session.signInSeedPatient();
        JsonObject article = STORE.first("newsArticles", "conId", "502");
        // Counts are read before opening, so the read and the likes can be checked as differences.
        int reads = num(article, "readCount"), likes = num(article, "likeCount");
        NewsDetailActivity d = open(NewsDetailActivity.class, "conid", "502", "url", Store.text(article, "conLinkUrl"));
        TextView likeCount = (TextView) d.findViewById(R.id.tv_zan_num);
        // Opening the article shows the stored like count and raises the stored read count by one;
        // article is the live row, so the change shows here.
        Net.until(() -> likeCount.getText().toString().equals(String.valueOf(likes)) && num(article, "readCount") == reads + 1);
        assertEquals(Store.text(article, "commentCount"), ((TextView) d.findViewById(R.id.tv_comment_num)).getText().toString());

        // Liking raises the shown and the stored like count by one; a second click takes the like
        // back.
        d.findViewById(R.id.iv_like).performClick();
        Net.until(() -> "点赞成功".equals(latestToast()));
        assertEquals(String.valueOf(likes + 1), likeCount.getText().toString());
        assertEquals(likes + 1, num(article, "likeCount"));
        d.findViewById(R.id.iv_like).performClick();
        Net.until(() -> "取消成功".equals(latestToast()));
        assertEquals(String.valueOf(likes), likeCount.getText().toString());

        WebView web = (WebView) d.findViewById(R.id.web_view);
        // The page URL carries the signed-in patient's id, 101.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("patientId=101"));
        // A load error switches the screen to the bundled error page, with the way back passed in
        // backurl.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_FAILED", "https://www.example.org/news/502.html");
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("file:///android_asset/error.html?backurl="));
    }

    @Test
    public void commentsPageAndAPostedCommentShowsWithTheNewCount() {
        // Tops the comments on article 503 up to 21, adding none if it has that many already. That
        // is at least one more than a first page of 20, so a second page has to load.
        for (int i = STORE.where("newsComments", "conId", "503").size(); i < 21; i++) {
            JsonObject c = new JsonObject();
            c.addProperty("conId", "503");
            c.addProperty("userName", "读者" + i);
            c.addProperty("commentContent", "第" + i + "条评论");
            c.addProperty("commentDate", "2024-03-16 10:00:00");
            STORE.insert("newsComments", "commentId", c);
        }
        int count = STORE.where("newsComments", "conId", "503").size();
        Session.signInSeedPatient();
        NewsCommentActivity c = open(NewsCommentActivity.class, "conid", "503");
        MyPullToRefreshListView list = (MyPullToRefreshListView) c.findViewById(R.id.listview);
        TextView header = (TextView) c.findViewById(R.id.tv_pinglun_num);
        Net.until(() -> list.getRefreshableView().getCount() == 20);
        // The header shows the backend's total, not just the rows loaded so far.
        assertEquals("精彩评论（" + count + "）", header.getText().toString());
        pullUp(list);
        Net.until(() -> list.getRefreshableView().getCount() == count);

        c.findViewById(R.id.iv_pinglun1).performClick();
        Dialog box = ShadowDialog.getLatestDialog();
        box.findViewById(R.id.tv_send).performClick();
        // An empty comment is refused locally with a toast.
        assertEquals("请输入评论内容", latestToast());
        ((EditText) box.findViewById(R.id.edt_content)).setText(new String(new char[201]).replace('\0', '好'));
        box.findViewById(R.id.tv_send).performClick();
        // 201 characters, one over the 200 limit, are refused too; the text is 201 NUL characters
        // each replaced by 好.
        assertEquals("评论文字不能超过200字", latestToast());
        ((EditText) box.findViewById(R.id.edt_content)).setText("写得真好");
        box.findViewById(R.id.tv_send).performClick();
        // A valid comment raises the header count by one, closes the dialog and appears first in
        // the list.
        Net.until(() -> header.getText().toString().equals("精彩评论（" + (count + 1) + "）"));
        assertEquals("发布评论成功", latestToast());
        assertFalse(box.isShowing());
        TextView first = (TextView) list.getRefreshableView().getAdapter().getView(0, null, list.getRefreshableView()).findViewById(R.id.tv_detail);
        assertEquals("写得真好", first.getText().toString());
    }

    @Test
    public void aGuestSeesOnlyTheRecommendedTabAndIsSentToSignInToLike() {
        NewsMainActivity a = home();
        MyPullToRefreshListView recommended = columnList(a, "");
        // Without sign-in the recommended column still loads, but no subscribed tabs are added.
        Net.until(() -> rows(recommended).size() >= 5);
        assertEquals(asList("推荐"), tabs(a));

        NewsDetailActivity d = open(NewsDetailActivity.class, "conid", "501", "url", BYConstans.NEWS_DETAIL_URL + "501");
        // Waits for the like count to load, so the click below reaches a loaded screen.
        Net.until(() -> !((TextView) d.findViewById(R.id.tv_zan_num)).getText().toString().equals("0"));
        d.findViewById(R.id.iv_like).performClick();
        // A guest's like starts the sign-in screen instead of being sent.
        assertEquals("com.valdevia.internet.patient.ui.activity.LoginActivity", shadowOf(d).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theColumnEditorStaysOpenWhenTheServerRefusesTheSave() {
        Session.signInSeedPatient();
        NewsMenuActivity menu = open(NewsMenuActivity.class);
        // The token is removed after the editor has opened, so only the save on back is refused.
        STORE.first("accounts", "accountId", "1").remove("token");
        menu.getBackBtn().performClick();
        Net.until(() -> "登录已失效，请重新登录".equals(latestToast()));
        // When the save is refused, the screen toasts the expired-login message and stays open.
        assertFalse(menu.isFinishing());
    }
}
