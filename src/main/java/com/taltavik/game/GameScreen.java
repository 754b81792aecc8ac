/*
 * Base for every screen that GameManager drives: subclasses implement the frame, input and
 * lifecycle hooks, while the optional hooks default to doing nothing. The children list holds
 * overlay screens, which GameManager updates and feeds input to ahead of, and often instead of,
 * the screen itself.
 */
package com.taltavik.game;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.game3.ItemList;

public abstract class GameScreen {

	public int layer;
	/**
	 * Order matters: GameManager treats the last entry as the topmost overlay and paints children
	 * in list order.
	 */
	public ItemList<GameScreen> children = new ItemList<GameScreen>();
	
	public abstract void update();
	public abstract void keyPressed(int keyCode);
	public abstract void keyReleased(int keyCode);
	public abstract void pointerPressed(int pointer, int x, int y);
	public abstract void pointerReleased(int pointer, int x, int y);
	public abstract void pointerDragged(int pointer, int x, int y);
	public abstract void paint(PolygonSpriteBatch g, float frameTime);
	public abstract void paintGUI(PolygonSpriteBatch g);
	public abstract void handleSwipe(int direction, int pointer);
	public abstract void handleUserSelection(int choice, int layer);
	public abstract void onBackKey();
	public abstract void onPause();
	public abstract void onResume();
	public abstract void unload();
	
	public  void onEnter()
	{
		
	}
	public void sendMessage(int identifier, String receivedMessage){
		
	}

	public void showLockIndicator(int id, int x, int y) {
	}

	public void moveLockIndicator(int id, int x, int y) {
	}

	public int getPriority() {
		return -1;
	}
	
	public void addChild(GameScreen child) {
		children.add(child);
	}
	
	public void removeChild(GameScreen child) {
		children.remove(child);
	}
	
	public ItemList<GameScreen> getChildren() {
		return children;
	}
}
