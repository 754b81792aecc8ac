package com.taltavik.game2;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.game.GameManager;
import com.taltavik.game.GameMath;
import com.taltavik.game.Position;
import com.taltavik.game.Positioned;
import com.taltavik.game3.IteratorCursor;
import com.taltavik.game3.ItemList;
import com.taltavik.game3.Texture2;

// Handles the on-screen lock sprite and cursor updates for navigation targets.
public class TargetLock
{
	/**
	 * Pulse value applied to the lock sprite for the scaling effect.
	 */
	public static float pulse;

	/**
	 * Phase of the pulse animation in degrees.
	 */
	static float angle;

	/**
	 * All known navigation targets to consider when locking.
	 */
	public static ItemList<Positioned> targets;

	/**
	 * Flag indicating whether the lock system is temporarily paused.
	 */
	public static boolean paused;

	/**
	 * The currently locked target.
	 */
	private static Positioned locked;

	/**
	 * Flags used when animating the lock indicator across the screen.
	 */
	private static boolean searching;
	private static boolean pendingStart;
	private static boolean pendingSwitch;
	private static boolean waiting;
	private static int lockOffset;
	public static ItemList<Positioned> candidates = new ItemList<>();

	public static boolean ready = false;
	/*
	 * Whether direction keys may also pick targets outside the screen
	 */
	public static boolean useNearest = false;
	private static int direction = 0;

	/**
	 * Target chosen by the last directional search.
	 */
	static Positioned nextTarget = locked;

	/**
	 * Locks onto the specified object
	 */
	private static void lockTo(Positioned object)
	{
		// Always releases the previous target first. Passing null therefore just unlocks. A new
		// lock resets scale to 1 and restarts the pulse phase.
		unlock();
		if (object != null)
		{
			locked = object;
			locked.setSelected(true);
			locked.setScale(1);
			angle = 0;
			GameManager.setCursorPosition(locked.getX(), locked.getY());
		}
	}

	/**
	 * Deselects and clears the current target.
	 */
	public static void unlock()
	{
		if (locked != null)
		{
			locked.setSelected(false);
			locked = null;
		}
	}

	/**
	 * Returns {@code true} when locking is disabled.
	 */
	public static boolean isPaused()
	{
		return paused;
	}

	public static void resume()
	{
		paused = false;
	}

	/**
	 * Pauses locking and clears the current target.
	 */
	public static void pause()
	{
		paused = true;
		lockTo(null);
		locked = null;
	}

	/**
	 * Adds the provided object to the known targets.
	 */
	public static void addTarget(Positioned target)
	{
		// The target list is created lazily, so callers may add before any other setup.
		if (targets == null)
		{
			targets = new ItemList<>();
		}
		targets.add(target);
	}

	// Lock the nearest target in a specific direction
	public static void lockNearestInDirection(int direction)
	{
		if (targets == null)
		{
			targets = new ItemList<>();
		}
		IteratorCursor<Positioned> cursor = targets.cursor();
		Positioned candidate;
		Position from = new Position();
		Position to = new Position();
		float bestDistance = Float.MAX_VALUE;
		while (cursor.advance())
		{
			candidate = cursor.getCurrent();
			if (isInDirection(candidate, locked, direction))
			{
				if (locked != null)
				{
					from.x = locked.getX();
					from.y = locked.getY();
				}
				else
				{
					from.x = GameManager.screenWidth / 2;
					from.y = GameManager.screenHeight / 2;

				}
				to.x = candidate.getX();
				to.y = candidate.getY();

				float distance = GameMath.distance(to, from);
				if (distance < bestDistance)
				{
					bestDistance = distance;
					nextTarget = candidate;
				}
			}
		}

		// Scroll towards an off-screen target, otherwise lock it directly
		if (nextTarget != null && !isOnScreen(nextTarget) && !waiting)
		{
			if ((locked != null ? locked.getX() : GameManager.screenWidth / 2) > nextTarget.getX())
			{
				// The search direction is -1 when the target lies left of the current lock, or of
				// the screen centre when nothing is locked, otherwise 1. update() carries out the
				// scroll.
				TargetLock.direction = -1;
			}
			else
			{
				TargetLock.direction = 1;
			}
			startSearch();
		}
		else if (nextTarget != null)
		{
			lockTo(nextTarget);
		}
	}

	/**
	 * Adds the provided object to the known targets and optionally locks it.
	 */
	public static void addTarget(Positioned target, boolean lockNow)
	{
		if (targets == null)
		{
			targets = new ItemList<>();
		}
		targets.add(target);
		if (lockNow)
		{
			lockTo(target);
		}
	}

	public static void handleInput(int keyCode)
	{
	}

	public static void lockAndRefresh(Positioned object)
	{
		lockTo(object);
		GameManager.setCursorPosition(locked.getX(), locked.getY());
	}

	public static void onDirectionKey(int keyCode)
	{
		// Direction keys are ignored while paused or while GameManager.isRunning is set. Only
		// codes 114–117 pick targets.
		if (!isPaused())
		{
			if (GameManager.isRunning)
				return;
			// On direction key pressed, lock new target in that direction
			if (keyCode == 117 || keyCode == 116 || keyCode == 114 || keyCode == 115)
			{
				if (useNearest)
				{
					lockNearestInDirection(keyCode);
				}
				else
				{
					lockNearestVisible(keyCode);
				}
			}
		}
	}

	/**
	 * Angles are normalized and measured from the locked target, or from the screen centre when
	 * nothing is locked. Sectors: 117 is below 45 or above 315, 114 is [45,135), 116 is [135,225),
	 * 115 is [225,315). The locked target itself never matches.
	 */
	private static boolean isInDirection(Positioned target, Positioned locked, int direction)
	{
		boolean matchValue = true;
		boolean matches = false;
		float originX = GameManager.screenWidth / 2;
		float originY = GameManager.screenHeight / 2;
		if (locked != null)
		{
			originX = locked.getX();
			originY = locked.getY();
		}
		float targetAngle;
		if (locked != target)
		{
			switch (direction)
			{
				case 117:
				targetAngle = GameMath.normalizeAngle((float)GameMath.angleBetween(originX, originY, target.getX(), target.getY()));
				if (targetAngle < 45.0F || targetAngle > 315.0F)
				{
					matches = true;
				}
				break;
				case 116:
				targetAngle = GameMath.normalizeAngle((float)GameMath.angleBetween(originX, originY, target.getX(), target.getY()));
				matches = targetAngle >= 135.0F && targetAngle < 225.0F && matchValue;
				break;
				case 115:
				targetAngle = GameMath.normalizeAngle((float)GameMath.angleBetween(originX, originY, target.getX(), target.getY()));
				matches = targetAngle >= 225.0F && targetAngle < 315.0F && matchValue;
				break;
				case 114:
				targetAngle = GameMath.normalizeAngle((float)GameMath.angleBetween(originX, originY, target.getX(), target.getY()));
				matches = targetAngle >= 45.0F && targetAngle < 135.0F && matchValue;
			}
		}

		return matches;
	}

	private static void startSearch()
	{
		searching = true;
		pendingStart = true;
		waiting = false;
		pendingSwitch = false;
	}

	// Lock the nearest visible target in a specific direction.
	public static void lockNearestVisible(int direction)
	{
		if (targets == null)
		{
			targets = new ItemList<>();
		}
		IteratorCursor<Positioned> cursor = targets.cursor();
		// Starting from the current lock means that with no match the current target is simply
		// relocked, which resets its scale and pulse.
		Positioned best = locked;
		Position from = new Position();
		Position to = new Position();
		float bestDistance = Float.MAX_VALUE;
		while (cursor.advance())
		{
			Positioned candidate = cursor.getCurrent();
			if (isInDirection(candidate, locked, direction) && isOnScreen(candidate))
			{
				if (locked != null)
				{
					from.x = locked.getX();
					from.y = locked.getY();
				}
				else
				{
					from.x = GameManager.screenWidth / 2;
					from.y = GameManager.screenHeight / 2;

				}
				to.x = candidate.getX();
				to.y = candidate.getY();

				float distance = GameMath.distance(to, from);
				if (distance < bestDistance)
				{
					bestDistance = distance;
					best = candidate;
				}
			}
		}

		lockTo(best);
	}

	// Determines whether the provided object is currently visible within the screen bounds.
	private static boolean isOnScreen(Positioned target)
	{
		// Only inactive targets count. A point is on screen within a 10-pixel margin beyond each
		// edge.
		boolean visible = false;
		if (!target.isActive())
		{
			float x = target.getX();
			float y = target.getY();
			if (x > 0.0F - 10.0F && x < GameManager.screenWidth + 10.0F && y > 0.0F - 10.0F &&
					y < GameManager.screenHeight + 10.0F)
			{
				visible = true;
			}
		}

		return visible;
	}

	// Checks whether the currently locked object is still in the list of targets.
	private static boolean isLockedVisible()
	{
		// Entries that are Position values match by exact coordinates. Other entries match by
		// equal toString().
		boolean found = false;
		for (int index = 0; index < targets.size(); index++)
		{
			if (!(targets.get(index) instanceof Position))
			{
				if (locked != null)
				{
					if (locked.toString().equals(targets.get(index).toString()))
					{
						return true;
					}
				}
			}
			else if (locked != null)
			{
				if (locked.getX() == targets.get(index).getX() && locked.getY() == targets.get(index).getY())
				{
					return true;
				}
			}
		}

		return found;
	}

	public static void update()
	{
		if (isPaused())
			return;
		if (GameManager.isRunning)
			return;
		// Search states run one per frame: show the indicator, then slide it each frame while
		// waiting, then set pendingSwitch once the target fits, then lock the nearest visible
		// target toward the search side.
		if (searching)
		{
			if (pendingStart)
			{
				GameManager.currentCanvas.showLockIndicator(1000, lockOffset, GameManager.screenHeight / 2);
				pendingStart = false;
				waiting = true;
				return;
			}

			if (waiting && nextTarget != null)
			{
				if (direction > 0)
				{
					// Each frame moves the offset by 5% of the remaining gap. Example: screenWidth
					// 800, target x 900, width 40 gives gap 800-900-20-40 = -160, so with
					// direction 1 the offset changes by -8.
					lockOffset = (int)(lockOffset + (GameManager.screenWidth - nextTarget.getX() -
							nextTarget.getWidth() / 2.0F - nextTarget.getWidth()) * 0.05F * direction);
				}
				else
				{
					lockOffset = (int)(lockOffset - (GameManager.screenWidth - nextTarget.getX() -
							nextTarget.getWidth() / 2.0F - nextTarget.getWidth()) * 0.05F * direction);
				}
				GameManager.currentCanvas.moveLockIndicator(1000, lockOffset, GameManager.screenHeight / 2);
			}

			// The target must lie fully inside the screen, with half its width plus 10 pixels
			// clear on both sides.
			if (nextTarget != null && nextTarget.getX() + nextTarget.getWidth() / 2.0F + 10f < GameManager.screenWidth &&
					nextTarget.getX() - nextTarget.getWidth() / 2.0F - 10f > 0.0F && waiting)
			{
				waiting = false;
				pendingSwitch = true;
				nextTarget = null;
				return;
			}

			if (pendingSwitch)
			{
				pendingSwitch = false;
				searching = false;
				if (direction < 0)
				{
					lockNearestVisible(116);
				}
				else
				{
					lockNearestVisible(117);
				}
			}
		}

		if (locked != null)
		{
			GameManager.setCursorPosition(locked.getX(), locked.getY());

			// Animate the lock sprite with a simple wave motion
			angle += 5.0F;
			if (angle > 360.0F)
			{
				angle = 1.0F;
			}

			pulse = GameMath.wave(angle);
		}
	}

	public static void draw(PolygonSpriteBatch canvas)
	{
		if (paused)
			return;
		if (GameManager.isRunning)
			return;
		if (locked != null)
		{
			// If the locked object is no longer among the targets, the first target is locked
			// instead.
			if (isLockedVisible())
			{
				drawLock(canvas);
			}
			else if (targets.size() != 0)
			{
				lockAndRefresh(targets.get(0));
			}
		}
	}

	public static void drawLock(PolygonSpriteBatch canvas)
	{
		if (locked != null)
		{
			// The sprite is scaled by 1 + pulse * 0.1. Example: a pulse of 1 draws it at 110%.
			Texture2.drawCentered(canvas, locked.getX(), locked.getY(),
					locked.getWidth() * ((pulse * 0.1F) + 1.0F),
					locked.getHeight() * ((pulse * 0.1F) + 1.0F));
		}
	}

	public static void clearTargets()
	{
		if (targets != null)
		{
			targets.clear();
		}
	}

}
