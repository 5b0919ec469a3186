/*
 * Decodes a GIF file with Movie and draws it scaled to fit the view and centred. Each draw asks
 * for the next one, so the animation loops from the moment loadGif was called.
 */
package com.quatedex.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

// Plays an animated GIF, scaled to fit and centred
@SuppressWarnings("deprecation")
public class GIFView extends View {
	private Movie movie;
	private long start;

	public GIFView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadGif(String path) {
		movie = Movie.decodeFile(path);
		// Start of playback; onDraw takes the elapsed time modulo the duration to pick the frame.
		start = SystemClock.uptimeMillis();
		// Movie draws only in software
		setLayerType(LAYER_TYPE_SOFTWARE, null);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (movie == null || movie.width() == 0 || movie.height() == 0) return;
		int duration = movie.duration();
		movie.setTime(duration > 0 ? (int) ((SystemClock.uptimeMillis() - start) % duration) : 0);
		// Example: a 100x50 GIF in a 300x300 view scales by min(3, 6) = 3, then is shifted 75 px
		// down to centre it.
		float scale = Math.min((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
		canvas.translate((getWidth() - movie.width() * scale) / 2, (getHeight() - movie.height() * scale) / 2);
		canvas.scale(scale, scale);
		movie.draw(canvas, 0, 0);
		// Next frame
		invalidate();
	}
}
