/*
 * Draws an upper-cased heading centred on screen and stacks its child HUD nodes below it, using a
 * font and spacing shared by every instance, so setFont must run before layout or draw.
 */
package com.taltavik.game2;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.game.GameManager;
import com.taltavik.game.SpriteFont;
import com.taltavik.game3.ItemList;

public class TextBlock extends HudNode
{
	ItemList<HudNode> children = new ItemList<>();
	private String text;
	private static SpriteFont font;
	private static int spacing;

	public TextBlock(String text)
	{
		this.text = text.toUpperCase();
	}

	@Override
	public void addChild(HudNode node)
	{
		children.add(node);
	}

	@Override
	HudNode getChild(int index)
	{
		return children.get(index);
	}

	@Override
	public void layout(float position)
	{
		start = position;
		// Children begin one line height plus spacing below start, each following child at the
		// previous child's end, and spacing is added once after the last child. With no children,
		// start 100, line height 20 and spacing 8 give end 128.
		float offset = start + getFont().getLineHeight() + spacing;
		for (int index = 0; index < children.size(); index++)
		{
			HudNode child = getChild(index);
			child.layout(offset);
			offset = child.getEnd();
			if (index == children.size() - 1)
			{
				offset += spacing;
			}
		}

		end = offset;
	}

	@Override
	void draw(PolygonSpriteBatch canvas)
	{
		// Centres the text as drawn at scale 0.8: screen width 480 and string width 200 give 240 -
		// 80 = 160.
		int textX = (int)(GameManager.screenWidth / 2 - font.getStringWidth(text) * 1.0F / 2.0F * 0.8);
		font.drawScaledText(text, canvas, textX, (int)getStart(), 255, 255, 255, 255, 0.8F);
		for (int index = 0; index < children.size(); index++)
		{
			getChild(index).draw(canvas);
		}

	}

	public SpriteFont getFont()
	{
		return font;
	}

	public static void setFont(SpriteFont newFont, int newSpacing)
	{
		font = newFont;
		spacing = newSpacing;
	}

	public static void clearFont()
	{
		font = null;
	}
}
