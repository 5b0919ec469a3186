/*
 * Holds one photo's file path for the photo slide list.
 */
package com.quatedex.adapters.rows;

public class RowPhoto {
	private String path;

	public RowPhoto(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}
}
