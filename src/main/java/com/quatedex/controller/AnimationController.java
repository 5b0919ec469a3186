package com.quatedex.controller;

import android.view.View;
import android.view.animation.AlphaAnimation;

public class AnimationController {
	// A short fade that shows the click
	public static void setAnimationClick(View view) {
		AlphaAnimation animation = new AlphaAnimation(0.3f, 1f);
		animation.setDuration(300);
		view.startAnimation(animation);
	}
}
