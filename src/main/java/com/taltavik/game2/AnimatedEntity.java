/*
 * Holds a sprite's image, animation cursor, position and velocity, and moves it one step per
 * updateMovement call. updateMovement advances the frame through advanceFrame and adds velocity to
 * the top-left corner of bounds. It then applies the rule picked by movementType (free, wrap,
 * bounce, clamp or report leaving) and writes the result back through setPositionFromVector. Every
 * position setter ends in syncBounds, which resizes bounds to the current image and rebuilds the
 * inset collisionBounds that collidesWith compares. An entity built from a single image has no
 * animationSet, so draw falls back to the plain texture and updateMovement skips animation.
 */
package com.taltavik.game2;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.game.Position;
import com.taltavik.game3.Texture2;
import com.taltavik.ui.Bounds;
import com.taltavik.ui.FrameAnimation;

public class AnimatedEntity {
	
	/**
	 * Null for entities built from a single image; draw and updateMovement test for that.
	 */
	public FrameAnimation	animationSet;	/** Set of images. Every animation has to have at least 2 frames for it to be animated. */
	public Texture2					currentImage;
	public int animationIndex;
	public int frameIndex;
	public int loopCount;
	/**
	 * -1 means loop without end; otherwise updateMovement calls WormLevel.handleCollision on every
	 * update from the one where loopCount reaches this value.
	 */
	public int maxLoops;
	public int	previousAnimationIndex;
	public int	previousMaxLoops;
	public Bounds	bounds;
	public Position	velocity;
	public Position	moveSpeed;
	/**
	 * Selects the boundary rule in updateMovement: 1 wraps, 2 bounces, 3 reports exit, 4 wraps
	 * vertically, 6 bounces vertically, 5 and 7 move freely, and any other value clamps.
	 */
	public int	movementType;
	public int scale;
	public long	animationStartTime;
	public long	lastFrameTime;
	public	Bounds	areaBounds;
	public	int	type;
	public boolean visible;
	public	int	drawPass;
	public boolean idle  =  true;
	int cellX  =  -1;
	int cellY  =  -1;
	public int state  =  -1;
	public boolean stopped  =  false;
	/**
	 * Scratch values rebuilt on every updateMovement call; drawPosition holds the proposed new
	 * top-left corner.
	 */
	public	Position	drawPosition  =  new Position();
	public	Position	boundsSize  =  new Position();
	public	Position	areaSize  =  new Position();
	public Bounds collisionBounds;

	public AnimatedEntity(FrameAnimation animationSet, int startAnimationIndex, int startFrameIndex, Bounds areaBounds, int movementType, int type) {
		this.animationSet  =  animationSet;
		// bounds is still null when setAnimation runs here, and its syncBounds call sits inside a
		// catch in that method; the bounds are built a few lines below.
		setAnimation(startAnimationIndex, true, -1);
		// Replaces the 0 that setAnimation just set, so the entity can start mid-animation.
		frameIndex  =  startFrameIndex;
		maxLoops  =  -1;
		previousAnimationIndex  =  0;
		previousMaxLoops  =  maxLoops;
		bounds = new Bounds();
		velocity = new Position();
		moveSpeed = new Position(2.0F, 2.0F);
		this.areaBounds = new Bounds();
		this.type  =  type;
		visible  =  false;
		scale  =  1;
		currentImage  =  this.animationSet.frames[this.animationIndex][this.frameIndex];
		// Both rectangles start at (50, 50) sized to the chosen frame, and collisionBounds is that
		// rectangle shrunk with inset(30).
		Bounds.setBounds(bounds, 50, 50, 50 + currentImage.getWidth(), 50 + currentImage.getHeight());
		this.collisionBounds  =  new Bounds();
		setBoundsFromImage(50, 50, this.currentImage);
		this.velocity.y  =  this.velocity.x  =  0;
		this.drawPass  =  0;
		// The empty Bounds made above is replaced by the caller's area, kept by reference.
		this.areaBounds = areaBounds;
		this.movementType = movementType;

	}
	/**
	 * Static variant: animationSet and moveSpeed stay null, so setAnimation and advanceFrame,
	 * which read animationSet, need the other constructor.
	 */
	public AnimatedEntity(Texture2 image, Bounds areaBounds, int movementType, int type) {
		bounds  =  new Bounds();
		velocity  =  new Position();
		this.type  =  type;
		visible  =  false;
		currentImage  =  image;
		scale  =  1;
		Bounds.setBounds(bounds, 50, 50, 50 + currentImage.getWidth(), 50 + currentImage.getHeight());
		collisionBounds  =  new Bounds();
		setBoundsFromImage(50, 50, currentImage);
		velocity.y  =  velocity.x  =  0;
		drawPass  =  0;
		this.areaBounds = areaBounds;
		this.movementType = movementType;
	}
	/**
	 * Switches only if the index differs or force is set, restarting at frame 0 with loopCount 0
	 * and remembering the old index and loop limit. Clearing idle makes advanceFrame spend its
	 * next due call on restarting the timer. loops of -1 means unlimited.
	 */
	public final void setAnimation(int index, boolean force, int loops) {
		if ((animationIndex  !=  index) || force) {
			previousAnimationIndex  =  animationIndex;
			animationIndex  =  index;
			frameIndex  =  0;
			loopCount  =  0;
			previousMaxLoops  =  maxLoops;
			maxLoops  =  loops;
			animationStartTime  =  System.currentTimeMillis();
			currentImage  =  animationSet.frames[animationIndex][frameIndex];
			idle  =  false;
			try{
			// Resizes bounds to the new first frame; any exception thrown here is dropped.
			syncBounds();
			}catch(Exception e){
			}
		}
	}
	/**
	 * Without animationSet the stored texture is drawn; otherwise the frame is drawn from
	 * animationSet by index, not from currentImage.
	 */
	public final	void	draw(PolygonSpriteBatch g, int x, int y) {
		if (animationSet == null) {
			FrameAnimation.drawTexture(g, currentImage, x, y);
		} else {
			animationSet.drawFrame(g, animationIndex, frameIndex, x, y);
		}
	}
	public final	void	draw(PolygonSpriteBatch g, float x, float y) {
		// The cast truncates toward zero, so 3.9 draws at 3 and -0.5 at 0.
		draw(g, (int)x, (int)y);
	}
	public final	void	draw(PolygonSpriteBatch g, int x, int y, int red, int green, int blue, int alpha) {
		if (animationSet == null) {
			FrameAnimation.drawTextureScaled(g, currentImage, x, y, red, green, blue, alpha);
		} else {
			animationSet.drawFrameScaled(g, animationIndex, frameIndex, x, y, red, green, blue, alpha);
		}
	}
	public final	void	draw(PolygonSpriteBatch g, float x, float y, int red, int green, int blue, int alpha) {
		draw(g, (int)x, (int)y, red, green, blue, alpha);
	}
	/**
	 * Advances only for animations with more than one frame and a positive tag, once more than
	 * getTagPerFrame ms have passed since lastFrameTime. The first due call after setAnimation
	 * only sets idle and leaves lastFrameTime alone, so the next call advances. Example: 3 frames
	 * at 100 ms go 0, 1, 2, then wrap to 0 with loopCount 1.
	 */
	public final void	advanceFrame() {
		if (animationSet.getFrameCount(animationIndex) > 1) {
			if (animationSet.getTag(animationIndex) > 0) {
				if (System.currentTimeMillis() - lastFrameTime > animationSet.getTagPerFrame(animationIndex)) {
					if (!idle) {
						idle  =  true;
						animationStartTime  =  System.currentTimeMillis();
					} else {
						++frameIndex;
						lastFrameTime  =  System.currentTimeMillis();
						if (frameIndex >= animationSet.getFrameCount(animationIndex)) {
							frameIndex  =  0;
							++loopCount;
						}
					}
				}
			}
		}
	}
	/**
	 * Returns 1001 after moving, or 1002/1003 when types 3, 4 or 6 see the entity leave; those
	 * early returns skip setPositionFromVector, so bounds keep the previous position.
	 */
	int updateMovement() {
		boolean update = false;
		if (animationSet != null) {
			advanceFrame();
			if (maxLoops != -1) {
				if (loopCount >= maxLoops) {
					WormLevel.handleCollision(this);
				}
			}
			// Refreshed after advanceFrame so the width and height used by setPositionFromVector
			// match the frame now shown.
			currentImage  =  animationSet.frames[animationIndex][frameIndex];
		}
		drawPosition.x  =  bounds.left;
		drawPosition.x += velocity.x;
		drawPosition.y  =   bounds.top;
		drawPosition.y  +=   velocity.y;
		boundsSize.x  =  bounds.right - bounds.left;
		boundsSize.y  =  bounds.bottom - bounds.top;
		areaSize.x  =  areaBounds.right - areaBounds.left;
		areaSize.y  =  areaBounds.bottom - areaBounds.top;
		if (movementType == 5) {
			// Moves freely, no area constraint.
		} else if (movementType == 1) {
			// Wraps around the area on both axes.
			if (drawPosition.x + boundsSize.x < areaBounds.left) {
				drawPosition.x  =  areaBounds.right;
			} else if (drawPosition.x > areaBounds.right) {
				drawPosition.x  =  areaBounds.left - boundsSize.x;
			}
			if (drawPosition.y + boundsSize.y < areaBounds.top) {
				drawPosition.y  =  areaBounds.bottom;
			} else if (drawPosition.y > areaBounds.bottom) {
				drawPosition.y  =  areaBounds.top - boundsSize.y;
			}
		} else if (movementType == 4) {
			// Wraps vertically, reports leaving the area on the left.
			if (drawPosition.y + boundsSize.y < areaBounds.top) {
				drawPosition.y  =  areaBounds.bottom;
			} else if (drawPosition.y > areaBounds.bottom) {
				drawPosition.y  =  areaBounds.top - boundsSize.y;
			}
			// Tests the stored bounds rather than drawPosition, so the exit is reported on the
			// call after the sprite has fully passed the left edge.
			if (bounds.right < areaBounds.left) {
				return 1002;
			}
		} else if (movementType == 6) {
			// Bounces vertically, reports leaving the screen on the left.
			if (drawPosition.y < areaBounds.top) {
				drawPosition.y  =  areaBounds.top;
				velocity.y = 0- velocity.y;
				update = true;
			} else if (drawPosition.y + boundsSize.y > areaBounds.bottom) {
				drawPosition.y  =  areaBounds.bottom - boundsSize.y;
				velocity.y = 0- velocity.y;
				update = true;
			}
			if (update) {
				setVelocityFrom(velocity);
			}
			// Compares with 0 rather than areaBounds.left.
			if (bounds.right < 0) {
				return 1002;
			}
		} else if (movementType == 2) {
			// Bounces off every side of the area.
			if (drawPosition.x < areaBounds.left) {
				drawPosition.x  =  areaBounds.left;
				velocity.x = 0- velocity.x;
				update = true;
			} else if (drawPosition.x + boundsSize.x > areaBounds.right) {
				drawPosition.x  =  areaBounds.right - boundsSize.x;
				velocity.x = 0- velocity.x;
				update = true;
			}
			if (drawPosition.y < areaBounds.top) {
				drawPosition.y  =  areaBounds.top;
				velocity.y = 0- velocity.y;
				update = true;
			} else if (drawPosition.y + boundsSize.y > areaBounds.bottom) {
				drawPosition.y  =  areaBounds.bottom - boundsSize.y;
				velocity.y = 0- velocity.y;
				update = true;
			}
			if (update) {
				setVelocityFrom(velocity);
			}
		} else if (movementType == 3) {
			// Reports leaving the area horizontally or vertically.
			if ((drawPosition.x + boundsSize.x < areaBounds.left) || (drawPosition.x > areaBounds.right)) {
				return 1002;
			}
			if ((drawPosition.y + boundsSize.y < areaBounds.top) || (drawPosition.y > areaBounds.bottom)) {
				return 1003;
			}
		} else if (movementType == 7) {
			// Moves freely, no area constraint.
		} else {
			// Any other type, including 0, clamps into the area and stops all motion on contact.
			// Example: right 480, width 50 and x 440 give x 430 and velocity (0, 0).
			if ((drawPosition.x < areaBounds.left) || (drawPosition.x > areaBounds.right - boundsSize.x)) {
				drawPosition.x  =  Math.max(areaBounds.left, Math.min(drawPosition.x,areaBounds.right - boundsSize.x));
				setVelocity(0, 0);
			}
			if ((drawPosition.y < areaBounds.top) || (drawPosition.y > areaBounds.bottom - boundsSize.y)) {
				drawPosition.y  =  Math.max(areaBounds.top, Math.min(drawPosition.y, areaBounds.bottom - boundsSize.y));
				setVelocity(0, 0);
			}
		}
		setPositionFromVector(drawPosition);
		return 1001;
	}

	void	setBoundsFromImage(int x, int y, Texture2 image) {
		collisionBounds.left = x;
		collisionBounds.top = y;
		collisionBounds.right = x + image.getWidth();
		collisionBounds.bottom = y + image.getHeight();
		collisionBounds.inset(30);
	}
	/**
	 * Recomputes right and bottom of bounds from its left and top plus the current image size,
	 * copies them into collisionBounds and shrinks it with inset(30). bounds and collisionBounds
	 * must both exist.
	 */
	void	syncBounds() {
		collisionBounds.left = bounds.left;
		collisionBounds.top = bounds.top;
		collisionBounds.right = bounds.right = collisionBounds.left+getWidth();
		collisionBounds.bottom = bounds.bottom =collisionBounds.top+getHeight();
		collisionBounds.inset(30);
	}
	/**
	 * Inclusive overlap on both axes of the two inset rectangles, so touching edges count: a right
	 * of 100 against a left of 100 collides.
	 */
	boolean	collidesWith(AnimatedEntity entity) {
		Bounds b  =  entity.getCollisionBounds();
		return (collisionBounds.left <= b.right) && (b.left <= collisionBounds.right) &&
		(collisionBounds.top <= b.bottom) && (b.top <= collisionBounds.bottom);
	}
	void	setPosition(float x, float y) {
		bounds.left  =  x;
		bounds.top  =  y;
		bounds.right  =  x + getWidth();
		bounds.bottom  =  y + getHeight();
		syncBounds();
	}
	void	setPositionFromVector(Position position) {
		bounds.left  =  position.x;
		bounds.top  =  position.y;
		bounds.right  =  position.x + getWidth();
		bounds.bottom  =  position.y + getHeight();
		syncBounds();
	}
	/**
	 * Keeps the given object, not a copy, and overwrites its right and bottom to match the current
	 * image.
	 */
	void	setBounds(Bounds newBounds) {
		bounds  =  newBounds;
		syncBounds();
	}
	void	setVelocity(int x, int y) {
		velocity.x  =  x;
		velocity.y  =  y;
	}
	void	setVelocityFrom(Position position) {
		velocity.x  =  position.x;
		velocity.y  =  position.y;
	}
	int getWidth() {
		return currentImage.getWidth();
	}
	int getHeight() {
		return currentImage.getHeight();
	}
	Bounds getBounds() {
		return bounds;
	}
	Bounds getCollisionBounds() {
		return collisionBounds;
	}
}
