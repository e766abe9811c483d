/*
 * Binds a list of Dictionary entries to radio buttons for picking a plate colour, keeping one
 * selected position that starts at 0. Each row's background drawable is chosen from the entry's
 * dictValue. Its text is the label minus its last character, so a label "ABC" shows as "AB". A
 * click reports the entry to the listener given to setListener, then moves the selection through
 * changeState, which redraws every row so only the new position is checked.
 */
package com.elvetor.boxunpark.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.model.entity.Dictionary;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:车牌颜色选择适配器
 */
public class AdapterCarColorDicType extends BaseAdapter {

	/**
	 * Replaced by the caller's list in the constructor, and the adapter reads that list directly;
	 * getCount treats a null list as empty.
	 */
	private List<Dictionary> dictionaryList = new ArrayList<Dictionary>();

	private Context context;
	/**
	 * 用于记录用户选择的位置
	 **/
	private int selectorPosition = 0;
	/**
	 * Must be set through setListener before any row is clicked, because the click handler calls
	 * it directly.
	 */
	private OnCheckedListener l;

	public AdapterCarColorDicType(Context context,
			List<Dictionary> dictionaryList) {
		this.context = context;
		this.dictionaryList = dictionaryList;

	}

	/**
	 * @param position
	 *            : notifyDataSetChange
	 * 
	 */
	public void changeState(int position) {
		// Only one index is stored, which is what keeps the choice single; notifying re-runs
		// getView for visible rows so the old row unchecks and the new one checks.
		selectorPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dictionaryList != null ? dictionaryList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return dictionaryList != null ? dictionaryList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return dictionaryList != null ? position : 0;
	}

	public OnCheckedListener getListener() {
		return l;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_car_color_dic_type, null);
			holder = new ViewHolder();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Looked up again on every bind, so the holder always refers to the button of the row
		// being bound.
		holder.rb = (RadioButton) convertView.findViewById(R.id.rb);

		// Values 1 to 6 each select a coloured radio-button drawable; an empty value or any other
		// value leaves the background as it is.
		if (!TextUtils.isEmpty(dictionaryList.get(position).getDictValue())) {
			if (dictionaryList.get(position).getDictValue()
					.equals("1")) {
				holder.rb.setBackground(context.getResources().getDrawable(
						R.drawable.rb_style_bule));
			} else if (dictionaryList.get(position).getDictValue()
					.equals("2")) {
				holder.rb.setBackground(context.getResources().getDrawable(
						R.drawable.rb_style_yellow));
			} else if (dictionaryList.get(position).getDictValue()
					.equals("3")) {
				holder.rb.setBackground(context.getResources().getDrawable(
						R.drawable.rb_style_green));
			} else if (dictionaryList.get(position).getDictValue()
					.equals("4")) {
				holder.rb.setBackground(context.getResources().getDrawable(
						R.drawable.rb_style_black));
			} else if (dictionaryList.get(position).getDictValue()
					.equals("5")) {
				holder.rb.setBackground(context.getResources().getDrawable(
						R.drawable.rb_style_white));
			} else if (dictionaryList.get(position).getDictValue()
					.equals("6")) {
				holder.rb.setBackground(context.getResources().getDrawable(
						R.drawable.rb_style_yellow_green));
			}
		}

		// label without its last character
		holder.rb.setText(TextUtils.isEmpty(dictionaryList.get(position)
				.getDictLabel()) ? "" : dictionaryList.get(position)
				.getDictLabel().substring(0, dictionaryList.get(position)
				.getDictLabel().length() - 1));

		// The selected row is checked and gets black text when its value is 5, white otherwise;
		// every other row is unchecked with the normal text colour. Both branches set the checked
		// state because a recycled row can carry the state of another position.
		if (selectorPosition == position) {
			holder.rb.setChecked(true);
			if (dictionaryList.get(position).getDictValue().equals("5")) {
				holder.rb.setTextColor(context.getResources().getColor(
						R.color.black));
			} else {
				holder.rb.setTextColor(context.getResources().getColor(
						R.color.white));
			}

		} else {
			holder.rb.setChecked(false);
			holder.rb.setTextColor(context.getResources().getColor(
					R.color.font_white_bg_text_color));
		}

		// A new listener is attached on each bind so the captured position matches this row; the
		// entry is reported before changeState redraws the list.
		holder.rb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				l.onCarNumColorChecked(dictionaryList.get(position));
				changeState(position);
			}
		});

		return convertView;
	}

	/**
	 * Created once per inflated row and stored as the view's tag so recycled rows reuse it.
	 */
	class ViewHolder {
		RadioButton rb;
	}

	public void setListener(OnCheckedListener l) {
		this.l = l;
	}

	/**
	 * Callback for a colour pick, given the Dictionary entry of the clicked row.
	 */
	public interface OnCheckedListener {
		void onCarNumColorChecked(Dictionary dictionary);
	}

}
