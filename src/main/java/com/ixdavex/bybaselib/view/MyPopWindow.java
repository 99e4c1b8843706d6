/*
 * Shows a drop-down popup whose rows come from a list of ActionItem objects, each drawn as a
 * single-line text row with an optional left icon. The items are copied into an internal list, and
 * each change to that list sets a dirty flag. show() rebuilds the ListView adapter only when that
 * flag is set, shows the popup below an anchor view and picks a background from a layout string.
 * Tapping a row dismisses the popup and passes the item and its position to the registered
 * listener.
 */
package com.ixdavex.bybaselib.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixdavex.bybaselib.R;
import com.ixdavex.bybaselib.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义弹出窗口,具体弹出信息由外部传进来
 *
 */
public class MyPopWindow extends PopupWindow {
    protected final int LIST_PADDING = 10;

    private final Rect mRect = new Rect();
    private final int[] mLocation = new int[2];

    private final int popupGravity = Gravity.NO_GRAVITY;

    private final Context mContext;

    /**
     * 屏幕宽度
     */
    private final int mScreenWidth;

    /**
     * 屏幕高度
     */
    private final int mScreenHeight;

    /**
     * True when mActionItems has changed since the adapter was last built; show() checks it to
     * decide whether populateActions must run.
     */
    private boolean mIsDirty;

    /**
     * Items held by the popup; the adapter and the click handler both index into this same list,
     * so a row position maps to the item shown in it.
     */
    private final ArrayList<ActionItem> mActionItems = new ArrayList<ActionItem>();

    private ListView mListView;

    private LinearLayout mLayout;

    private OnItemOnClickListener mItemOnClickListener;

    /**
     * The passed list must not be null, since it is iterated below; its items are copied, so later
     * changes to the caller's list do not reach the popup.
     */
    public MyPopWindow(Context mContext, int width, int height, List<ActionItem> mActionItems) {

        this.mContext = mContext;

        // 设置可以获得焦点
        this.setFocusable(true);

        this.setTouchable(true);

        this.update();
        // 设置可以触摸弹出框以外的区域
        this.setOutsideTouchable(true);

        this.setAnimationStyle(android.R.style.Animation_Dialog);

        // 获得屏幕的宽和高
        this.mScreenWidth = DeviceUtil.getScreenWidth();
        this.mScreenHeight = DeviceUtil.getScreenHeight();

        this.setWidth(width);
        this.setHeight(height);
        // The content view must be set before initUI runs, because initUI looks up the list and
        // the layout inside it.
        this.setContentView(LayoutInflater.from(mContext).inflate(R.layout.layout_popwindow, null));

        for (ActionItem item : mActionItems) {
            this.mActionItems.add(item);
        }

        // Makes the first show() build the adapter.
        mIsDirty = true;

        this.setBackgroundDrawable(new ColorDrawable(Color.argb(0x00, 0, 0, 0)));

        initUI();
    }

    /**
     * 初始化 ui
     */
    private void initUI() {
        mListView = (ListView) getContentView().findViewById(R.id.popwindow_listview);
        mLayout = (LinearLayout) getContentView().findViewById(R.id.popwindow_layout);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup closes before the listener runs, so the listener sees it already
                // dismissed.
                dismiss();

                if (mItemOnClickListener != null) {
                    mItemOnClickListener.onItemClick(mActionItems.get(position), position);
                }
            }
        });
    }

    public void show(View anchor, String layout) {

        // A new popup, or one changed by addAction or cleanAction, gets a new adapter here;
        // otherwise the existing adapter is reused.
        if (mIsDirty) {
            populateActions();
        }

        this.showAsDropDown(anchor);

        // Only "center" and "right" change the background; any other value, including null, leaves
        // the current background as it is.
        if ("center".equals(layout)) {//居中的向下箭头
            mLayout.setBackgroundResource(R.drawable.image_popwindod_center);
        } else if ("right".equals(layout)) {//居右的向下箭头
            mLayout.setBackgroundResource(R.drawable.image_popwindod_right);
        }
    }

    private void populateActions() {
        // The flag is cleared first, and the new adapter reads mActionItems live through getCount
        // and getItem.
        mIsDirty = false;
        mListView.setAdapter(new BaseAdapter() {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView textView;
                // Rows are recycled: a new TextView with fixed colour, text size 16, padding 18
                // and single-line style is made only when no old row is given.
                if (convertView == null) {
                    textView = new TextView(mContext);
                    textView.setTextColor(mContext.getResources().getColor(R.color.text_gray_deep_color));
                    textView.setTextSize(16);
                    textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    textView.setPadding(18, 18, 18, 18);
                    textView.setSingleLine(true);
                } else {
                    textView = (TextView) convertView;
                }

                ActionItem item = mActionItems.get(position);

                textView.setText(item.mTitle);
                if (item.mDrawable != null) {
                    textView.setCompoundDrawablePadding(5);
                    textView.setCompoundDrawablesWithIntrinsicBounds(item.mDrawable, null, null, null);
                } else {
                    // Clearing the icon matters for recycled rows, which could otherwise keep the
                    // icon of the item they showed before.
                    textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }

                return textView;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public Object getItem(int position) {
                return mActionItems.get(position);
            }

            @Override
            public int getCount() {
                return mActionItems.size();
            }
        });
    }

    /**
     * 添加子类
     * @param item
     */
    public void addAction(ActionItem item) {
        // A null item is ignored and does not mark the list dirty.
        if (item != null) {
            mActionItems.add(item);
            mIsDirty = true;
        }
    }

    /**
     * 清除子类
     */
    public void cleanAction() {
        // Clearing an already empty list leaves the flag unchanged, so no rebuild is triggered.
        if (!mActionItems.isEmpty()) {
            mActionItems.clear();
            mIsDirty = true;
        }
    }

    /**
     * 根据位置移除子类
     * @param index
     */
    public void cleanAction(int index) {
        // An index outside 0 to size-1 is ignored; with three items, for example, index 3 does
        // nothing.
        if (index >= 0 && index < mActionItems.size()) {
            mActionItems.remove(index);
            mIsDirty = true;
        }
    }

    /**
     * 根据位置得到子类
     * @param index
     * @return
     */
    public ActionItem getAction(int index) {
        // Out-of-range indexes give null instead of throwing.
        if (index < 0 || index >= mActionItems.size()) return null;
        return mActionItems.get(index);
    }

    /**
     * 设置监听事件
     * @param onItemClickListener
     */
    public void setItemOnClickListener(OnItemOnClickListener onItemClickListener) {
        this.mItemOnClickListener = onItemClickListener;
    }

    /**
     * Receives the tapped item and its position in the popup's list.
     */
    public interface OnItemOnClickListener {
        public void onItemClick(ActionItem item, int position);
    }
}
