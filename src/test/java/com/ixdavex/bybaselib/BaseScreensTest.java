/*
 * Drives the base library's screens, pull-to-refresh list and dialogs under Robolectric. Screens
 * are started from a fresh host activity through their static start methods and fetched with
 * Ui.next. Dialogs are taken from ShadowDialog.getLatestDialog and clicked by their text with
 * Ui.clickText, whose result the asserts require to be true.
 */
package com.ixdavex.bybaselib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.Ui.clickText;
import static support.Ui.next;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixdavex.bybaselib.dialog.MustUpdataDialog;
import com.ixdavex.bybaselib.dialog.UpdataDialog;
import com.ixdavex.bybaselib.myenum.EmptyModelType;
import com.ixdavex.bybaselib.ui.activity.PhotoViewPagerActivity;
import com.ixdavex.bybaselib.ui.activity.WebViewActivity;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.ixdavex.bybaselib.view.alertView.MyAlertView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The base library's screens, list and dialogs, as the app's screens use them. */
@RunWith(RobolectricTestRunner.class)
public class BaseScreensTest {

    /**
     * A new set-up activity per call, so no test shares a host or its recorded starts.
     */
    private static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void titledWebPageShowsItsTitleAndUrlAndGoesBack() {
        Activity from = host();
        WebViewActivity.start(from, "预约挂号规则", "http://127.0.0.1/rule.html");
        WebViewActivity page = next(from, WebViewActivity.class);
        assertEquals("预约挂号规则", ((TextView) page.findViewById(R.id.top_txt)).getText().toString());
        // The shadow WebView records the URL it was asked to load, so the load is checked through
        // the shadow.
        assertEquals("http://127.0.0.1/rule.html", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        page.findViewById(R.id.back_btn).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void photoViewerPagesThroughItsPicturesAndClosesOnATap() {
        Activity from = host();
        PhotoViewPagerActivity.start(from, "file:///a.jpg", "file:///b.jpg");
        PhotoViewPagerActivity viewer = next(from, PhotoViewPagerActivity.class);
        TextView index = viewer.findViewById(R.id.tv_index);
        // The index label shows the 1-based page over the count: page 0 of two pictures reads
        // "1/2", and turning to page 1 makes it "2/2".
        assertEquals("1/2", index.getText().toString());
        ((android.support.v4.view.ViewPager) viewer.findViewById(R.id.view_pager)).setCurrentItem(1);
        assertEquals("2/2", index.getText().toString());
        // Tapping the label itself closes the viewer.
        viewer.onClick(index);
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void pullListShowsOneEmptyStateAtATime() {
        MyPullToRefreshListView list = new MyPullToRefreshListView(host());
        // Each state call hides the previous state's layout, so one empty-state layout is visible
        // at a time; the NETWORK_ERROR call passes no message.
        list.setIsLoading();
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty_layout_loading).getVisibility());
        assertEquals("正在加载…", ((TextView) list.findViewById(R.id.empty_layout_loading_tv)).getText().toString());
        list.setShowContent(EmptyModelType.NODATA, "暂无数据", 0);
        assertEquals(View.GONE, list.findViewById(R.id.empty_layout_loading).getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty_layout_data).getVisibility());
        assertEquals("暂无数据", ((TextView) list.findViewById(R.id.empty_layout_data_tv)).getText().toString());
        list.setShowContent(EmptyModelType.NETWORK_ERROR, null, 0);
        assertEquals(View.GONE, list.findViewById(R.id.empty_layout_data).getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty_layout_network).getVisibility());
        list.hideEmptyLayout();
        assertEquals(View.GONE, list.findViewById(R.id.empty_layout_network).getVisibility());
    }

    @Test
    public void alertViewReportsThePickedItemAndCancel() {
        final List<Integer> picked = new ArrayList<>();
        new MyAlertView("性别", null, "取消", null, new String[]{"男", "女"}, host(),
                MyAlertView.Style.ActionSheet, (o, position) -> picked.add(position)).show();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(clickText(sheet.getWindow().getDecorView(), "女"));
        assertFalse(sheet.isShowing());
        new MyAlertView(null, "确定删除？", "取消", new String[]{"删除"}, null, host(),
                MyAlertView.Style.Alert, (o, position) -> picked.add(position)).show();
        // Cancelling the alert reports position -1, which is why picked ends as [1, -1].
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消"));
        assertEquals("[1, -1]", picked.toString());
    }

    @Test
    public void updateDialogsOfferTheVersionAndOnlyTheOptionalOneCloses() {
        final List<String> clicks = new ArrayList<>();
        new UpdataDialog(host(), v -> clicks.add("update")).buildDialog("发现新版本", "2.0", "修复问题");
        Dialog optional = ShadowDialog.getLatestDialog();
        // The version label is 最新版本： followed by the version passed to buildDialog.
        assertEquals("最新版本：2.0", ((TextView) optional.findViewById(R.id.tv_versioncode)).getText().toString());
        optional.findViewById(R.id.btn_yes).performClick();
        // btn_no closes the dialog without calling the listener, which is why clicks records just
        // one "update".
        optional.findViewById(R.id.btn_no).performClick();
        assertFalse(optional.isShowing());

        new MustUpdataDialog(host(), v -> clicks.add("must")).buildDialog("发现新版本", "3.0", null);
        Dialog forced = ShadowDialog.getLatestDialog();
        // A full back press, down then up, is sent; the forced dialog stays open, and only btn_yes
        // moves past it.
        forced.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        forced.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(forced.isShowing());
        forced.findViewById(R.id.btn_yes).performClick();
        assertEquals("[update, must]", clicks.toString());
    }
}
