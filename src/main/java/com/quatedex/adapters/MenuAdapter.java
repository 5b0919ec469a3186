/*
 * Binds the menu rows built by QuateDex.initMenu to a list. Each row is drawn either as a section
 * header or as an item with an icon and a checkbox or right arrow. The list is held by reference,
 * so the caller's changes to it show after notifyDataSetChanged. getView inflates row_menu only
 * when no recycled view is given and caches its children in a ViewHolder kept as the view's tag;
 * then it resets every child from the current row.
 */
package com.quatedex.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatedex.R;
import com.quatedex.adapters.rows.RowMenu;
import com.quatedex.controller.ColorController;

import java.util.List;

// Custom BaseAdapter for Main Menu App
public class MenuAdapter extends BaseAdapter {
	private Activity activity;
	private LayoutInflater layoutInflater;
	private List<RowMenu> listData;

	public MenuAdapter(Activity activity, List<RowMenu> listData) {
		this.activity = activity;
		layoutInflater = LayoutInflater.from(activity);
		this.listData = listData;
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns the index of the first row equal to the one at position, which is position
		// itself unless an earlier row is equal.
		return listData.indexOf(getItem(position));
	}

	@SuppressLint({"InflateParams", "ResourceAsColor"})
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;

		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.row_menu, null);
			viewholder.rlTitle = (RelativeLayout) convertView.findViewById(R.id.rlTitle);
			viewholder.rlItem = (RelativeLayout) convertView.findViewById(R.id.rlItem);
			viewholder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			viewholder.tvItem = (TextView) convertView.findViewById(R.id.tvItem);
			viewholder.ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
			viewholder.ivRight = (ImageView) convertView.findViewById(R.id.ivRight);
			viewholder.ivCheckbox = (ImageView) convertView.findViewById(R.id.ivCheckbox);

			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		RowMenu rowMenu = listData.get(position);

		// A recycled view may last have shown the other kind of row, so both strips get their
		// visibility and text set on every bind.
		viewholder.rlTitle.setVisibility(rowMenu.isTitle() ? View.VISIBLE : View.GONE);
		viewholder.rlItem.setVisibility(rowMenu.isTitle() ? View.GONE : View.VISIBLE);
		viewholder.rlItem.setBackgroundResource(rowMenu.isSelected ? R.drawable.list_selector_selected : R.drawable.list_selector);
		viewholder.tvTitle.setText(rowMenu.getTitle());
		viewholder.tvItem.setText(rowMenu.getTitle());

		// Icon 0 marks a row without an icon; the drawable is cleared too, so a recycled view does
		// not keep the previous row's icon.
		viewholder.ivIcon.setVisibility(rowMenu.getIcon() == 0 ? View.GONE : View.VISIBLE);
		if (rowMenu.getIcon() == 0) {
			viewholder.ivIcon.setImageDrawable(null);
		} else {
			viewholder.ivIcon.setImageResource(rowMenu.getIcon());
		}

		viewholder.ivCheckbox.setVisibility(rowMenu.isCheckbox() ? View.VISIBLE : View.GONE);
		// The check image is set even when it is hidden; checkbox rows show it in place of the
		// right arrow.
		viewholder.ivCheckbox.setImageResource((rowMenu.isChecked() ? R.drawable.ic_small_check_checked : R.drawable.ic_small_check_uncheck));
		viewholder.ivRight.setVisibility(rowMenu.isCheckbox() ? View.GONE : View.VISIBLE);

		// The icon gets ColorController's default tint, while the checkbox is tinted with
		// R.color.text.
		ColorController.setTintColor(activity, viewholder.ivIcon);
		ColorController.setTintColor(activity, viewholder.ivCheckbox, R.color.text);

		return convertView;
	}

	/**
	 * Cached children of one row view, kept as its tag so findViewById runs only once for each
	 * inflated view.
	 */
	public class ViewHolder {
		public RelativeLayout rlTitle, rlItem;
		public TextView tvTitle, tvItem;
		public ImageView ivIcon, ivRight, ivCheckbox;
	}
}
