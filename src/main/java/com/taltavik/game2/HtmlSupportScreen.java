/*
 * Shows a background with a centred continue button and waits for any tap or key release, then
 * switches the game to state 450. The input callbacks only set the tapped flag and update consumes
 * it, so the change of state happens on the update pass rather than inside an input callback.
 */
package com.taltavik.game2;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.game.GameManager;
import com.taltavik.game.GameScreen;
import com.taltavik.game.Position;
import com.taltavik.game.SpriteFont;
import com.taltavik.game3.Texture2;
import com.taltavik.game3.Debug;

import java.io.IOException;

public class HtmlSupportScreen extends GameScreen {
	// This class is for HTML support. 
		Texture2 background;
		private Texture2 continueButton;
		private Position continueButtonPosition;
		public static SpriteFont font;
		private boolean tapped;

		public HtmlSupportScreen()throws IOException {
			Debug.log("htmlSupportView const. ");
			// font is static, so each new instance replaces the one other code reads through
			// HtmlSupportScreen.font.
			font = new SpriteFont("fonts/gameplay/fonts");
			layer = 451;
			background = new Texture2("MrWorm_wvga/worm/bg.png");
			continueButton = new Texture2("xtv_continue.png");
			// Centres the button: its left edge is half the screen width minus half the button
			// width, its top likewise on the height.
			continueButtonPosition=new Position(GameManager.screenWidth*0.5f - continueButton.getWidth()/2,
					GameManager.screenHeight / 2 - continueButton.getHeight() / 2);
		}

		@Override
		public void update() {
			if(tapped){
				// Clearing the flag first means one tap requests exactly one change of state.
				tapped=false;
				GameMain.changeState(450);
			}
		}

		@Override
		public void paint(PolygonSpriteBatch spriteBatch, float alpha) {
			// The background is centred by the same rule, so a background larger than the screen
			// overhangs every edge equally.
			Texture2.draw(spriteBatch, background,GameManager.screenWidth/2 - background.getWidth()/2, GameManager.screenHeight / 2 - background.getHeight() / 2);
			Texture2.draw(spriteBatch, continueButton, continueButtonPosition.x, continueButtonPosition.y, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f);
		}

		@Override
		public void paintGUI(PolygonSpriteBatch spriteBatch) {
		}

		@Override
		public void keyPressed(int keyCode) {
		}

		@Override
		public void keyReleased(int keyCode) {
			// Only releasing a key counts; keyPressed does nothing.
			tapped = true;
		}

		@Override
		public void pointerDragged(int pointer, int x, int y) {

		}

		@Override
		public void pointerPressed(int pointer, int x, int y) {
			Debug.log("HTML supportView pointerPressed ");
			Debug.log("HTML supportView pointerPressed 22 ");
			tapped = true;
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
			// background and continueButton are null afterwards, so paint must not run after unload.
			background.dispose();
			background = null;
			continueButton.dispose();
			continueButton = null;
		}
}
