package com.quatedex.adapters.rows;

// One row of the drawer menu: a section title, a plain action or a checkbox setting
public class RowMenu {
	private int icon;
	private String title;
	private boolean isTitle, isCheckbox, isChecked;
	public boolean isSelected;

	public RowMenu(int icon, String title, boolean isTitle, boolean isSelected, boolean isCheckbox, boolean isChecked) {
		this.icon = icon;
		this.title = title;
		this.isTitle = isTitle;
		this.isSelected = isSelected;
		this.isCheckbox = isCheckbox;
		this.isChecked = isChecked;
	}

	public int getIcon() {
		return icon;
	}

	public String getTitle() {
		return title;
	}

	public boolean isTitle() {
		return isTitle;
	}

	public boolean isCheckbox() {
		return isCheckbox;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setIsChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
}
