/*
 * Forwards each frame's update and paint calls, and every input event, to the current GameScreen,
 * routing them through its child overlay screens first when any exist. All shared state is static:
 * the current canvas, the screen size, the per-handler guard flags and the UUID seed buffer, plus
 * the instance cursor. Each handler checks its stateFlags entry; when it is set, the same dispatch
 * runs inside a try/catch that logs and reports exceptions, otherwise exceptions reach the caller.
 * The constructor allocates stateFlags and startGame creates cursor, so both must run before input
 * arrives. Input coordinates and key codes are appended to a seed string until a UUID is generated
 * and saved.
 */
package com.taltavik.game;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.game2.GameMain;
import com.taltavik.game2.TargetLock;
import com.taltavik.game3.Audio;
import com.taltavik.game3.Debug;
import com.taltavik.game3.Device;
import com.taltavik.game3.GameApp;
import com.taltavik.game3.Preferences;
import com.taltavik.game3.Texture2;

import java.io.IOException;

public class GameManager {

	public static boolean isRunning = true;
	public static boolean isPaused = false;

	/**
	 * Each id is an index into stateFlags, which is why that array is sized 17, covering indexes 0
	 * through 16.
	 */
	public static int modeNone = 0, paintStateId = 1, paintGuiStateId = 2, stateIdThree = 3, pauseStateId = 4, resumeStateId = 5, keyPressedStateId = 6, keyReleasedStateId = 7, stateIdEight = 8, pointerPressedStateId = 9, pointerReleasedStateId = 10, pointerDraggedStateId = 11, swipeStateId = 12, backKeyStateId = 13, stateIdFourteen = 14, selectionStateId = 15, stateIdSixteen = 16;
	public static boolean ready;

	public static GameManager instance = null;
	public static int screenHeight;
	public static int screenWidth;
	public static boolean isOnline;
	public static int clickSoundId;

	public static CameraShake cameraShake;

	public static GameScreen currentCanvas;

	public static int fontIndex;
	public static boolean uuidReady;

	public static String uuidBuffer;
	public static String uuid;
	// when a flag is set, the matching handler runs inside a try/catch that reports errors
	public static boolean[] stateFlags;
	/**
	 * Created by startGame; the key handlers and setCursorPosition dereference it, so they need
	 * startGame to have run first.
	 */
	public Position cursor;

	Texture2 loadingBackground;
	/**
	 * Counts paintGUI calls made while no canvas is set; it drives the animated loading dots and
	 * wraps back to 0.
	 */
	int loadingTicks;
	SpriteFont loadingFont;

	/**
	 * Restores the static session state to defaults without building a new manager; stateFlags is
	 * left as it is, and the screen size is re-read from GameApp.
	 */
	public static void reset() {
		instance = null;
		screenWidth = GameApp.instance.getVirtualWidth();
		screenHeight = GameApp.instance.getVirtualHeight();
		isOnline = false;

		clickSoundId = 1;

		cameraShake = null;
		currentCanvas = null;
		uuidReady = false;
		uuidBuffer = "";
		uuid = "";

	}

	public GameManager() {

		instance = this;
		screenWidth = GameApp.instance.getVirtualWidth();
		screenHeight = GameApp.instance.getVirtualHeight();
		clickSoundId = Audio.loadSound("/audio/click.ogg");
		isOnline = Device.isOnline();
		// A UUID already stored in preferences marks the id as ready, which turns collectUuidSeed
		// into a no-op for this session.
		uuidReady = (Preferences.get("UUID") != null);
		cameraShake = new CameraShake(GameApp.instance.spriteBatch);

		loadingTicks = 0;
		try {
			loadingFont = new SpriteFont("/fonts/gameplay/fonts");

			fontIndex = -1;
			// An existing array of the right length is kept, so flags set before a new GameManager
			// is built survive; any other length is replaced with all-false flags.
			if (stateFlags == null) {
				stateFlags = new boolean[17];
			} else {
				if (stateFlags.length != 17) {
					stateFlags = new boolean[17];
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * The message is dropped silently when no canvas is set.
	 */
	public void sendMessage(int id, String text) {
		if (currentCanvas != null) {
			currentCanvas.sendMessage(id, text);
		}
	}

	/**
	 * Children update from last to first, and the canvas itself updates only when it has no
	 * children, so an open overlay freezes the screen beneath it. TargetLock updates on every call
	 * either way.
	 */
	public void update() {
		if (currentCanvas != null) {
			for (int i = currentCanvas.children.size() - 1; i >= 0; i--) {

				currentCanvas.children.get(i).update();
			}
			if (currentCanvas.children.size() <= 0) {
				currentCanvas.update();
			}

			TargetLock.update();
		} else {
			Debug.print("Game.update:->currentCanvas null", (short) 1);
		}
	}

	/**
	 * Starts at Long.MAX_VALUE so that currentTime minus it is negative, which keeps the 30000
	 * loading timeout in paintGUI from firing until a canvas has been painted at least once.
	 */
	long lastPaintTime = Long.MAX_VALUE;

	public void paint(PolygonSpriteBatch g, float pt) {
		// When the paint flag is set, exceptions are logged and passed to Device.reportException
		// instead of escaping to the caller.
		if (stateFlags[paintStateId]) {
			try {
				if (currentCanvas != null) {
					currentCanvas.paint(g, pt);
					// Children draw their GUI in list order after the canvas, so later children
					// appear on top of earlier ones.
					for (int i = 0; i < currentCanvas.children.size(); i++) {
						currentCanvas.children.get(i).paintGUI(g);
					}
				} else {
					Debug.print("Game.paint:->currentCanvas null", (short) 1);
					Texture2.setColor(Palette.textColor);
					Texture2.prepareText();
					// Centres the text by subtracting half its measured width from the horizontal
					// midpoint.
					Texture2.drawString(g, "Please wait", screenWidth / 2 - Texture2.stringWidth("Please wait") / 2, screenHeight / 2, 255, 255, 255, 255);
				}
			} catch (Exception e) {
				Debug.print("GAME_MANAGER_PAINT", e);
				Device.reportException("GAME_MANAGER_PAINT", e);
			}
		} else {
			if (currentCanvas != null) {
				currentCanvas.paint(g, pt);
				for (int i = 0; i < currentCanvas.children.size(); i++) {
					currentCanvas.children.get(i).paintGUI(g);
				}
				TargetLock.draw(g);
			} else {
				Debug.print("Game.paint:->currentCanvas null", (short) 1);
				Texture2.setColor(Palette.textColor);
				Texture2.prepareText();
				Texture2.drawString(g, "Please wait", screenWidth / 2 - Texture2.stringWidth("Please wait") / 2, screenHeight / 2, 255, 255, 255, 255);
			}
		}

	}

	public void paintGUI(PolygonSpriteBatch g) {
		if (stateFlags[paintGuiStateId]) {
			try {
				if (currentCanvas != null) {
					// Recorded on every frame painted with a canvas; the no-canvas branch compares
					// the current time against it to decide when to leave the loading screen.
					lastPaintTime = Device.currentTime();
					currentCanvas.paintGUI(g);
					try {
						// Touch controls are drawn only while GameMain.touchControlsHidden is false.
						if (!GameMain.touchControlsHidden)
							TouchControls.paint(g);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The Controls overlay is drawn only while Controls is active and the platform
					// uses a remote or a gamepad.
					if (Controls.active && (GameApp.instance.platform.usesRemote() || GameApp.instance.platform.usesGamepad())) {
						Controls.paint(g);
					}
				} else {
					// Once more than 30000 Device.currentTime units have passed without a canvas
					// since the last painted one, GameMain is switched to state 205.
					if ((Device.currentTime() - lastPaintTime) > 30000) {
						GameMain.changeState(205);
					}
					Debug.print("Game.paintGUI:->currentCanvas null", (short) 1);

					Texture2.drawImage(g, GameApp.instance.loadingScreen, 0, 0);
					loadingTicks++;
					// Wraps at 120, because 120 / 30 = 4 exceeds 3, so the dot count cycles from 0
					// to 3; for example, loadingTicks 95 gives 95 / 30 = 3 dots.
					if ((loadingTicks / 30) > 3) {
						loadingTicks = 0;
					}
					String ticks = "";
					for (int i = 0; i < (loadingTicks / 30); i++) {
						ticks += ".";
					}
					// The width is measured on the bare word, so the text stays in place while the
					// dots grow.
					loadingFont.drawText("Loading" + ticks, g, screenWidth / 2 - loadingFont.getStringWidth("Loading") / 2, screenHeight / 2,
							255, 255, 255, 255);

				}
			} catch (Exception e) {
				Debug.print("GAME_MANAGER_PAINT_GUI", e);
				Device.reportException("GAME_MANAGER_PAINT_GUI", e);
			}
		} else {
			if (currentCanvas != null) {
				lastPaintTime = Device.currentTime();
				currentCanvas.paintGUI(g);
				try {
					if (!GameMain.touchControlsHidden)
						TouchControls.paint(g);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (Controls.active && (GameApp.instance.platform.usesRemote() || GameApp.instance.platform.usesGamepad())) {
					Controls.paint(g);
				}
			} else {
				if ((Device.currentTime() - lastPaintTime) > 30000) {
					GameMain.changeState(205);
				}
				Debug.print("Game.paintGUI:->currentCanvas null", (short) 1);

				Texture2.drawImage(g, GameApp.instance.loadingScreen, 0, 0);
				loadingTicks++;
				if ((loadingTicks / 30) > 3) {
					loadingTicks = 0;
				}
				String ticks = "";
				for (int i = 0; i < (loadingTicks / 30); i++) {
					ticks += ".";
				}
				loadingFont.drawText("Loading" + ticks, g, screenWidth / 2 - loadingFont.getStringWidth("Loading") / 2, screenHeight / 2,
						255, 255, 255, 255);

			}
		}

	}

	/**
	 * Only the canvas is told to pause; its children are not called.
	 */
	public void pause() {
		if (stateFlags[pauseStateId]) {
			try {
				if (currentCanvas != null) {
					currentCanvas.onPause();
				} else {
					Debug.print("Game.pause:->currentCanvas null", (short) 1);
				}
			} catch (Exception e) {
				Debug.print("GAME_MANAGER_PAUSE", e);
				Device.reportException("GAME_MANAGER_PAUSE", e);
			}
		} else {
			if (currentCanvas != null) {
				currentCanvas.onPause();
			} else {
				Debug.print("Game.pause:->currentCanvas null", (short) 1);
			}
		}

	}

	public void resume() {
		if (stateFlags[resumeStateId]) {
			try {
				if (currentCanvas != null) {
					currentCanvas.onResume();
				} else {
					Debug.print("Game.resume:->currentCanvas null", (short) 1);
				}
			} catch (Exception e) {
				Debug.print("GAME_MANAGER_RESUME", e);
				Device.reportException("GAME_MANAGER_RESUME", e);
			}
		} else {
			if (currentCanvas != null) {
				currentCanvas.onResume();
			} else {
				Debug.print("Game.resume:->currentCanvas null", (short) 1);
			}
		}

	}

	/**
	 * Choice and layer go to the canvas unchanged, and children are not consulted.
	 */
	public void handleUserSelection(int choice, int layer) {

		if (stateFlags[selectionStateId]) {
			try {
				if (currentCanvas != null) {
					currentCanvas.handleUserSelection(choice, layer);
				} else {
					Debug.print("Game.onBackKey:->currentCanvas null");
				}
			} catch (Exception e) {
				Debug.print("GAME_MANAGER_USER_SELECTION", e);
				Device.reportException("GAME_MANAGER_USER_SELECTION", e);
			}
		} else {
			if (currentCanvas != null) {
				currentCanvas.handleUserSelection(choice, layer);
			} else {
				Debug.print("Game.onBackKey:->currentCanvas null");
			}
		}

	}

	/**
	 * With Controls active, keys move the Controls cursor, and codes 23, 156 and 150 become
	 * pointer presses at that cursor, with the key code as pointer id; otherwise the canvas gets
	 * the key. Codes 157 and 67 then send onBackKey to every child, last first, or to the canvas
	 * when there are none.
	 */
	public void keyPressed(int keyCode) {
		if (stateFlags[keyPressedStateId]) {
			try {
				if (currentCanvas != null) {
					if (Controls.active) {
						Controls.keyPressed(keyCode);
						if (keyCode == 23 || keyCode == 156) {
							pointerPressed(keyCode, (int) Controls.cursor.x, (int) Controls.cursor.y);
						} else if (keyCode == 150) {
							pointerPressed(keyCode, (int) Controls.cursor.x, (int) Controls.cursor.y);
						}
					} else {
						currentCanvas.keyPressed(keyCode);
					}
					if (keyCode == 157 || keyCode == 67) {
						if (currentCanvas.children.size() > 0) {
							for (int i = currentCanvas.children.size() - 1; i >= 0; i--) {
								currentCanvas.children.get(i).onBackKey();
							}
						} else
							currentCanvas.onBackKey();
					}
				} else {
					Debug.print("Game.keyPressed:->currentCanvas null", (short) 1);
				}
				// Every key feeds the UUID seed, whether or not it was handled, with the code used
				// for both values.
				collectUuidSeed(keyCode, keyCode);
			} catch (Exception e) {
				Debug.print("GAME_MANAGER_KEY_PRESSED", e);
				Device.reportException("GAME_MANAGER_KEY_PRESSED", e);
			}
		} else {
			if (currentCanvas != null) {
				if (Controls.active) {
					Controls.keyPressed(keyCode);
					if (keyCode == 23 || keyCode == 156) {
						pointerPressed(keyCode, (int) Controls.cursor.x, (int) Controls.cursor.y);
					} else if (keyCode == 150) {
						pointerPressed(keyCode, (int) Controls.cursor.x, (int) Controls.cursor.y);
					}
				} else {
					// In this branch the key also reaches TargetLock, and codes 66 and 108 become
					// a press at cursor with pointer 0, which relies on startGame having created
					// cursor.
					currentCanvas.keyPressed(keyCode);
					TargetLock.handleInput(keyCode);

					switch (keyCode) {
						case 66:
						case 108:
							pointerPressed(0, (int) cursor.x, (int) cursor.y);
							break;
					}

				}
				if (keyCode == 157 || keyCode == 67) {
					if (currentCanvas.children.size() > 0) {
						for (int i = currentCanvas.children.size() - 1; i >= 0; i--) {
							currentCanvas.children.get(i).onBackKey();
						}
					} else
						currentCanvas.onBackKey();
				}
			} else {
				Debug.print("Game.keyPressed:->currentCanvas null", (short) 1);
			}
			collectUuidSeed(keyCode, keyCode);
		}

	}

	/**
	 * Mirrors keyPressed for releases. In the guarded branch, TargetLock and the 66/108 release
	 * run even while Controls is active; in the unguarded branch they run only when Controls is
	 * inactive.
	 */
	public void keyReleased(int keyCode) {
		if (stateFlags[keyReleasedStateId]) {
			try {
				if (currentCanvas != null) {
					if (Controls.active) {
						Controls.keyReleased(keyCode);
						if (keyCode == 23 || keyCode == 156) {
							pointerReleased(keyCode, (int) Controls.cursor.x, (int) Controls.cursor.y);
						} else if (keyCode == 150) {
							pointerReleased(keyCode, (int) Controls.cursor.x, (int) Controls.cursor.y);
						}
					} else {
						currentCanvas.keyReleased(keyCode);
					}

					TargetLock.onDirectionKey(keyCode);
					switch (keyCode) {
						case 66:
						case 108:
							pointerReleased(0, (int) cursor.x, (int) cursor.y);
							break;
					}
				} else {
					Debug.print("Game.keyReleased:->currentCanvas null", (short) 1);
				}
			} catch (Exception e) {
				Debug.print("GAME_MANAGER_KEY_RELEASED", e);
				Device.reportException("GAME_MANAGER_KEY_RELEASED", e);
			}
		} else {
			if (currentCanvas != null) {
				if (Controls.active) {
					Controls.keyReleased(keyCode);
					if (keyCode == 23 || keyCode == 156) {
						pointerReleased(keyCode, (int) Controls.cursor.x, (int) Controls.cursor.y);
					} else if (keyCode == 150) {
						pointerReleased(keyCode, (int) Controls.cursor.x, (int) Controls.cursor.y);
					}
				} else {
					currentCanvas.keyReleased(keyCode);
					TargetLock.onDirectionKey(keyCode);
					switch (keyCode) {
						case 66:
						case 108:
							pointerReleased(0, (int) cursor.x, (int) cursor.y);
							break;
					}
				}
			} else {
				Debug.print("Game.keyReleased:->currentCanvas null", (short) 1);
			}
		}

	}

	/**
	 * Only the last child, the topmost overlay, receives drags; the canvas gets them only when it
	 * has no children.
	 */
	public void pointerDragged(int pointer, int x, int y) {
		if (stateFlags[pointerDraggedStateId]) {
			try {
				if (currentCanvas != null) {
					if (currentCanvas.children.size() > 0) {
						currentCanvas.children.get(currentCanvas.children.size() - 1).pointerDragged(pointer, x, y);
					} else
						currentCanvas.pointerDragged(pointer, x, y);
				} else {
					Debug.print("Game.pointerDragged:->currentCanvas null", (short) 1);
				}
			} catch (Exception e) {
				Debug.print("GAME_MANAGER_POINTER_DRAGGED", e);
				Device.reportException("GAME_MANAGER_POINTER_DRAGGED", e);
			}
		} else {
			if (currentCanvas != null) {
				if (currentCanvas.children.size() > 0) {
					currentCanvas.children.get(currentCanvas.children.size() - 1).pointerDragged(pointer, x, y);
				} else
					currentCanvas.pointerDragged(pointer, x, y);
			} else {
				Debug.print("Game.pointerDragged:->currentCanvas null", (short) 1);
			}
		}

	}

	/**
	 * TouchControls sees the press first; when handlePress returns true, the event is consumed,
	 * and neither the screen nor the UUID seed sees it.
	 */
	public void pointerPressed(int pointer, int x, int y) {
		if (stateFlags[pointerPressedStateId]) {
			try {

				if (!TouchControls.handlePress(x, y)) {
					if (currentCanvas != null) {
						// In the guarded branch the press goes to the canvas itself even when
						// children exist.
						currentCanvas.pointerPressed(pointer, x, y);
					} else {
						Debug.print("Game.pointerPressed:->currentCanvas null", (short) 1);
					}

					collectUuidSeed(x, y);

				}

			} catch (Exception e) {
				Debug.print("GAME_MANAGER_POINTER_PRESSED", e);
				Device.reportException("GAME_MANAGER_POINTER_PRESSED", e);
			}
		} else {
			if (!TouchControls.handlePress(x, y)) {
				if (currentCanvas != null) {

					if (currentCanvas.children.size() > 0) {
						// In the unguarded branch every child receives the press, last first,
						// whenever any children exist.
						for (int i = currentCanvas.children.size() - 1; i >= 0; i--) {
							currentCanvas.children.get(i).pointerPressed(pointer, x, y);
						}
					} else {
						currentCanvas.pointerPressed(pointer, x, y);
					}

				} else {
					Debug.print("Game.pointerPressed:->currentCanvas null", (short) 1);
				}

				collectUuidSeed(x, y);

			}
		}
	}

	/**
	 * Appends the decimal text of both values, so a press at (120, 45) adds "12045"; after three
	 * such presses the 15-character buffer exceeds 13 and finishUuid runs. Once uuidReady is true,
	 * both checks skip.
	 */
	public void collectUuidSeed(int x, int y) {
		if (!GameManager.uuidReady) {
			GameManager.uuidBuffer = GameManager.uuidBuffer + x + y;
		}
		if (!GameManager.uuidReady && GameManager.uuidBuffer.length() > 13) {
			finishUuid();
		}

	}

	/**
	 * Both branches are wrapped in try/catch and dispatch the same way; only the tag used in the
	 * report differs.
	 */
	public void pointerReleased(int pointer, int x, int y) {
		if (stateFlags[pointerReleasedStateId]) {

			try {
				if (currentCanvas != null) {
					if (currentCanvas.children.size() > 0) {
						for (int i = currentCanvas.children.size() - 1; i >= 0; i--) {
							currentCanvas.children.get(i).pointerReleased(pointer, x, y);
						}
					} else
						currentCanvas.pointerReleased(pointer, x, y);
				} else {
					Debug.print("Game.pointerReleased:->currentCanvas null", (short) 1);
				}
			} catch (Exception e) {
				Debug.print("GAME_MANAGER_POINTER_RELEASED", e);
				Device.reportException("GAME_MANAGER_POINTER_RELEASED", e);
			}
		} else {
			try {
				if (currentCanvas != null) {
					if (currentCanvas.children.size() > 0) {
						for (int i = currentCanvas.children.size() - 1; i >= 0; i--) {
							currentCanvas.children.get(i).pointerReleased(pointer, x, y);
						}
					} else
						currentCanvas.pointerReleased(pointer, x, y);
				} else {
					Debug.print("Game.pointerReleased:->currentCanvas null", (short) 1);
				}

			} catch (Exception e) {
				Debug.print("GameManager->pointerReleased", e);
				Device.reportException("GameManager->pointerReleased", e);
			}
		}

	}

	/**
	 * Truncates the floats to whole values before storing them; it needs a constructed instance
	 * whose cursor was created by startGame.
	 */
	public static void setCursorPosition(float x, float y) {
		instance.cursor.x = (int) x;
		instance.cursor.y = (int) y;
	}

	public void handleSwipe(int direction, int pointer) {
		if (stateFlags[swipeStateId]) {

			try {
				if (currentCanvas != null) {
					currentCanvas.handleSwipe(direction, pointer);
				} else {
					Debug.print("Game.handleSwipe:->currentCanvas null", (short) 1);
				}
			} catch (Exception e) {
				Debug.print("GAME_MANAGER_HANDLE_SWIPE", e);
				Device.reportException("GAME_MANAGER_HANDLE_SWIPE", e);
			}
		} else {
			if (currentCanvas != null) {
				currentCanvas.handleSwipe(direction, pointer);
			} else {
				Debug.print("Game.handleSwipe:->currentCanvas null", (short) 1);
			}
		}

	}

	/**
	 * Every child gets onBackKey, last first, so each overlay can react; the canvas itself is
	 * skipped while any child exists.
	 */
	public void onBackKey() {
		if (stateFlags[backKeyStateId]) {
			try {
				if (currentCanvas != null) {
					if (currentCanvas.children.size() > 0) {
						for (int i = currentCanvas.children.size() - 1; i >= 0; i--) {
							currentCanvas.children.get(i).onBackKey();
						}
					} else
						currentCanvas.onBackKey();
				} else {
					Debug.print("Game.onBackKey:->currentCanvas null", (short) 1);
				}
			} catch (Exception e) {
				Debug.print("GAME_MANAGER_BACK_KEY", e);
				Device.reportException("GAME_MANAGER_BACK_KEY", e);
			}
		} else {
			if (currentCanvas != null) {
				if (currentCanvas.children.size() > 0) {
					for (int i = currentCanvas.children.size() - 1; i >= 0; i--) {
						currentCanvas.children.get(i).onBackKey();
					}
				} else
					currentCanvas.onBackKey();
			} else {
				Debug.print("Game.onBackKey:->currentCanvas null", (short) 1);
			}
		}

	}

	/**
	 * Derives the id from the collected seed, then stores it under the same "UUID" key the
	 * constructor checks, so later runs skip seed collection.
	 */
	public static void finishUuid() {
		GameManager.uuid = Device.generateUuid(GameManager.uuidBuffer);
		GameManager.uuidReady = true;
		Preferences.put("UUID", GameManager.uuid);
	}

	public void startGame() {
		// The cursor is created first, because the key handlers and setCursorPosition dereference
		// it.
		instance.cursor = new Position();

		if (!GameMain.touchControlsHidden) {
			TouchControls.instance = null;
			TouchControls.init();
		}

		// Seeds launchCount with "0" only when no value exists yet; an existing count is left
		// alone.
		if (Preferences.get("launchCount", null) == null) {
			Preferences.put("launchCount", "0");
		}
		GameMain.init();
	}

}
