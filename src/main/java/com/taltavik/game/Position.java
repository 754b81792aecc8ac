/*
 * Mutable point with a size, a half-size and a scale that serves as a Positioned whose render
 * point is its centre. x, y and z hold the corner coordinates, and setSize fills in width and
 * height and can optionally derive the half sizes.
 */
package com.taltavik.game;

import com.taltavik.game3.Texture2;

public class Position implements Positioned {
    public static final Position ZERO = new Position(0f, 0f, 0f);
    public float x;
    public float y;
    public float z;
    public float width;
    public float height;
	public float halfWidth;
	public float halfHeight;
	public boolean visible;
	private float scaleX = 1f;

	private float scaleY = 1f;


	public Position() {
		z = 0.0f;
		y = 0.0f;
		x = 0.0f;
	}

    public Position(float x, float y) {
        super();
        this.x = x;
        this.y = y;
        this.z = 0.0f;
    }

	public Position(float x, float y, float z) {
		super();
		this.x = x;
		this.y = y;
		this.z = z;
	}


	@Override
	public String toString() {
		return "(" + x + ", " + y + ", " + z + ")";
	}

	@Override
	public float getRenderX() {
		return (int) (this.x + this.halfWidth);
	}
	@Override
	public float getRenderY() {
		return (int) (this.y + this.halfHeight);
	}

	@Override
	public boolean isActive() {
		return this.visible;
	}

	@Override
	public void setDepth(float depth) {

	}

	@Override
	public void setVisible(boolean visible) {

	}

	/**
	 * The half sizes change only when the flag is true; otherwise they keep their earlier values,
	 * 0 on a new Position, and the render point stays at the corner.
	 */
	public void setSize(int width, int height, boolean isEnableHalfwidth) {
		this.width = width;
		this.height = height;
		if (isEnableHalfwidth) {
			halfWidth = this.width / 2f;
			halfHeight = this.height / 2f;
		}
	}

	public void setSizeFrom(Texture2 image, boolean isEnableHalfwidth) {
		this.setSize(image.getWidth(), image.getHeight(), isEnableHalfwidth);
	}

	@Override
	public float getScaledWidth() {
		return this.width * this.scaleX;
	}

	@Override
	public float getScaledHeight() {
		return this.height * this.scaleY;
	}

}
