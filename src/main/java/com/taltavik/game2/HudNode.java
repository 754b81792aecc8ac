/*
 * Base for HUD items laid out along one axis: layout fills start and end, draw renders, and the
 * default child methods do nothing or return null.
 */
package com.taltavik.game2;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

public abstract class HudNode
{
	protected float start;
	protected float end;

	void addChild(HudNode node)
	{
	}

	HudNode getChild(int index)
	{
		return null;
	}

	public float getStart()
	{
		return start;
	}

	public float getEnd()
	{
		return end;
	}

	abstract void layout(float position);

	abstract void draw(PolygonSpriteBatch canvas);
}
