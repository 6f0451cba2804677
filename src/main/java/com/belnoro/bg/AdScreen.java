/*
 * Shows a screen of six promoted-game icons over a centred background, with a skip button that
 * moves on to a preset next screen. init decodes every bitmap and lays out the buttons, and draw
 * paints them on a canvas shifted by the centring offsets. touchDown opens a store page for a
 * tapped icon or arms skip, and touchUp completes the skip. setNext must be called before skip is
 * released, and dispose releases the buttons, so the screen must not be drawn afterwards.
 */
package com.belnoro.bg;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.net.Uri;
import android.util.Log;

import com.velletra.game.AbstractScreen;
import com.velletra.game.ScreenObject;
import com.velletra.game.SingleImageButton;
import com.velletra.game.StateImageButton;

import java.util.HashMap;
import java.util.Map;

/**
 * Ads screen
 */
public class AdScreen extends AbstractScreen {

	private Bitmap background;
	private Bitmap bgHeader;
	private Bitmap adHeader;

	/**
	 * Canvas translation, computed in init from the screen size and the background size and
	 * applied in draw.
	 */
	private int transX;
	private int transY;

	/**
	 * Logical drawing area, equal to the background size; the button and image positions below are
	 * relative to it.
	 */
	private int twidth;
	private int theight;

	private StateImageButton skip;
	private SingleImageButton[] ads;

	private AbstractScreen next;
	private Map<String, Object> nextParams = new HashMap<String, Object>();

	public AdScreen(GameManager screenManager, Resources resources,
			float width, float height) {
		super(screenManager, resources, width, height);
	}

	@Override
	protected void touchMove(int x, int y) {
	}

	public void dispose() {
		screenState = ScreenObject.State.TO_REMOVE;
		background = null;
		bgHeader = null;
		adHeader = null;

		// Requires init to have run, since ads and skip are only created there.
		for (int i = 0; i < ads.length; i++) {
			SingleImageButton ad = ads[i];
			ad.dispose();
		}
		ads = null;

		skip.dispose();
		skip = null;
	}

	public void setNext(AbstractScreen next) {
		this.next = next;
	}

	public void addParam(String key, Object value) {
		this.nextParams.put(key, value);
	}

	public void init() {
		BitmapFactory.Options ops = new BitmapFactory.Options();
		ops.inPurgeable = true;

		int bgW = GameManager.BG_W;
		int bgH = GameManager.BG_H;

		transX = centreOffset(width, bgW);
		transY = centreOffset(height, bgH);
		twidth = bgW;
		theight = bgH;

		background = BitmapFactory.decodeResource(resources,
				R.drawable.background, ops);
		bgHeader = BitmapFactory.decodeResource(resources,
				R.drawable.background_header, ops);
		adHeader = BitmapFactory.decodeResource(resources,
				R.drawable.header_ad, ops);
		Bitmap[] skipGfx = new Bitmap[] {
				BitmapFactory.decodeResource(resources, R.drawable.btn_skip, ops),
				BitmapFactory.decodeResource(resources, R.drawable.btn_skip_select,
						ops) };
		// Skip is centred horizontally, and its top sits two button heights above the bottom of
		// the logical area: a 60-pixel-tall image in an 800-high area gets y = 800 - 120 = 680.
		skip = StateImageButton.create(skipGfx, twidth / 2
				- skipGfx[0].getWidth() / 2, theight - (skipGfx[0].getHeight()
				* 4 / 2), false);

		// preparing ads
		this.ads = new SingleImageButton[6];
		// Icon order matches the ids handled in goToFreeGame, since button k gets appIcons[k].
		Bitmap[] appIcons = new Bitmap[6];
		appIcons[0] = BitmapFactory.decodeResource(resources, R.drawable.freegame_tommy, ops);
		appIcons[1] = BitmapFactory.decodeResource(resources, R.drawable.freegame_gs, ops);
		appIcons[2] = BitmapFactory.decodeResource(resources, R.drawable.freegame_touchme, ops);
		appIcons[3] = BitmapFactory.decodeResource(resources, R.drawable.freegame_vampires, ops);
		appIcons[4] = BitmapFactory.decodeResource(resources, R.drawable.freegame_ug, ops);
		appIcons[5] = BitmapFactory.decodeResource(resources, R.drawable.freegame_bbs, ops);
		
		float rows = 3;
		float cols = 2;
		
		// The layout takes its sizes from the first icon only and applies them to all six.
		float offsetH = appIcons[0].getHeight();
		// offsetW centres an icon in half the width: with width 480 and a 100-wide icon, (240 -
		// 100) / 2 = 70, so the columns start at x 70 and 310.
		float offsetW = (width/2) - appIcons[0].getWidth();
		offsetW /= 2;
		
		// Rows are spread over 60% of the screen height and start one icon height down: with
		// height 800 and an 80-high icon, the rows sit at y 80, 240 and 400.
		float adsContainerHeight = 60 * height / 100f;
		
		int k = 0;
		for (float i = 0; i < rows; i++) {
			for (float j = 0; j < cols; j++) {
				
				float ptX = offsetW + (j / cols) * width;
				float ptY = offsetH + (i / rows) * adsContainerHeight;
				PointF ptToAdd = new PointF(ptX, ptY );
				
				// k advances row by row, so k = row * 2 + column.
				this.ads[k] = new SingleImageButton((int) ptToAdd.x, (int) ptToAdd.y, appIcons[k]);
				k++;
			}
		}

		screenState = ScreenObject.State.READY;
	}

	public void update(int delta) {
	}

	public void draw(Canvas canvas) {

		canvas.save();
		// Everything below is drawn in logical coordinates; restore undoes the shift.
		canvas.translate(transX, transY);

		canvas.drawBitmap(background, twidth / 2 - background.getWidth() / 2,
				theight / 2 - background.getHeight() / 2, null);
		canvas.drawBitmap(bgHeader, twidth / 2 - bgHeader.getWidth() / 2, 0,
				null);
		// The ad header sits one of its own heights below the top of the logical area.
		canvas.drawBitmap(adHeader, twidth / 2 - adHeader.getWidth() / 2,
				adHeader.getHeight(), null);

		for (int i = 0; i < ads.length; i++) {
			SingleImageButton b = ads[i];
			canvas.drawBitmap(b.bitmap(), b.rect().left, b.rect().top, null);
		}

		canvas.drawBitmap(skip.bitmap(), skip.rect().left, skip.rect().top,
				null);

		canvas.restore();

	}

	public void input() {
	}

	@Override
	public void onBackPressed() {
	}

	@Override
	protected void touchDown(int x, int y) {
		// A press on skip only arms it, and navigation waits for touchUp. Icon taps open the store
		// immediately on touchDown, and every icon containing the point is opened.
		if (skip.rect().contains(x, y)) {
			skip.setPressed(true);
		} else {
			for (int i = 0; i < ads.length; i++) {
				if (ads[i].rect().contains(x, y)) {
					goToFreeGame(i);
				}
			}
		}
	}
	
	private void goToFreeGame(int id) {
		
		// Package name used when id is outside 0 to 5.
		String pname = "com.examplestudio.touchmeads";
		
		if( id == 0 ) {
			pname = "com.examplegames.pt";
		} else if( id == 1 ) {
			pname = "com.examplegames.gs";
		} else if( id == 2 ) {
			pname = "com.examplegames.touchmeads";
		} else if( id == 3 ) {
			pname = "com.examplegames.vampsfr1";
		} else if( id == 4 ) {
			pname = "com.examplegames.ug";
		} else if( id == 5 ) {
			pname = "com.examplegames.arkanoidads";
		}
		
		try {
			// Opens the store details page for the package with a VIEW intent; any failure, such
			// as no app handling the market scheme, is logged rather than thrown.
			Uri marketUri = Uri.parse("market://details?id=" + pname);
			Intent marketIntent = new Intent(Intent.ACTION_VIEW).setData(marketUri);
			manager.activity.startActivity(marketIntent);
		} catch (Throwable e) {
			Log.e(getClass().getSimpleName(), "Failed to load ads", e);
		}
	}

	@Override
	protected void touchUp(int x, int y) {
		// Only a release after a press on skip switches screens, wherever the finger is lifted;
		// the flag is cleared first, so one press switches once.
		if (skip.isPressed()) {
			skip.setPressed(false);
			manager.view.setNextScreen(next);
		}
	}

}
