/*
 * Moves the world's player one step per update along a looping list of deltas in world.pathX and
 * world.pathY, keeps it on screen, turns the step into a heading angle and pins the tail emitter
 * to the player's centre. update reads and advances the shared world.pathIndex, then hands the
 * scaled step to scrollBy, which moves and clamps the player. A sway counter is stepped back and
 * forth on every update.
 */
package com.taltavik.game2;

import com.taltavik.game.GameManager;

public class CameraScroller {

	float angle;
	World world;
	int frameDelay;
	int frameCount;
	boolean paused;
	boolean smoothing;
	boolean locked;
	Thread worker;
	int swayCounter;
	boolean running;
	boolean swayDirection;

	CameraScroller(World w) {
		world = w;
		frameDelay = 33; // 30fps
		frameCount = 0;
		running = true;

		paused = false;
		smoothing = true;
		locked = false;
		worker = new Thread();
		worker.start();
		swayCounter = 0;
		swayDirection=true;
	}

	public void update() {
		Vector22 step = new Vector22(
				world.pathX[world.pathIndex], // dx
				world.pathY[world.pathIndex]); // dy

		world.pathIndex++;
		// Wraps to the first entry once the index passes the last one, measured against pathY's
		// length.
		if (world.pathIndex >= world.pathY.length) {
			world.pathIndex = 0;
		}

		if (!Vector22.isZero(step)) {
			// A zero step skips normalizing, so no division by a zero length happens. Example:
			// delta (3, 4) becomes (0.6, 0.8), is scaled by 5.5 to (3.3, 4.4) and truncates to a
			// move of 3 right and 4 down.
			step.normalize();
		}
		float headingX = step.x;
		float headingY = -step.y;

		// calculate sprite direction
		Vector22 scaledStep = Vector22.scale(5.5f, step);
		scrollBy((int) (scaledStep.x), (int) (scaledStep.y));
		// Gives degrees clockwise from straight up, with y flipped; the (0.6, 0.8) step gives
		// atan2(0.6, -0.8), about 143 degrees.
		angle = (float) Math.toDegrees(Math.atan2(headingX, headingY));

		// stick on worm head
		WormLevel.tailEmitter.origin.x = world.player.bounds.left
				+ world.player.getWidth() / 2
				- WormLevel.tailEmitter.texture.getWidth() / 2;
		WormLevel.tailEmitter.origin.y = world.player.bounds.top
				+ world.player.getHeight() / 2
				- WormLevel.tailEmitter.texture.getHeight() / 2;

		// sway back and forth between -20 and 20
		if (swayDirection) {
			// The limit is tested before the step, so the counter climbs to 22 and falls to -22
			// before it turns.
			if (swayCounter > 20) {
				swayDirection = false;
			}
			swayCounter++;
		} else {
			if (swayCounter < -20) {
				swayDirection = true;
			}
			swayCounter--;
		}
	}

	public void scrollBy(int x, int y) {
		world.player.setPosition(world.player.bounds.left + x,
				world.player.bounds.top + y);

		// clamp
		if (world.player.bounds.left < 0) {
			world.player.setPosition(0, world.player.bounds.top);
		} else if (world.player.bounds.right > GameManager.screenWidth) {
			world.player.setPosition(GameManager.screenWidth
					- world.player.getWidth(), world.player.bounds.top);
		}
		if (world.player.bounds.top < 0) {
			world.player.setPosition(world.player.bounds.left, 0);
		} else if (world.player.bounds.bottom > GameManager.screenHeight) {
			world.player.setPosition(world.player.bounds.left,
					GameManager.screenHeight - world.player.getHeight());
		}
	}
}
