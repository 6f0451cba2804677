/*
 * Shows a loading bar: a fill image slides to the right inside a frame, and the frame is drawn
 * over it. update moves the offset x by one pixel whenever the accumulated delta goes above 20,
 * and wraps x back to 0 once it reaches the fill width. draw clips to the frame's rectangle so
 * only the part of the fill inside the frame shows.
 */
package com.belnoro.bg;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;

import com.velletra.game.ScreenObject;

public class ProgressScreen extends ScreenObject {

	private Bitmap bar;
	private Bitmap value;
	private int elapsedTime = 0;
	private int x = 0;

	public ProgressScreen(Resources resources, float width, float height) {
		super(resources, width, height);
	}

	@Override
	public void init() {
		BitmapFactory.Options ops = new BitmapFactory.Options();
		ops.inPurgeable = true;

		bar = BitmapFactory.decodeResource(resources, R.drawable.loading_frame, ops);
		value = BitmapFactory.decodeResource(resources, R.drawable.loading_center, ops);

	}

	@Override
	public void dispose() {
		bar = null;
		value = null;
	}

	@Override
	public void input() {
	}

	@Override
	public void update(int delta) {
		elapsedTime += delta;
		// The counter is reset to zero rather than reduced by 20, so any time past the threshold
		// is dropped.
		if (elapsedTime > 20) {
			elapsedTime = 0;
			x++;
			if (x >= value.getWidth()) {
				x = 0;
			}
		}

	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawColor(Color.BLACK);
		canvas.save();
		canvas.clipRect(width / 2 - bar.getWidth() / 2, height / 2 - bar.getHeight() / 2, width / 2 + bar.getWidth() / 2,
				height / 2 + bar.getHeight() / 2);
		// The fill's right edge sits at the frame's left edge plus x. At x = 0 it lies wholly
		// outside the clip, and it slides in by one pixel per step.
		canvas.drawBitmap(value, width / 2 - bar.getWidth() / 2 - value.getWidth() + x, height / 2 - bar.getHeight() / 2,
				null);
		canvas.restore();
		canvas.drawBitmap(bar, width / 2 - bar.getWidth() / 2, height / 2 - bar.getHeight() / 2, null);

	}

	@Override
	protected void touchDown(int x, int y) {
	}

	@Override
	protected void touchMove(int x, int y) {
	}

	@Override
	protected void touchUp(int x, int y) {
	}

	@Override
	public void onBackPressed() {
		// do nothing here
	}

}
