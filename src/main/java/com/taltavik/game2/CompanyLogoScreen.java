/*
 * Shows a logo centred on a white screen and, once more than 3000 ms have passed since the screen
 * object was created, asks GameMain.changeState for state 450; its input and lifecycle handlers do
 * nothing.
 */
package com.taltavik.game2;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.game.GameManager;
import com.taltavik.game.GameScreen;
import com.taltavik.game3.Device;
import com.taltavik.game3.Texture2;

public class CompanyLogoScreen extends GameScreen {

	Texture2 logoImage = new Texture2("company_logo.png");

	/**
	 * Taken at construction, so the delay counts from when the screen is built, not from its first
	 * paint.
	 */
	long startTime = Device.currentTime();

	@Override
	public void paint(PolygonSpriteBatch g, float deltaTime) {
		Texture2.fillRect(g, 0, 0, GameManager.screenWidth, GameManager.screenHeight, 255, 255, 255, 255);
		// Centres by halving both sizes: an 800-wide screen and a 200-wide logo give x = 300.
		Texture2.drawImage(g, logoImage, GameManager.screenWidth / 2 - logoImage.getWidth() / 2, GameManager.screenHeight / 2 - logoImage.getHeight() / 2);
	}

	@Override
	public void update() {
		// The condition stays true after the delay, so changeState(450) is requested on every
		// update until this screen stops being updated.
		if (Device.currentTime() - startTime > 3000L) GameMain.changeState(450);
	}

	@Override
	public void paintGUI(PolygonSpriteBatch g) {

	}

	@Override
	public void keyPressed(int keyCode) {

	}

	@Override
	public void keyReleased(int keyCode) {

	}

	@Override
	public void pointerDragged(int pointer, int x, int y) {

	}

	@Override
	public void pointerPressed(int pointer, int x, int y) {

	}

	@Override
	public void pointerReleased(int pointer, int x, int y) {

	}

	@Override
	public void onPause() {

	}

	@Override
	public void handleUserSelection(int choice, int layer) {

	}

	@Override
	public void handleSwipe(int direction, int pointer) {

	}

	@Override
	public void onResume() {

	}

	@Override
	public void onBackKey() {

	}

	@Override
	public void unload() {
		// paint reads logoImage, so it must not run after this.
		logoImage = null;
	}
}
