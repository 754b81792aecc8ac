/*
 * Runs the worm game's main screen as one state machine keyed by the static state field: 0 is
 * play, 201 the pause menu, 202 the help image before a game, 203 the score and name screen, 212
 * the player's rise and fall, 214 the level splash, 215 and 216 the intro and outro scenes. update
 * advances the current state, paint draws it and the key and pointer handlers route input by it,
 * while onEnter re-registers TargetLock selection areas on every update. The level, the images and
 * deltaTime are static, so other classes share them and each new instance replaces them.
 */
package com.taltavik.game2;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.game.GameManager;
import com.taltavik.game.GameScreen;
import com.taltavik.game.Position;
import com.taltavik.game3.Device;
import com.taltavik.game3.GameApp;
import com.taltavik.game3.Preferences;
import com.taltavik.game3.Texture2;
import com.taltavik.ui.FontRenderer;
import com.taltavik.ui.FrameAnimation;

public class MainMenuScreen extends GameScreen {
	private static boolean menuLoaded;
	/**
	 * Static, so every instance sees one state; the constructor sets it to 202.
	 */
	private static int state;
	// Variables
	public static Texture2 pauseIcon;
	public static Texture2 pauseMenuImage;
	public static Texture2 gameOverImage;
	public static Texture2 helpImage;
	public static Texture2 bannerImage;
	public static Texture2  logoImage;
	public static Texture2 hintImage;

	public static GameApp app;
	public static WormLevel world;
	/**
	 * Time between the two latest update calls, in Device.getTime units.
	 */
	public static long deltaTime;
	private static boolean firstFrame;
	private static boolean busy;

	private Texture2[] introFrames;
	private Texture2[] splashFramesA;
	private Texture2[] splashFramesB;
	private Texture2 backdrop;
	private Texture2 tile;
	private AnimatedEntity leadSprite;
	private AnimatedEntity trailSprite;
	private AnimatedEntity midSprite;
	private AnimatedEntity rearSprite;
	private AnimatedEntity bigSprite;
	private Texture2 finalFrame;

	boolean enteringName;

	public Texture2  nameBoxImage;

	private Texture2[] frames1;

	private Texture2[] frames2;

	public int selectedIndex = -1;

	boolean dirty = false;

	public boolean visible;

	public boolean gameStarting;

	public boolean menuOpen;

	boolean initialized;

	public boolean soundOn;

	private int frameIndex;

	/**
	 * Kept true during play so the first onEnter in a menu layout locks TargetLock onto its first
	 * target, then cleared so the lock happens once.
	 */
	boolean redrawNeeded;

	/**
	 * Set by any key or pointer press; state 202 waits for it and startNewGame clears it.
	 */
	boolean inputReceived;

	private Position playPosition;
	private Position optionsPosition;
	private Position exitPosition;
	private Position helpPosition;
	private Position moreInfoPosition;
	private Position backPosition;
	private Position namePosition;
	private String splashStatus;
	boolean pendingNameEntry;
	boolean helpShown;
	boolean musicPaused;
	private int idleTicks;
	private long lastFrameTime;

	
	@SuppressWarnings("unused")
	public MainMenuScreen() {
		app = GameApp.instance;
		world = new WormLevel(app);
		world.init(this);
		FontRenderer.loadGlyphs();
		visible = true;
		gameStarting = false;
		menuOpen = false;
		initialized = false;
		selectedIndex = -1;
		frameIndex = 0;
		layer = 0;
		// Selection stays paused until onEnter resumes it in a menu layout.
		TargetLock.pause();
		redrawNeeded = true;
		inputReceived = false;
		soundOn = false;

		// With the 130-wide size set in onEnter, these three buttons span close to the x ranges
		// pointerPressed tests in state 201: 25..155, 180..305 and 330..460.
		playPosition = new Position(25.0f, GameManager.screenHeight / 2 - 70);
		optionsPosition = new Position(180.0f, GameManager.screenHeight / 2 - 70);
		exitPosition = new Position(330.0f, GameManager.screenHeight / 2 - 70);
		// At y 570 with the 150 by 150 size from onEnter they cover y 570..720, the band tested in
		// state 203.
		helpPosition = new Position(65.0f, 570.0f);
		moreInfoPosition = new Position(270.0f, 570.0f);

		namePosition = new Position(150.0f, 155.0f);
		backPosition = new Position(120.0f, 315.0f);
		try {
			
			firstFrame = false;
			state = 202;
			splashStatus = "";

			pendingNameEntry = false;
			helpShown = false;
			musicPaused = false;

			menuLoaded = false;
			busy = false;
			pauseMenuImage = new Texture2("MrWorm_wvga/pauseMenu.png");
			gameOverImage = new Texture2("MrWorm_wvga/premiumPaid/gameover.png");
			pauseIcon = new Texture2("MrWorm_wvga/pause.png");

			helpImage = (Device.isTilt()) ? FrameAnimation.loadTexture("MrWorm_wvga/help_tilt.png") : FrameAnimation.loadTexture("MrWorm_wvga/help_touch.png");

			initialized = true;
			idleTicks = 0;
			lastFrameTime = Device.getTime();
			Device.sync();


		} catch (Exception ex) {
			// A failed load is only printed: initialized stays false and every image after the
			// failing one keeps whatever it held before.
			System.out.println("Error:39nh:" + ex);

		}
	}

	@Override
	public void update() {
		deltaTime = Device.getTime() - lastFrameTime;
		lastFrameTime = Device.getTime();
		// Selection areas are rebuilt on every update, so a change of state takes effect on the
		// next tick.
		onEnter();
		switch (state) {
		case 0:
			world.update();
			world.logEvent("");

			if (!helpShown) {
				// game was started
				redrawNeeded = true;
			}
			break;
		case 202://help screen...
			TargetLock.pause();
			// Needs two updates after input: the first only marks the loading screen done, the
			// second starts play, because inputReceived stays set between them.
			if (inputReceived) {
				if (!app.loadingScreenDone) {
					app.loadingScreenDone = true;
					break;

				}
				// gameStarting comes from startNewGame, so a restart resets the level first; a
				// first game goes through startGame instead.
				if (gameStarting) {// its a restart
					WormLevel.resetLevel();
					restartGame();
					gameStarting = false;
				} else {
					startGame();
					restartGame();
				}
			}
			break;
		case 212: 
			// While the player's top is less than 70 above targetY it rises 3 per frame with
			// animation 7.
			if (WormLevel.targetY - WormLevel.player.getBounds().top < 70.0f) {
				WormLevel.player.setAnimation(7, false, -1);

				WormLevel.player.getBounds().top -= 3.0f;
			} else {
				// 99999 keeps the difference large, so the rise branch never returns; the player
				// then falls 6 * 3 / 2 = 9 per frame until top - 32 reaches the world height.
				WormLevel.targetY = 99999;
				if (WormLevel.player.getBounds().top - 32 < WormLevel.world
						.getHeight()) {

					WormLevel.player.setAnimation(7, false, -1);
					WormLevel.player.getBounds().top 	+= (6 * 3 / 2);
				} else {

					// A finished level leaves the state at 212.
					if (!WormLevel.finished) {
						state = 214;
					}
				}
			}
			break;
		case 214: 
			// Waits for paint to run drawSplash, so one splash frame is shown before this thread
			// sleeps 3 seconds and play resumes.
			if (splashStatus.equals("splashDrawn")) {
				try {
					Thread.sleep(3 * 1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				splashStatus = "";
				state = 0;
			}
			break;
			
		case 215 :
			updateIntro();
			break;
		case 216 :
			updateOutro();
			break;
		default:
			break;

		}

	}

	private void restartGame() {

		// Opens play with a touch at offsets from Device.randomRange(-300, 300).
		world.onTouch(randomOffset(), randomOffset());
		// Clearing this makes the next pass through state 202 again spend one update marking
		// loading done.
		app.loadingScreenDone = false;
		state = 0;
		if (GameApp.musicEnabled) {
			GameApp.playMusic(301);
		}		
	}

	private int randomOffset() {
		return Device.randomRange(-300, 300);
	}

	@Override
	public void paint(PolygonSpriteBatch spriteBatch, float alpha) {
	switch (state) {
	case 0:
		world.render(spriteBatch);
		break;
	case 201:
		drawStartScreen(spriteBatch);
		break;
	case 202://show help screen
		Texture2.draw(spriteBatch, MainMenuScreen.helpImage, 0, 0);
		// Prompt x is half the screen minus half the text width, and its y sits 20 px plus one
		// line height above the bottom; the key prompt is shifted 10 px further left.
		if( Device.isTilt())
			FontRenderer.drawText(spriteBatch, "Touch to continue",
					GameManager.screenWidth / 2
							- FontRenderer.measureText("Touch to continue")
							/ 2, GameManager.screenHeight - 20
							- FontRenderer.getLineHeight());
		else{
			FontRenderer.drawText(spriteBatch, "Press Any key To continue",
					GameManager.screenWidth / 2
							- FontRenderer.measureText("Press Any key To continue")
							/ 2 -10, GameManager.screenHeight - 20
							- FontRenderer.getLineHeight());
		}
		break;
	case 203:
		world.render(spriteBatch);
		drawPlayerName(spriteBatch);
		break;
	case 212 :
		world.setBatch(spriteBatch);
		WormLevel.player.draw(spriteBatch, WormLevel.player.bounds.left,
				WormLevel.player.bounds.top, 255, 0, 0, 255);
		break;
	case 214 ://shows splash 
		// drawSplash only records that it ran, which is what update's state 214 waits for.
		drawSplash(spriteBatch, WormLevel.level + 1, WormLevel.levelCount, "", 3000);
		break;
	case 215 :
		drawIntro(spriteBatch);	
		break;
	case 216 :
		drawOutro(spriteBatch);
		break;
	default:
		break;

	}
	}
	
	@Override
	public void paintGUI(PolygonSpriteBatch spriteBatch) { }

	// registers the selectable menu areas
	@Override
	public void onEnter() {
		// Help layout areas: the help box spans 65..215 by 570..720 and the back box 120..360 by
		// 315..400, matching the taps tested in state 203.
		if (helpShown) {
			TargetLock.clearTargets();
			TargetLock.resume();
			helpPosition.setSize(150, 150, true);
			TargetLock.addTarget(helpPosition, false);
			moreInfoPosition.setSize(150, 150, true);
			TargetLock.addTarget(moreInfoPosition, false);
			backPosition.setSize(240, 85, true);
			TargetLock.addTarget(backPosition, false);
			namePosition.setSize(170, 15, true);
			TargetLock.addTarget(namePosition, false);
			if (redrawNeeded) {
				TargetLock.lockAndRefresh(helpPosition);
				redrawNeeded = false;
			}
		}
		if (state == 201) {
			TargetLock.clearTargets();
			TargetLock.resume();
			playPosition.setSize(130, 137, true);
			TargetLock.addTarget(playPosition, false);
			// Play is locked before options and exit are added, and only on the first pass after
			// redrawNeeded was set.
			if (redrawNeeded) {
				TargetLock.lockAndRefresh(playPosition);
				redrawNeeded = false;
			}
				optionsPosition.setSize(130, 137, true);
				TargetLock.addTarget(optionsPosition, false);
				exitPosition.setSize(130, 137, true);
				TargetLock.addTarget(exitPosition, false);

		}
	}

	@Override
	public void keyPressed(int keyCode) {
		inputReceived = true;
		// Movement keys act only in states 0, 203 and 201, each sending a touch 10 px from the
		// player's top-left corner: 114 above, 115 below, 117 to the right, 116 to the left.
		if (state == 0 || state == 203
				|| state == 201) {
			if (keyCode == 114) {
				float x = WormLevel.player.bounds.left;
				float y = WormLevel.player.bounds.top - 10;

				world.onTouch(x, y);
			}
			if (keyCode == 115) {
				float x = WormLevel.player.bounds.left;

				float y = WormLevel.player.bounds.top + 10;
				world.onTouch(x, y);

			}
			if (keyCode == 117) {
				float x = WormLevel.player.bounds.left + 10;
				float y = WormLevel.player.bounds.top;
				world.onTouch(x, y);
			}
			if (keyCode == 116) {
				float x = WormLevel.player.bounds.left - 10;
				float y = WormLevel.player.bounds.top;
				world.onTouch(x, y);
			}

		}
	}

	@Override
	public void sendMessage(int msg, String name) {
		// A non-empty name wins; a null or empty one keeps the current name, except that the
		// default "Player" gets a random number appended. The name is saved either way.
		if (name != null && !name.isEmpty()) {
			GameApp.playerName = name;

		} else if (GameApp.playerName.equals("Player")) {
			GameApp.playerName = "Player" + Device.randomInt(99999);

		}
		Preferences.putString("playerName", GameApp.playerName);
	}

	public void drawPlayerName(PolygonSpriteBatch batch) {
		int index;
		int x;
		Texture2 glyphs[];
		Texture2.draw(batch, MainMenuScreen.gameOverImage, 0, 0);
		String scoreText = "" + WormLevel.score;
		glyphs = FontRenderer.toGlyphs(scoreText);
		x = FontRenderer.measureText(scoreText);
		// Score is centred 7 px left of middle (-17 + 10) and the name 17 px left; each glyph
		// advances by its width plus 1. The loop count comes from FontRenderer.textLength, not
		// from the array length.
		x = GameManager.screenWidth / 2 - x / 2 - 17 + 10;
		for (index = 0; index < FontRenderer.textLength; index++) {
				Texture2.draw(batch, glyphs[index], x, 257.5f);
			x += glyphs[index].getWidth() + 1;
		}

			glyphs = FontRenderer.toGlyphs(GameApp.playerName);
		x = FontRenderer.measureText(GameApp.playerName);
		x = GameManager.screenWidth / 2 - x / 2 - 17;
		for (index = 0; index < FontRenderer.textLength; index++) {
				Texture2.draw(batch, glyphs[index], x, 112.5f);
			x += glyphs[index].getWidth() + 1;
		}
	}

	public void drawStartScreen(PolygonSpriteBatch spriteBatch) {
		world.render(spriteBatch);
			// The pause menu image is centred over the level, which is drawn but not updated in
			// this state.
			Texture2.draw(spriteBatch, pauseMenuImage,
					GameManager.screenWidth / 2 - pauseMenuImage.getWidth() / 2,
					GameManager.screenHeight / 2 - pauseMenuImage.getHeight() / 2);

	}


	@Override
	public void handleSwipe(int direction, int pointer) {

	}

	@Override
	public void pointerDragged(int pointerId, int x, int y) {
	}

	@Override
	public void pointerReleased(int pointerId, int x, int y) {
		if (state == 0) {
			// In play, releases at x 115..300 or 0..115 within y 70..400 are forwarded as codes
			// 806 and 804; x 115 takes the first branch. keyPressed matches neither, so only
			// inputReceived is set.
			if (x >= 115 && x <= 300 && y >= 70 && y <= 400) {
				keyPressed(806);
			} else if (x >= 0 && x <= 115 && y >= 70 && y <= 400) {
				keyPressed(804);
			}
		}
	}

	@Override
	public void keyReleased(int keyCode) {
		if (state != 0
				&& state != 203
				&& state != 201) {
		}

	}

	@Override
	public void onPause() {
		switch (state) {
		case 0:
			// Pausing is skipped once the game is over.
			if (!WormLevel.gameOver) {
				pauseGame();
				}
			break;
		case 201:
			// Leaving the pause menu resumes play and pauses selection.
			returnToMenu();
			TargetLock.pause();
			break;
		default:
			break;

		}
	}

	@Override
	public void handleUserSelection(int choice, int layer) {
	}

	@Override
	public void unload() {
		FontRenderer.unloadGlyphs();
		initialized = false;
		// Both the static level world and this screen's world are disposed before the references
		// are nulled.
		WormLevel.world.dispose();
		
		world.disposeWorld();
		pauseMenuImage = null;
		pauseIcon = null;
	   hintImage = null;
	   helpImage = null;
	   bannerImage = null;
		logoImage = null;
		nameBoxImage = null;
		world = null;
		
	}

	public void startGame() {
		try {
			world.startGame();
		} catch (Exception ex) {
			// A failure is only printed; update still calls restartGame afterwards.
			System.out.println("error:gamestart:" + ex);
		}
	}

	public void enterName() {
		enteringName = true;
		Device.showTextInput(500, "Enter Name");
		menuOpen = false;
		// Goes straight to state 203 with helpShown set; enteringName is true only while this call
		// runs.
		openHelp();
		enteringName = false;
	}

	@Override
	public void onBackKey() {
		visible = true;
	}

	public void returnToMenu() {
		GameApp.resumeMusic();
		// Resumes play in state 0 with music back on.
		state = 0;
		GameApp.playSelectSound();
		visible = true;
		menuOpen = false;
	}

	public void startNewGame() {
		// Resets movement speeds and flags, then returns to state 202 with inputReceived cleared
		// so a fresh press is needed; gameStarting makes that pass reset the level.
		WormLevel.moveSpeed = 2.3f;
		WormLevel.turnSpeed = 2.15f;
		WormLevel.eatFlash = false;
		WormLevel.deathTint = false;
		WormLevel.pickupCount = 0;

		GameApp.playSelectSound();
		GameApp.pauseMusic();
		state = 202;
		inputReceived = false;
		gameStarting = true;
		menuOpen = false;
		helpShown = false;
		WormLevel.gameOver = false;

	}

	public void openLeaderboard() {
		GameApp.playSelectSound();
		GameApp.pauseMusic();
		GameMain.changeState(205);

	}

	@Override
	public void onResume() {
		visible = false;

		// A resume during play stops music while helpShown is set, and otherwise opens the pause
		// menu.
		if (state == 0) {

			if (helpShown) {
				GameApp.stopMusic();
			} else {
				pauseGame();
			}
		}

	}

	public void pauseGame() {
		// Music stops while the pause menu is open.
		menuOpen = true;
		GameApp.stopMusic();
		state = 201;
		GameApp.playSelectSound();
	}

	@Override
	public void pointerPressed(int pointer, int x, int y) {

		inputReceived = true;
		switch (state) {
		case 0:
			// test for pause;
			if (x >= GameManager.screenWidth - 4 - pauseIcon.getWidth()
					&& x <= GameManager.screenWidth - 4 && y <= pauseIcon.getHeight() + 5
					&& y >= 5) {
				if (!WormLevel.gameOver) {
					pauseGame();
				}
			} else {
				world.onTouch(x, y);
			}
			break;
		case 201:
			// Three columns over the vertical extent of the centred pause image: resume, new game
			// and leaderboard.
			if (x >= 25
					&& x <= 155
				&& y >= GameManager.screenHeight / 2 - pauseMenuImage.getHeight() / 2
				&& y <= GameManager.screenHeight / 2 + pauseMenuImage.getHeight() / 2) {
				returnToMenu();
				TargetLock.pause();
			} else if (x >= 180
					&& x <= 305
				&& y >= GameManager.screenHeight / 2 - pauseMenuImage.getHeight() / 2
				&& y <= GameManager.screenHeight / 2 + pauseMenuImage.getHeight() / 2) {
				startNewGame();
			} else if (x >= 330
					&& x <= 460
				&& y >= GameManager.screenHeight / 2 - pauseMenuImage.getHeight() / 2
				&& y <= GameManager.screenHeight / 2 + pauseMenuImage.getHeight() / 2) {
				openLeaderboard();
			}
			break;
		case 203:
			// Four boxes: new game, leaderboard, state 217 and name entry.
			if (x >= 65 && x <= 215 && y >= 570 && y <= 720) {
				startNewGame();
			} else if (x >= 270 && x <= 415 && y >= 570 && y <= 720) {
				openLeaderboard();
			} else if (x >= 120 && x <= 360 && y >= 315 && y <= 400) {
				GameApp.playSelectSound();
				GameMain.changeState(217);
			} else if (x >= 150 && x <= 320 && y >= 113 && y <= 170) {
				GameApp.playSelectSound();
				enteringName = true;
				enterName();
			}
			break;
		default:
			break;

		}

	}

	void openHelp() {
		helpShown = true;
		state = 203;
	}

	public void updateIntro(){
		leadSprite.updateMovement();
		trailSprite.updateMovement();
		rearSprite.updateMovement();
		bigSprite.updateMovement();
		// change worm and move
		if (bigSprite.bounds.left < 640) {
			trailSprite.velocity.x = -2;
			rearSprite.velocity.x = -2;
			trailSprite.setAnimation(1, false, -1);

			rearSprite.setAnimation(1, false, -1);
		}

		if (bigSprite.bounds.left < 150) {
			trailSprite.bounds.top = -200;
			bigSprite.velocity.x = 4;
			bigSprite.bounds.top = 296;
			bigSprite.setAnimation(1, false, -1);

		}
		// Past x 850 the intro hands over to the splash and drops every intro reference.
		if (leadSprite.bounds.left > 850) {
			state = 214;
			
			introFrames = null;
			splashFramesB = null;
			splashFramesA = null;
			frames2 = null;
			frames1 = null;
			backdrop = null;
			tile = null;
			bigSprite = null;
			rearSprite = null;
			trailSprite = null;
			leadSprite = null;
		}
	}

	public void drawIntro(PolygonSpriteBatch g) {

		Texture2.draw(g, backdrop, 0.0f, 0.0f);
		frameIndex = 0;
		while(frameIndex < 20) {
			Texture2.draw(g, backdrop, 0.0f, 0.0f);
			frameIndex++;
		}

		// Each sprite is drawn 100 to 105 px below its bounds top.
		leadSprite.draw(g, leadSprite .bounds.left,
				leadSprite .bounds.top + 102);
		trailSprite.draw(g, trailSprite.bounds.left,
				trailSprite.bounds.top + 105);
		rearSprite.draw(g, rearSprite.bounds.left, rearSprite.bounds.top + 105);
		bigSprite.draw(g, bigSprite.bounds.left, bigSprite.bounds.top + 102);
	}

	public void drawOutro(PolygonSpriteBatch g) {
		// state 119 marks the outro as finished, so only the final frame is drawn.
		if (leadSprite.state == 119) {
			Texture2.draw(g, finalFrame, 0, 0);
		} else {
			Texture2.draw(g, backdrop, 0, 0);
			frameIndex = 0;
			while(frameIndex<20) {
				// Twenty tiles 40 px apart along y 440, starting at x 0 through 760.
				Texture2.draw(g, tile, frameIndex * 40, 440);
				frameIndex++;
			}
			leadSprite.draw(g, leadSprite.bounds.left,
					leadSprite.bounds.top + 100);
			midSprite.draw(g, midSprite.bounds.left, midSprite.bounds.top + 105);
			bigSprite.draw(g, bigSprite.bounds.left, bigSprite.bounds.top + 102);
		}
	}

	public void updateOutro(){
		//Updating Ending Scene
		if (leadSprite.state == 119) {
			try {
				// Once finished, each update blocks 6 seconds and the state stays 216.
				Thread.sleep(1000*6);
			} catch (Exception e) {	}
		}
		else{
		leadSprite.updateMovement();
		midSprite.updateMovement();
		bigSprite.updateMovement();

		// Runs once, because state 69 marks the stop as done.
		if (leadSprite.bounds.left > 500 && leadSprite.animationIndex != 1
				&& leadSprite.state != 69) {
			leadSprite.setAnimation(1, false, -1);
			leadSprite.velocity.x = 0;
			bigSprite.setAnimation(1, false, -1);
			bigSprite.velocity.x = 0;
			bigSprite.bounds.top = 277;
			bigSprite.bounds.left += 30;

			// bigSprite.state becomes a countdown: about 21 frames pass before it
			// drops below zero and the sprites leave.
			bigSprite.state = 20;
			leadSprite.state = 69;
		}
		// The else branch decrements bigSprite.state on every other frame too, so the count only
		// matters after it is set to 20.
		if (bigSprite.animationIndex == 1 && bigSprite.state < 0) {
				bigSprite.velocity.x = 3;
				bigSprite.velocity.y = -2;
				leadSprite.setAnimation(2, false, -1);
				leadSprite.velocity.x = -2;
				midSprite.setAnimation(0, false, -1);
				midSprite.velocity.x = -2;
		} else
				bigSprite.state--;
		// Walking left past x -100 in animation 2 ends the outro.
		if (leadSprite.bounds.left < -100 && leadSprite.animationIndex == 2) {
			leadSprite.state = 119;
		}

		}
	}
	
	//Technical splash
	public void drawSplash(PolygonSpriteBatch g, int level,int levelCount, String status, int state) {
		try {
			// Records that a splash frame was drawn.
			splashStatus = "splashDrawn";
		} catch (Exception e) {
			System.out.println("splash:" + e);
		}
	}
	
}
