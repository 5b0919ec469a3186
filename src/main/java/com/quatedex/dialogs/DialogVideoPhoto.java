package com.quatedex.dialogs;

public class DialogVideoPhoto {
	// Name of the extra that carries the path of the video to play
	public static final String videoURL = "videoURL";
}
