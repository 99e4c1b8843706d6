/*
 * Helpers for measuring, walking and checking Android views. measureView forces a measure pass
 * with specs built from the view's own layout params, and measureViewHeight and measureViewWidth
 * read the result after it. Other methods walk the view tree down or up and check TextViews for
 * empty text. Empty text is reported through a listener that defaults to a Toast. The remaining
 * methods link a MyScrollbar and a ViewPager both ways and step an integer shown in a TextView.
 */
package com.ixdavex.bybaselib.util;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdavex.bybaselib.view.MyScrollbar;

public class ViewUtils {
    /**
     * 根据父容器的LayoutParams获取childView的MeasureSpec
     */
    public static void measureView(View childView) {
        ViewGroup.LayoutParams lp = childView.getLayoutParams();
        // A view not yet added to a parent has no layout params; it is then measured as
        // match-parent width and wrap-content height.
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // With an unspecified parent spec of size 0, an exact lp.width gives an EXACTLY spec,
        // while match-parent and wrap-content leave the width unconstrained.
        int width = ViewGroup.getChildMeasureSpec(0, 0, lp.width);
        int height;
        int lpHeight = lp.height;
        if (lpHeight > 0) {
            height = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
        } else {
            // Zero, match-parent and wrap-content heights all become UNSPECIFIED, so the view
            // reports the height its content needs.
            height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        childView.measure(width, height);
    }

    /**
     * 获取物理高度
     *
     * @param v
     * @return
     */
    public static int measureViewHeight(View v) {
        measureView(v);
        return v.getMeasuredHeight();
    }

    /**
     * 获取物理宽度
     *
     * @param v
     * @return
     */
    public static int measureViewWidth(View v) {
        measureView(v);
        return v.getMeasuredWidth();
    }
    /**
     * 获得某个ListView的滚动距离，没有子View时返回-1
     *
     * @param listView
     * @return
     */
    public int getScrollY(AbsListView listView) {
        View c = listView.getChildAt(0);
        if (c == null) {
            return -1;
        }
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int top = c.getTop();
        int height = 0;
        // Every row above is counted at the first child's height, so the result matches the real
        // offset only when rows share one height; e.g. first visible position 3, height 100 and
        // top -40 give 300 - (-40) = 340.
        for (int i = 0; i < firstVisiblePosition; i++) {
            height += c.getHeight();
        }
        return height - top;
    }

    /**
     * 统一设置四周padding,单位px
     *
     * @param pixel
     */
    public static void setPaddingPx(View target, int pixel) {
        target.setPadding(pixel, pixel, pixel, pixel);
    }

    /**
     * 统一设置四周padding,单位dp
     *
     * @param dp
     */
    public static void setPaddingDp(View target, int dp) {
        int px = DeviceUtil.dpToPx(dp);
        setPaddingPx(target, px);
    }

    /**
     * 遍历节点树，并设置Level，以后父容器元素为0
     *
     * @param v
     * @param level 传入0开始节点，看后序情况修改
     * @param iter
     */
    public static void traversalViewTree(View v, int level, OnTraversalViewListener iter) {
        // Children are visited before their parent, each one level deeper, so the listener sees
        // the deepest views first and the starting view last.
        if (v instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) v;
            for (int i = 0, count = parent.getChildCount(); i < count; i++) {
                View view = parent.getChildAt(i);
                traversalViewTree(view, level + 1, iter);
            }
        }
        // A view whose parent is not a ViewGroup, such as a detached root, is walked but not
        // reported.
        if (iter != null && v.getParent() instanceof ViewGroup) {
            iter.onTraversalView((ViewGroup) v.getParent(), v, level);
        }
    }

    public interface OnTraversalViewListener {
        void onTraversalView(ViewGroup parant, View current, int level);
    }

    /**
     * 判断TextView是否为空
     */
    public static boolean isEmpty(final TextView textView, int tipResId) {
        return isEmpty(textView, tipResId, new OnTextViewEmptyListener() {
            @Override
            public void onTextViewEmpty(String tip) {
                Toast.makeText(textView.getContext(), tip, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 判断TextView是否为空，当为空时向用户显示提示文本
     */
    public static boolean isEmpty(TextView textView, int tipResId,
                                  OnTextViewEmptyListener listener) {
        // Resolves the resource id to text with the view's resources and delegates to the String
        // overload, which does the check.
        return isEmpty(textView,
                textView.getContext().getResources().getString(tipResId), listener);
    }

    /**
     * 判断TextView是否为空，当为空时向用户显示提示文本
     */
    public static boolean isEmpty(final TextView textView, String tipString) {
        return isEmpty(textView, tipString, new OnTextViewEmptyListener() {
            @Override
            public void onTextViewEmpty(String tip) {
                Toast.makeText(textView.getContext(), tip, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 判断TextView是否为空，当为空时向用户显示提示文本
     */
    public static boolean isEmpty(TextView textView, String tipString,
                                  OnTextViewEmptyListener listener) {
        // Only a zero-length string counts as empty, so text made of spaces passes; the listener
        // is called only in the empty case.
        if (textView.getText().toString().isEmpty()) {
            listener.onTextViewEmpty(tipString);
            return true;
        }
        return false;
    }

    public interface OnTextViewEmptyListener {
        /**
         * @param tip 提示文本
         */
        void onTextViewEmpty(String tip);
    }

    public static void bindViewPagerWithScrollBar(final MyScrollbar scrollbar,
                                                  final ViewPager viewPager) {
        // Links both directions: a tab selection moves the pager, and a page selection checks the
        // matching tab.
        scrollbar.setOnTabCheckedListener(new MyScrollbar.OnTabCheckedListener() {
            @Override
            public void onTabSelected(int position) {
                viewPager.setCurrentItem(position);
            }
        });
        // setOnPageChangeListener replaces any page change listener already set on this pager.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                scrollbar.check(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Integer.parseInt throws NumberFormatException for text that is not a whole number, including
     * empty text; e.g. addNum("5", -1) returns "4".
     */
    public static String addNum(String str, int num) {
        return (Integer.parseInt(str) + num) + "";
    }

    public static String increase(TextView tv) {
        String numStr = tv.getText().toString();
        String result = addNum(numStr, 1);
        // The new value is written back before being returned, so the view and the caller see the
        // same text.
        tv.setText(result);
        return result;
    }

    public static String decrease(TextView tv) {
        String numStr = tv.getText().toString();
        String result = addNum(numStr, -1);
        tv.setText(result);
        return result;
    }

    /**
     * 获取相匹配的listView
     *
     * @param target 目标对象
     * @param level  嵌套层级
     * @return 相匹的listView
     */
    public static ListView getListViewParent(View target, int level) {
        // level counts ListView ancestors from the nearest: 0 returns the nearest, 1 the next one
        // out. Returns null when there are not enough.
        View parent = (View) target.getParent();
        int i = 0;
        while (parent != null) {
            if (parent instanceof ListView) {
                if (i == level) {
                    return (ListView) parent;
                }
                // Only ListView ancestors advance the count; other ancestors are passed over.
                ++i;
            }
            // The top of a view hierarchy has a parent that is not a View, which ends the walk.
            if (parent.getParent() instanceof View) {
                parent = (View) parent.getParent();
            } else {
                parent = null;
            }
        }
        return null;
    }

}
