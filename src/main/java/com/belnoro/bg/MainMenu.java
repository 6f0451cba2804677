/*
 * Draws and handles one of several menus (main buttons, settings toggles, about text, a grid of
 * game banners), with the active one picked by the mode field. Each mode decodes only its own
 * bitmaps in init. draw and the touch handlers branch on the same mode, so they expect those
 * assets to be loaded already. A press is only recorded in touchDown, and touchUp carries out the
 * action. Moving to another menu sets the mode on the screen registered as MAIN_MENU and asks the
 * view to switch to it, which runs init again for the new mode. Settings toggles are kept both in
 * manager fields and in the "settings" store.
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
import com.velletra.game.PersistManager;
import com.velletra.game.ScreenObject;
import com.velletra.game.SingleImageButton;
import com.velletra.game.StateImageButton;

import java.util.HashMap;
import java.util.Map;

public class MainMenu extends AbstractScreen {

	/**
	 * Menu modes held in mode. Each one chooses the assets init loads, the draw routine that runs
	 * and the touch branch that applies.
	 */
	public static final int MAIN = 0;

	public static final int SETTINGS = 1;

	public static final int MAIN_ABOUT = 2;

	public static final int ABOUT = 3;

	public static final int HELP = 4;

	public static final int FREE_GAMES = 5;

	/**
	 * rows times cols gives the free-games grid size. It must equal the six banners and six
	 * buttons made in init, because one counter k indexes both arrays.
	 */
	private float rows = 3f;

	private float cols = 2f;

	// Bitmaps, gfx
	private Bitmap logo;
	private Bitmap background;
	private Bitmap bgHeader;
	private Bitmap lady;
	private Bitmap settingsLabel;
	private Bitmap aboutLabel;
	private Bitmap freeGamesLabel;
	private Bitmap textFrame;

	// Buttons
	private StateImageButton[] buttons;

	/**
	 * Pair of toggle buttons placed at the same spot, with index 0 for on and 1 for off. Only the
	 * one at musicIndex is drawn or hit-tested. sound and vibra follow the same layout.
	 */
	private StateImageButton[] music;

	private StateImageButton[] sound;

	private StateImageButton[] vibra;

	/**
	 * Back button shared by the settings, about and free-games menus. init creates it whatever the
	 * mode is.
	 */
	private StateImageButton back;

	private StateImageButton help;

	private StateImageButton about;

	private SingleImageButton[] freeGames;

	/**
	 * Always 0 or 1 after init in SETTINGS mode. Each toggle in touchUp flips it together with the
	 * matching manager flag.
	 */
	private int musicIndex;

	private int soundIndex;

	private int vibraIndex;

	// Current menu mode
	private int mode = MAIN;

	// About info
	private String[] aboutLines;

	public MainMenu(GameManager manager, Resources resources, float width, float height) {
		super(manager, resources, width, height);
	}

	/**
	 * Only changes which branches draw and the touch handlers take. The assets for the new mode
	 * are loaded by the next init, so changeMenu sets the mode before the screen is entered again.
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}

	@Override
	public void dispose() {
		// The screen is marked for removal before any references are dropped. The nulls let the
		// next init begin without leftovers from the previous mode.
		screenState = ScreenObject.State.TO_REMOVE;

		background = null;

		logo = null;

		bgHeader = null;

		// Guarded because only the current mode's buttons were ever created. In MAIN mode, for
		// example, music, sound and vibra stay null.
		if (buttons != null) {
			for (int i = 0; i < buttons.length; i++) {
				buttons[i].dispose();
			}
		}
		buttons = null;

		lady = null;

		settingsLabel = null;

		if (music != null) {
			music[0].dispose();
			music[1].dispose();
			music = null;
		}

		if (sound != null) {
			sound[0].dispose();
			sound[1].dispose();
			sound = null;
		}

		if (vibra != null) {
			vibra[0].dispose();
			vibra[1].dispose();
			vibra = null;
		}

		if (back != null) {
			back.dispose();
			back = null;
		}

		aboutLabel = null;

		if (help != null) {
			help.dispose();
		}

		if (about != null) {
			about.dispose();
			about = null;
		}

		textFrame = null;

		freeGamesLabel = null;

		if (freeGames != null) {
			for (int i = 0; i < freeGames.length; i++) {
				freeGames[i].dispose();
			}
		}
		freeGames = null;
	}

	@Override
	public void init() {
		BitmapFactory.Options ops = new BitmapFactory.Options();
		// inPurgeable lets the platform reclaim the pixel memory of these decoded bitmaps when
		// memory runs low.
		ops.inPurgeable = true;

		background = BitmapFactory.decodeResource(resources, R.drawable.background, ops);
		logo = BitmapFactory.decodeResource(resources, R.drawable.logo, ops);
		lady = BitmapFactory.decodeResource(resources, R.drawable.background_girl, ops);
		bgHeader = BitmapFactory.decodeResource(resources, R.drawable.background_header, ops);

		Bitmap[] backGfx = new Bitmap[] { BitmapFactory.decodeResource(resources, R.drawable.btn_back, ops),
				BitmapFactory.decodeResource(resources, R.drawable.btn_back_select, ops) };
		// Centred horizontally, with its top at height minus 11/10 of its own height. With height
		// 480 and a 60-pixel button, y = 480 - 66 = 414, so its bottom edge sits 6 pixels above
		// the screen edge.
		back = StateImageButton.create(backGfx, (int) width / 2 - backGfx[0].getWidth() / 2, (int) height
				- backGfx[0].getHeight() * 11 / 10, false);

		int buttonLeft;
		int buttonDown;
		int margin;
		// Read the images to determine the main logo dimension
		Bitmap tempButton = BitmapFactory.decodeResource(resources, R.drawable.btn_play, ops);
		// btn_play is decoded here only to measure it. The right margin is 5% of the button width:
		// with width 800 and a 200-pixel button, 800 - 210 = 590.
		buttonLeft = (int) width - tempButton.getWidth() * 105 / 100;
		// Displays 320 pixels high or less start the column at a third of the height minus half a
		// button. Taller ones start at a quarter of the height. Both use a gap of a quarter of the
		// button height.
		if (BBActivity.DISP_HEIGHT <= 320) {
			margin = tempButton.getHeight() / 4;
			buttonDown = (int) height / 3 - tempButton.getHeight() / 2;
		} else {
			margin = tempButton.getHeight() / 4;
			buttonDown = (int) height / 4;
		}

		if (mode == MAIN) {
			buttons = new StateImageButton[4];

			Bitmap[] startGfx = new Bitmap[] { BitmapFactory.decodeResource(resources, R.drawable.btn_play, ops),
					BitmapFactory.decodeResource(resources, R.drawable.btn_play_select, ops) };

			Bitmap[] settingsGfx = new Bitmap[] {
					BitmapFactory.decodeResource(resources, R.drawable.btn_settings, ops),
					BitmapFactory.decodeResource(resources, R.drawable.btn_settings_select, ops) };

			Bitmap[] aboutGfx = new Bitmap[] { BitmapFactory.decodeResource(resources, R.drawable.btn_about, ops),
					BitmapFactory.decodeResource(resources, R.drawable.btn_about_select, ops) };

			Bitmap[] exitGfx = new Bitmap[] { BitmapFactory.decodeResource(resources, R.drawable.btn_exit, ops),
					BitmapFactory.decodeResource(resources, R.drawable.btn_exit_select, ops) };

			// Button i has its top at buttonDown + i*(h + margin). With h 60, margin 15 and
			// buttonDown 120, the tops are 120, 195, 270 and 345.
			for (int i = 0; i < 4; i++) {
				buttons[i] = StateImageButton.create(buttonLeft, buttonDown + i * (startGfx[0].getHeight() + margin),
						false);
			}

			// This order fixes the indices that touchUp acts on: 0 play, 1 settings, 2 about, 3
			// exit.
			buttons[0].setStates(startGfx, false);
			buttons[1].setStates(settingsGfx, false);
			buttons[2].setStates(aboutGfx, false);
			buttons[3].setStates(exitGfx, false);
		} else if (mode == SETTINGS) {
			settingsLabel = BitmapFactory.decodeResource(resources, R.drawable.header_settings, ops);
			textFrame = BitmapFactory.decodeResource(resources, R.drawable.frame, ops);

			// Music on/off
			Bitmap[] musicOnGfx = new Bitmap[] {
					BitmapFactory.decodeResource(resources, R.drawable.btn_musicon, ops),
					BitmapFactory.decodeResource(resources, R.drawable.btn_musicon_select, ops) };
			// Every toggle shares this left edge, which centres the music-on image horizontally.
			int frLeft = (int) width / 2 - musicOnGfx[0].getWidth() / 2;

			Bitmap[] musicOffGfx = new Bitmap[] {
					BitmapFactory.decodeResource(resources, R.drawable.btn_musicoff, ops),
					BitmapFactory.decodeResource(resources, R.drawable.btn_musicoff_select, ops) };

			// The three toggle rows stack with no gap: music's top at height/2 - 1.5h, sound's at
			// height/2 - h/2 and vibra's at height/2 + h/2. With height 480 and h 50, that gives
			// 165, 215 and 265.
			music = new StateImageButton[] {
					StateImageButton.create(musicOnGfx, frLeft, (int) height / 2 - musicOffGfx[0].getHeight() * 3 / 2,
							false),
					StateImageButton.create(musicOffGfx, frLeft,
							(int) height / 2 - musicOffGfx[0].getHeight() * 3 / 2, false) };

			// Sound on/off
			Bitmap[] soundOnGfx = new Bitmap[] {
					BitmapFactory.decodeResource(resources, R.drawable.btn_soundon, ops),
					BitmapFactory.decodeResource(resources, R.drawable.btn_soundon_select, ops) };
			Bitmap[] soundOffGfx = new Bitmap[] {
					BitmapFactory.decodeResource(resources, R.drawable.btn_soundoff, ops),
					BitmapFactory.decodeResource(resources, R.drawable.btn_soundoff_select, ops) };

			sound = new StateImageButton[] {
					StateImageButton.create(soundOnGfx, frLeft,
							(int) height / 2 - soundOffGfx[0].getHeight() / 2, false),
					StateImageButton.create(soundOffGfx, frLeft,
							(int) height / 2 - soundOffGfx[0].getHeight() / 2, false), };

			// Vibra on/off
			Bitmap[] vibraOnGfx = new Bitmap[] {
					BitmapFactory.decodeResource(resources, R.drawable.btn_vibraon, ops),
					BitmapFactory.decodeResource(resources, R.drawable.btn_vibraon_select, ops) };
			Bitmap[] vibraOffGfx = new Bitmap[] {
					BitmapFactory.decodeResource(resources, R.drawable.btn_vibraoff, ops),
					BitmapFactory.decodeResource(resources, R.drawable.btn_vibraoff_select, ops) };

			vibra = new StateImageButton[] {
					StateImageButton.create(vibraOnGfx, frLeft,
							(int) height / 2 + soundOffGfx[0].getHeight() / 2, false),
					StateImageButton.create(vibraOffGfx, frLeft,
							(int) height / 2 + soundOffGfx[0].getHeight() / 2, false), };

			// Only soundEnabled is refreshed from the stored settings here. Music and vibration
			// take the values already held in manager.
			Map<String, Object> params = PersistManager.loadParams(manager.activity, "settings");

			manager.soundEnabled = (Boolean) params.get("soundEnabled");
			Log.i(getClass().getSimpleName(), "!!!! manager.soundEnabled -> " + manager.soundEnabled);

			/*
			 * Below we consider that the order of the bitmaps is: - index 0 stands for the toggle that's on and index 1
			 * for the toggle that's off.
			 */
			musicIndex = manager.musicEnabled ? 0 : 1;
			soundIndex = manager.soundEnabled ? 0 : 1;
			vibraIndex = manager.vibraEnabled ? 0 : 1;

		} else if (mode == FREE_GAMES) {
			freeGamesLabel = BitmapFactory.decodeResource(resources, R.drawable.header_free_games, ops);
			freeGames = new SingleImageButton[6];

			Bitmap[] banners = new Bitmap[] {
					BitmapFactory.decodeResource(resources, R.drawable.freegame_tommy, ops),
					BitmapFactory.decodeResource(resources, R.drawable.freegame_gs, ops),
					BitmapFactory.decodeResource(resources, R.drawable.freegame_touchme, ops),
					BitmapFactory.decodeResource(resources, R.drawable.freegame_vampires, ops),
					BitmapFactory.decodeResource(resources, R.drawable.freegame_ug, ops),
					BitmapFactory.decodeResource(resources, R.drawable.freegame_bbs, ops) };

			// offsetW centres a banner inside a half-width column, and the rows are spread over
			// 60% of the height starting one banner height down. With width 800, height 480 and a
			// 300x100 banner: x is 50 or 450, and y is 100, 196 or 292.
			float offsetH = banners[0].getHeight();
			float offsetW = (width / 2f - banners[0].getWidth()) / 2f;

			float gridHeight = height * 60f / 100f;

			int k = 0;
			PointF anchorPoint;
			// The loops fill the grid row by row, so banner k sits at row k/2 and column k%2. The
			// same k is later passed to goToFreeGame as the id.
			for (float i = 0; i < rows; i = i + 1) {
				for (float j = 0; j < cols; j = j + 1) {

					anchorPoint = new PointF((width * (j / cols)) + offsetW, offsetH + (i / rows) * gridHeight);

					freeGames[k] = new SingleImageButton((int) anchorPoint.x, (int) anchorPoint.y, banners[k]);

					k++;
				}
			}
		} else if (mode == ABOUT) {
			aboutLabel = BitmapFactory.decodeResource(resources, R.drawable.header_about, ops);
			textFrame = BitmapFactory.decodeResource(resources, R.drawable.frame, ops);
			// Short displays use a separate about string. Both strings are wrapped to 90% of the
			// frame width.
			if (BBActivity.DISP_HEIGHT <= 320) {
				aboutLines = manager.imageFont.wrap(resources.getString(R.string.about_text_240x320),
						textFrame.getWidth() * 9 / 10);
			} else {
				aboutLines = manager.imageFont.wrap(resources.getString(R.string.about_text),
						textFrame.getWidth() * 9 / 10);
			}
		}

		manager.setAdVisibility(true);

		// READY is set only after every asset for the current mode has been decoded.
		screenState = ScreenObject.State.READY;
	}

	@Override
	public void update(int delta) {

	}

	@Override
	public void draw(Canvas canvas) {
		// The background is drawn first so each menu paints over it. A mode that has no branch
		// here gets only the background.
		drawBackground(canvas);
		if (mode == MAIN) {
			drawMain(canvas);
		} else if (mode == SETTINGS) {
			drawSettings(canvas);
		} else if (mode == FREE_GAMES) {
			drawFreeGames(canvas);
		} else if (mode == ABOUT) {
			drawAbout(canvas);
		}
	}

	/**
	 * The label's top edge sits one label height below the top of the screen. The about and
	 * settings labels are placed the same way.
	 */
	private void drawFreeGames(Canvas canvas) {
		// label
		canvas.drawBitmap(freeGamesLabel, width / 2 - freeGamesLabel.getWidth() / 2, freeGamesLabel.getHeight(), null);

		for (int i = 0; i < freeGames.length; i++) {
			canvas.drawBitmap(freeGames[i].bitmap(), freeGames[i].rect().left, freeGames[i].rect().top, null);
		}
		// back button
		canvas.drawBitmap(back.bitmap(), back.rect().left, back.rect().top, null);
	}

	private void drawAbout(Canvas canvas) {
		// label
		canvas.drawBitmap(aboutLabel, width / 2 - aboutLabel.getWidth() / 2, aboutLabel.getHeight(), null);

		// the text plate
		canvas.drawBitmap(textFrame, width / 2 - textFrame.getWidth() / 2, height / 2 - textFrame.getHeight() / 2, null);
		// Text is laid out around the screen centre, which is also where the frame drawn just
		// above is centred.
		manager.imageFont.write(canvas, aboutLines, (int) width / 2, (int) height / 2, 96, 0, 0);

		// back button
		canvas.drawBitmap(back.bitmap(), back.rect().left, back.rect().top, null);
	}

	private void drawBackground(Canvas canvas) {
		canvas.drawBitmap(background, width / 2 - background.getWidth() / 2, height / 2 - background.getHeight() / 2,
				null);

		// The header is drawn at the origin, on top of the centred background.
		canvas.drawBitmap(bgHeader, 0, 0, null);
	}

	private void drawSettings(Canvas canvas) {
		// label
		canvas.drawBitmap(settingsLabel, width / 2 - settingsLabel.getWidth() / 2, settingsLabel.getHeight(), null);

		canvas.drawBitmap(textFrame, width / 2 - textFrame.getWidth() / 2, height / 2 - textFrame.getHeight() / 2, null);
		// Only the entry at the current index is drawn, so flipping an index is all it takes to
		// show the other state.
		canvas.drawBitmap(music[musicIndex].bitmap(), music[musicIndex].rect().left, music[musicIndex].rect().top, null);
		canvas.drawBitmap(sound[soundIndex].bitmap(), sound[soundIndex].rect().left, sound[soundIndex].rect().top, null);
		canvas.drawBitmap(vibra[vibraIndex].bitmap(), vibra[vibraIndex].rect().left, vibra[vibraIndex].rect().top, null);

		// back button
		canvas.drawBitmap(back.bitmap(), back.rect().left, back.rect().top, null);

	}

	/**
	 * The figure is drawn at the left edge with its top at five sixths of the logo height: a
	 * 120-pixel logo puts it at 100. The logo is drawn after it, so the logo sits on top.
	 */
	private void drawMain(Canvas canvas) {
		// lady behind main menu
		canvas.drawBitmap(lady, 0, logo.getHeight() - logo.getHeight() / 6, null);

		// The logo
		canvas.drawBitmap(logo, width / 2 - logo.getWidth() / 2, height / 2 - background.getHeight() / 2, null);

		// play, settings, about, exit (objects)
		for (int i = 0; i < buttons.length; i++) {
			canvas.drawBitmap(buttons[i].bitmap(), buttons[i].rect().left, buttons[i].rect().top, null);
		}

	}

	@Override
	public void input() {

	}

	@Override
	protected void touchDown(int x, int y) {
		// Only marks buttons as pressed, and the action waits for touchUp. In the main menu the
		// loop stops at the first hit, so at most one button is marked.
		if (mode == MAIN) {
			for (int i = 0; i < buttons.length; i++) {
				if (buttons[i].rect().contains(x, y)) {
					buttons[i].setPressed(true);
					break;
				}
			}
		} else if (mode == SETTINGS) {
			if (back.rect().contains(x, y)) {
				back.setPressed(true);
			}

			// The checks are independent, so one touch can mark every toggle whose rectangle
			// contains it, as well as back.
			if (music[musicIndex].rect().contains(x, y)) {
				Log.i(getClass().getSimpleName(), "music touched");
				music[musicIndex].setPressed(true);
			}

			if (sound[soundIndex].rect().contains(x, y)) {
				sound[soundIndex].setPressed(true);
				Log.i(getClass().getSimpleName(), "sound touched");
			}

			if (vibra[vibraIndex].rect().contains(x, y)) {
				vibra[vibraIndex].setPressed(true);
				Log.i(getClass().getSimpleName(), "vibra touched");
			}
		} else if (mode == MAIN_ABOUT) {
			if (help.rect().contains(x, y)) {
				help.setPressed(true);
			} else if (about.rect().contains(x, y)) {
				about.setPressed(true);
			} else if (back.rect().contains(x, y)) {
				back.setPressed(true);
			}
		} else if (mode == ABOUT) {
			if (back.rect().contains(x, y)) {
				back.setPressed(true);
			}
		} else if (mode == FREE_GAMES) {
			// The banner loop stops at its first hit, but back is tested on its own, so both can
			// be marked.
			for (int i = 0; i < freeGames.length; i++) {
				if (freeGames[i].rect().contains(x, y)) {
					freeGames[i].setPressed(true);
					break;
				}
			}
			if (back.rect().contains(x, y)) {
				back.setPressed(true);
			}
		}
	}

	@Override
	protected void touchUp(int x, int y) {
		if (mode == MAIN) {
			// The action follows the pressed flags set in touchDown. The release coordinates are
			// not tested.
			int pressedIndex = -1;
			for (int i = 0; i < buttons.length; i++) {
				if (buttons[i].isPressed()) {
					buttons[i].setPressed(false);
					pressedIndex = i;
					break;
				}
			}
			if (pressedIndex != -1) {
				// The episode list is chosen on both branches.
				if (pressedIndex == 0) {
					if (BBActivity.DISP_HEIGHT <= 320) {
						manager.view.setNextScreen(manager.getScreen(GameManager.SELECT_EPISODE));
					} else {
						manager.view.setNextScreen(manager.getScreen(GameManager.SELECT_EPISODE));
					}
				} else if (pressedIndex == 1) {
					changeMenu(SETTINGS);
				} else if (pressedIndex == 2) {
					changeMenu(ABOUT);
				}

				// Exit ends the whole process and returns at once, so nothing after it runs.
				if (pressedIndex == 3) {
					Log.i(getClass().getSimpleName(), "onTouch:About to kill the app ...");
					System.exit(0);
					return;
				}
			}
		} else if (mode == SETTINGS) {
			// All pressed flags are cleared first, and then each marked toggle is applied.
			boolean saveMusic = false;
			boolean saveSound = false;
			boolean saveVibra = false;

			if (music[musicIndex].isPressed()) {
				music[musicIndex].setPressed(false);
				saveMusic = true;
			}
			if (sound[soundIndex].isPressed()) {
				sound[soundIndex].setPressed(false);
				saveSound = true;
			}
			if (vibra[vibraIndex].isPressed()) {
				vibra[vibraIndex].setPressed(false);
				saveVibra = true;
			}

			// The index and the manager flag flip together, which keeps index 0 paired with
			// enabled. Only this key goes into a fresh map saved under "settings", and then music
			// is started or paused to match.
			if (saveMusic) {
				/*
				 * Toggle music  
				 */
				if (musicIndex == 0) {
					manager.musicEnabled = false;
					musicIndex = 1;
				} else if (musicIndex == 1) {
					manager.musicEnabled = true;
					musicIndex = 0;
				}

				Map<String, Object> params = new HashMap<String, Object>();
				params.put("musicEnabled", manager.musicEnabled);
				PersistManager.saveParams(manager.activity, "settings", params);
				if (manager.musicEnabled) {
					manager.playMusic();
				} else {
					manager.pauseMusic();
				}
			}

			if (saveSound) {
				/*
				 * Toggle sound effects 
				 */
				if (soundIndex == 0) {
					manager.soundEnabled = false;
					soundIndex = 1;
				} else if (soundIndex == 1) {
					manager.soundEnabled = true;
					soundIndex = 0;
				}

				Map<String, Object> params = new HashMap<String, Object>();
				params.put("soundEnabled", manager.soundEnabled);
				PersistManager.saveParams(manager.activity, "settings", params);
			}

			if (saveVibra) {
				/*
				 * Toggle vibra 
				 */
				if (vibraIndex == 0) {
					manager.vibraEnabled = false;
					vibraIndex = 1;
				} else if (vibraIndex == 1) {
					manager.vibraEnabled = true;
					vibraIndex = 0;
					// manager.vibra(300L) is called only when vibration is being switched on.
					manager.vibra(300L);
				}

				Map<String, Object> params = new HashMap<String, Object>();
				params.put("vibraEnabled", manager.vibraEnabled);
				PersistManager.saveParams(manager.activity, "settings", params);
			}

			if (back.isPressed()) {
				back.setPressed(false);
				changeMenu(MAIN);
			}
		} else if (mode == MAIN_ABOUT) {
			if (help.isPressed()) {
				help.setPressed(false);
			} else if (about.isPressed()) {
				about.setPressed(false);
			} else if (back.isPressed()) {
				back.setPressed(false);
				changeMenu(MAIN);
			}
		} else if (mode == ABOUT) {
			if (back.isPressed()) {
				back.setPressed(false);
				changeMenu(MAIN);
			}
		} else if (mode == FREE_GAMES) {
			// Same pattern as the main menu: clear the first pressed banner and remember its index
			// as the game id.
			int freeGameId = -1;
			for (int i = 0; i < freeGames.length; i++) {
				if (freeGames[i].isPressed()) {
					freeGames[i].setPressed(false);
					freeGameId = i;
					break;
				}
			}
			if (freeGameId != -1) {
				goToFreeGame(freeGameId);
			}
			if (back.isPressed()) {
				back.setPressed(false);
				changeMenu(MAIN);
			}
		}
	}

	@Override
	protected void touchMove(int x, int y) {
	}

	@Override
	public void onBackPressed() {
		// In the main menu, back ends the process. Every other mode returns to the main menu.
		if (mode == MAIN) {
			Log.i(getClass().getSimpleName(), "onBackPressed:About to kill the app ...");
			System.exit(0);
		} else if (mode == ABOUT || mode == MAIN_ABOUT || mode == HELP || mode == SETTINGS || mode == FREE_GAMES) {
			changeMenu(MAIN);
		}
	}

	/**
	 * The MAIN_MENU screen must be a MainMenu or the cast throws. The mode is set before the
	 * switch so that the next init loads that mode's assets.
	 */
	private void changeMenu(int mode) {
		MainMenu mainMenu = (MainMenu) manager.getScreen(GameManager.MAIN_MENU);
		mainMenu.setMode(mode);
		manager.view.setNextScreen(mainMenu);
	}

	/**
	 * The id is turned into a package name, and any id outside 0 to 5 keeps the initial default. A
	 * details URI for that package is then opened with ACTION_VIEW. Any Throwable, such as no app
	 * being able to handle the intent, is logged instead of being thrown.
	 */
	private void goToFreeGame(int id) {
		String pname = "com.chillionfire.touchmeads";
		if (id == 0) {
			pname = "com.belnoro.pt";
		} else if (id == 1) {
			pname = "com.belnoro.gs";
		} else if (id == 2) {
			pname = "com.belnoro.touchmeads";
		} else if (id == 3) {
			pname = "com.belnoro.vampsfr1";
		} else if (id == 4) {
			pname = "com.belnoro.ug";
		} else if (id == 5) {
			pname = "com.belnoro.arkanoidads";
		}

		try {
			Uri marketUri = Uri.parse("market://details?id=" + pname);
			Intent marketIntent = new Intent(Intent.ACTION_VIEW).setData(marketUri);
			manager.activity.startActivity(marketIntent);
		} catch (Throwable e) {
			Log.e(getClass().getSimpleName(), "Failed to load ads", e);
		}
	}

}
