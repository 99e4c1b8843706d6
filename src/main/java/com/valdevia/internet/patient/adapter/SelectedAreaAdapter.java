/*
 * Lists Country entries grouped by initial letter and shows a letter header only on the first row
 * of each group. getView asks getSectionForPosition for the row's section, which is the character
 * code of its initial. It then compares the row with the first position that getPositionForSection
 * finds for that code. The list is held by reference and swapped through updateListView. Rows must
 * be in initial order for each group to get exactly one header.
 */
package com.valdevia.internet.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.bean.Country;

import java.util.List;

public class SelectedAreaAdapter extends BaseAdapter implements SectionIndexer {
	private List<Country> list = null;
	private final Context mContext;

	public SelectedAreaAdapter(Context mContext, List<Country> list) {
		this.mContext = mContext;
		// The caller's list itself is stored, not a copy.
		this.list = list;
	}

	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 * 
	 * @param list
	 */
	public void updateListView(List<Country> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return this.list.size();
	}

	public Country getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View view, ViewGroup arg2) {
		Country n = list.get(position);
		ViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_sort_listview, null);
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.tv_title);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.tv_catalog);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// Worked example: initials "A", "A", "B" give sections 65, 65 and 66. Positions 0 and 2
		// are the first rows with their codes and show headers, while position 1 hides its header.
		int section = getSectionForPosition(position); // 获得该选项的首字母

		if (position == getPositionForSection(section)) { // 该首字母分组的第一项显示字母标题
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(n.getInitial());
		} else {
			viewHolder.tvLetter.setVisibility(View.GONE);
		}
		viewHolder.tvTitle.setText(this.list.get(position).getName_cn());

		return view;

	}

	final static class ViewHolder {
		TextView tvLetter;   //分组的标题
		TextView tvTitle;   //分组的名称
	}

	// 根据位置获取首字母
	public int getSectionForPosition(int position) {

		return list.get(position).getInitial().charAt(0); // 返回首字母的char值
	}

	/**
	 * 根据首字母获取listview中第一次出现的位置
	 */
	public int getPositionForSection(int section) {
		// This is a linear scan from the top, so each getView costs a pass up to the group's
		// start. It returns -1 when no initial matches.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getInitial();
			char firstChar = sortStr.toUpperCase().charAt(0); // 取大写首字母，与传入的值进行比较
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * 提取英文的首字母，非英文字母用#代替。
	 * 
	 * @param str
	 * @return
	 */
	private String getAlpha(String str) {
		// Trims the string, takes its first character and uppercases it, so " delta" gives "D" and
		// "1st" gives "#". A string that is empty after trimming makes substring throw
		// StringIndexOutOfBoundsException.
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		// 正则表达式，判断首字母是否是英文字母，如果是字母就返回该字母，如果不是就返回"#"
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}

	}

	@Override
	public Object[] getSections() {
		return null;
	}
}
