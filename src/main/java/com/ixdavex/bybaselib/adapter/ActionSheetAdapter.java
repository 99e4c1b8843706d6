/*
 * Supplies the rows of the bottom action sheet. buildViewAndHolder creates each row in code as a
 * centred TextView with fixed text size, colour, pressed-state background and minimum height.
 * bindView only sets the option's text.
 */
package com.ixdavex.bybaselib.adapter;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdavex.bybaselib.R;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.util.DeviceUtil;

/**
 * 底部弹出菜单（PopupUtil.showActionSheet）的选项
 */
public class ActionSheetAdapter extends MyBaseAdapter<String, TextView> {

    @Override
    public ViewHolderPair<TextView> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        TextView textView = new TextView(parent.getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(16);
        textView.setTextColor(parent.getContext().getResources().getColor(R.color.text_color));
        textView.setBackgroundResource(R.drawable.selector_action_sheet);
        // Converts a 48 dp minimum height to pixels for the current screen.
        textView.setMinHeight(DeviceUtil.dpToPx(48));
        // The TextView is both the row view and its holder, so bindView receives the row itself.
        return new ViewHolderPair<TextView>(textView, textView);
    }

    @Override
    public void bindView(String itemData, TextView h, int position) {
        h.setText(itemData);
    }
}
