/*
 * Backs a list of editable drug rows, each with name, spec, company and an amount stepper, and
 * writes every edit straight into the shared list of DrugPlateBean objects. Each row's EditTexts
 * carry their current list index as a tag. Text watchers attached once per inflated view read that
 * tag on every change and pass the text to savaData, which stores it in the matching bean field.
 * getView must retag a recycled row before setting its text, so that the save watchers fired by
 * setText write into the right bean. Adding or deleting a row changes the list and then calls
 * notifyDataSetChanged so every row is rebound.
 */
package com.valdevia.internet.patient.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.alertView.AlertOnItemClickListener;
import com.ixdavex.bybaselib.view.alertView.MyAlertView;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.bean.DrugPlateBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:药品清单数据适配器
 */
public class DrugPlateAdapter extends BaseAdapter {
	// 数据
	private List<DrugPlateBean> list = new ArrayList<DrugPlateBean>();
	private final Context context;

	/**
	 * 构造器
	 * 
	 * @param context
	 * @param list
	 */
	public DrugPlateAdapter(Context context, List<DrugPlateBean> list) {
		this.context = context;
		// The caller's list object itself is kept, not a copy, so row edits, addItem and deletItem
		// all change that list, and getAllItem returns it with the typed values; a null list makes
		// getCount throw.
		this.list = list;
	}

	/**
	 * 获取所有items
	 * 
	 * @return
	 */
	public List<DrugPlateBean> getAllItem() {
		return list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public DrugPlateBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the index, so after a delete the rows below take new ids.
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		// 新建一个变量，避免内部调用时的编译错误
		final ViewHolder viewHolder;
		// A freshly inflated row gets its holder, tags and save watchers here; the watchers stay
		// attached for as long as the view is recycled.
		if (null == view) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.adapter_drug_plate, null);
			viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
			viewHolder.et_drugName = (EditText) view.findViewById(R.id.et_drugName);
			viewHolder.et_spec = (EditText) view.findViewById(R.id.et_spec);
			viewHolder.et_company = (EditText) view.findViewById(R.id.et_company);
			viewHolder.tv_count_jian = (TextView) view.findViewById(R.id.tv_count_jian);
			viewHolder.et_amount = (EditText) view.findViewById(R.id.et_amount);
			viewHolder.tv_count_jia = (TextView) view.findViewById(R.id.tv_count_jia);
			viewHolder.tv_delete = (TextView) view.findViewById(R.id.tv_delete);

			// The tag is the index the save watchers read at change time, so it must always match
			// the bean this row currently shows.
			viewHolder.tv_title.setTag(position);
			viewHolder.et_drugName.setTag(position);
			viewHolder.et_spec.setTag(position);
			viewHolder.et_company.setTag(position);
			viewHolder.et_amount.setTag(position);

			// 自动保存数据
			savingPosition(viewHolder, viewHolder.et_drugName, "drugName", position);
			// The type strings passed here must match the ones savaData compares, or edits to that
			// field are not stored.
			savingPosition(viewHolder, viewHolder.et_spec, "spec", position);
			savingPosition(viewHolder, viewHolder.et_company, "company", position);
			savingPosition(viewHolder, viewHolder.et_amount, "amount", position);

			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
			// Focus is cleared on the three text fields before the row is reused, so a field still
			// focused from the old row does not keep that focus over new content; the amount field
			// is left as it is.
			loseFoucus(viewHolder);

			// Retagging comes before the setText calls below, because each setText fires the save
			// watcher, which would otherwise copy this row's text into the bean of the row the
			// view showed before.
			viewHolder.tv_title.setTag(position);
			viewHolder.et_drugName.setTag(position);
			viewHolder.et_spec.setTag(position);
			viewHolder.et_company.setTag(position);
			viewHolder.et_amount.setTag(position);

			// The delete control is only offered when at least two rows exist, so the last row
			// cannot be removed from a reused view.
			if (getCount() > 1) {
				viewHolder.tv_delete.setVisibility(View.VISIBLE);
			} else {
				viewHolder.tv_delete.setVisibility(View.GONE);
			}

		}

		// The title numbers rows from 1, e.g. position 2 shows "药品3名称", and renumbers after a
		// delete because every row is rebound.
		viewHolder.tv_title.setText("药品" + (position + 1) + "名称");
		// Each setText triggers the attached save watcher, which writes the same value back into
		// the bean at the tagged position.
		viewHolder.et_drugName.setText(list.get(position).getDrugName());
		viewHolder.et_spec.setText(list.get(position).getSpec());
		viewHolder.et_company.setText(list.get(position).getCompany());
		viewHolder.et_amount.setText(list.get(position).getAmount());

		// The flag keeps this clamping watcher to one per holder; without it, each rebind of a
		// recycled view would add another watcher.
		if (!viewHolder.amountWatched) {
			viewHolder.amountWatched = true;
			viewHolder.et_amount.addTextChangedListener(new TextWatcher() {

				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					// The text is parsed with a fallback argument of 1; a typed 0 or a negative
					// number is replaced by "1", and that replacement passes through the save
					// watcher into the bean.
					int num_total = StringUtils.toInt(viewHolder.et_amount.getText().toString().trim(), 1);
					if (num_total <= 0) {
						viewHolder.et_amount.setText("1");
					}
				}

				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {

				}

				public void afterTextChanged(Editable s) {
				}
			});
		}

		// setOnClickListener replaces the previous listener, so each bind installs a stepper that
		// refers to the row's current position.
		viewHolder.tv_count_jian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int count = StringUtils.toInt(viewHolder.et_amount.getText().toString(), 1);
				// The amount never drops below 1: from "3" one tap gives "2", and from "1" nothing
				// changes.
				if (count > 1) {
					count--;
					viewHolder.et_amount.setText(count + "");
					list.get(position).setAmount(count + "");
				}
				// The caret is moved to the end of the amount text whether or not the value
				// changed.
				viewHolder.et_amount.setSelection(viewHolder.et_amount.getText().toString().length());
			}
		});

		viewHolder.tv_count_jia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int count = StringUtils.toInt(viewHolder.et_amount.getText().toString(), 1);
				// The amount is capped at 99: from "98" a tap gives "99", and further taps leave
				// it there.
				if (count < 99) {
					count += 1;
					viewHolder.et_amount.setText(count + "");
					list.get(position).setAmount(count + "");
				}
				viewHolder.et_amount.setSelection(viewHolder.et_amount.getText().toString().length());
			}
		});

		viewHolder.tv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new MyAlertView("提示",
						"确定删除此条药品？", "取消", new String[] {
								"确定" }, null, context,
						MyAlertView.Style.Alert, new AlertOnItemClickListener() {
							@Override
							public void onItemClick(Object o, int p) {
								// Only a callback value of 0 deletes the row; any other value
								// leaves the list unchanged.
								if (p == 0) {
									deletItem(position);
								}
							}
						}).setCancelable(true).show();
			}
		});
		return view;
	}

	/**
	 * 删除item
	 * 
	 * @param position
	 */
	private void deletItem(final int position) {
		// The bean is looked up by index and removed as an object, then the whole list is rebound
		// so titles and tags follow the new order.
		list.remove(list.get(position));
		notifyDataSetChanged();
	}

	/**
	 * 添加一个空的item
	 */
	public void addItem() {
		// A new row starts with three empty strings and "1", so its amount begins at the stepper's
		// minimum.
		list.add(new DrugPlateBean("", "", "", "1"));
		notifyDataSetChanged();
	}

	/**
	 * Focus is cleared on the name, spec and company fields only.
	 */
	private void loseFoucus(ViewHolder viewHolder) {
		viewHolder.et_drugName.clearFocus();
		viewHolder.et_spec.clearFocus();
		viewHolder.et_company.clearFocus();
	}

	private void savaData(int position_1, String s, String type,
			ViewHolder viewHolder) {
		// An index at or past the end means the row behind this field no longer exists, for
		// example after a delete; the field loses focus and nothing is stored.
		if (position_1 >= list.size()) {
			if ("drugName".equals(type)) {
				viewHolder.et_drugName.clearFocus();
			} else if ("spec".equals(type)) {
				viewHolder.et_spec.clearFocus();
			} else if ("company".equals(type)) {
				viewHolder.et_company.clearFocus();
			} else if ("amount".equals(type)) {
				viewHolder.et_amount.clearFocus();
			}
			return;
		}
		DrugPlateBean bean_1 = list.get(position_1);
		if ("drugName".equals(type)) {
			bean_1.setDrugName(s);
		} else if ("spec".equals(type)) {
			bean_1.setSpec(s);
		} else if ("company".equals(type)) {
			bean_1.setCompany(s);
		} else if ("amount".equals(type)) {
			bean_1.setAmount(s);
		}
		// The bean was already changed in place; putting it back at the same index leaves the list
		// order as it was.
		list.set(position_1, bean_1);
	}

	private void savingPosition(ViewHolder viewHolder, final EditText ev,
			final String type, int position) {
		ev.addTextChangedListener(new ThisWatcher(viewHolder) {
			@Override
			public void afterTextChanged(Editable s, ViewHolder viewHolder) {
				// The index is read from the tag when the text changes, not from the position
				// captured at setup, so a recycled view stores into the row it shows now.
				int position_1 = (Integer) ev.getTag();
				savaData(position_1, s.toString(), type, viewHolder);
			}
		});
		// The focus listener receives focus changes but does nothing with them.
		ev.setOnFocusChangeListener(new ForcusChangeDate(viewHolder));
	}

	/**
	 * Adapts the three-method TextWatcher so that subclasses only implement afterTextChanged, with
	 * the row's holder passed in.
	 */
	private abstract class ThisWatcher implements TextWatcher {
		ViewHolder holder;

		public ThisWatcher(ViewHolder holder) {
			this.holder = holder;
		}

		@Override
		public void afterTextChanged(Editable s) {
			afterTextChanged(s, holder);
		}

		public abstract void afterTextChanged(Editable s, ViewHolder holder);

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

	}

	private class ForcusChangeDate implements View.OnFocusChangeListener {
		ViewHolder holder;

		public ForcusChangeDate(ViewHolder holder) {
			this.holder = holder;
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
		}
	}

	class ViewHolder {
		TextView tv_title;
		EditText et_drugName;
		EditText et_spec;
		EditText et_company;
		TextView tv_count_jian;// 数量减
		EditText et_amount;
		TextView tv_count_jia;
		TextView tv_delete;
		/**
		 * Set once the amount-clamping watcher has been attached to this holder's amount field.
		 */
		boolean amountWatched;
	}

}
