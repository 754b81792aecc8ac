/*
 * Draws strings with one bitmap image per character. loadGlyphs must run first to fill the shared
 * glyph table. toGlyphs maps each character through glyphFor into a reused static buffer and
 * records the count in textLength, and drawText walks that count, advancing by each glyph's width
 * plus one pixel. unloadGlyphs disposes the textures and nulls both arrays, so a later loadGlyphs
 * loads them again. All state is static, so every caller shares one table and one buffer.
 */
package com.taltavik.ui;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.game3.Texture2;

public class FontRenderer
{
	/**
	 * Number of valid entries in lineGlyphs from the last toGlyphs call; entries past it may be
	 * left over from an earlier, longer string.
	 */
	public static int textLength = 0;
	/**
	 * Indexed 0-25 for letters, 26-34 for digits one to nine, 35 for zero, then space, dot, colon,
	 * question mark and hyphen at 36-40; slots 41-49 stay null.
	 */
	public static Texture2[] glyphs;
	/**
	 * Output buffer shared by every toGlyphs call, so its length of 100 caps how many characters
	 * one string can draw.
	 */
	public static Texture2[] lineGlyphs;

	public static void loadGlyphs()
	{
		try
		{
			// Loads only once; a second call while glyphs is set does nothing.
			if(glyphs == null)
			{
				glyphs = new Texture2[50];
				lineGlyphs = new Texture2[100];

				glyphs[0] = FrameAnimation.loadTexture("MrWorm_wvga/font/a.png");
				glyphs[1] = FrameAnimation.loadTexture("MrWorm_wvga/font/b.png");
				glyphs[2] = FrameAnimation.loadTexture("MrWorm_wvga/font/c.png");
				glyphs[3] = FrameAnimation.loadTexture("MrWorm_wvga/font/d.png");
				glyphs[4] = FrameAnimation.loadTexture("MrWorm_wvga/font/e.png");
				glyphs[5] = FrameAnimation.loadTexture("MrWorm_wvga/font/f.png");
				glyphs[6] = FrameAnimation.loadTexture("MrWorm_wvga/font/g.png");
				glyphs[7] = FrameAnimation.loadTexture("MrWorm_wvga/font/h.png");
				glyphs[8] = FrameAnimation.loadTexture("MrWorm_wvga/font/i.png");
				glyphs[9] = FrameAnimation.loadTexture("MrWorm_wvga/font/j.png");
				glyphs[10] = FrameAnimation.loadTexture("MrWorm_wvga/font/k.png");
				glyphs[11] = FrameAnimation.loadTexture("MrWorm_wvga/font/l.png");
				glyphs[12] = FrameAnimation.loadTexture("MrWorm_wvga/font/m.png");
				glyphs[13] = FrameAnimation.loadTexture("MrWorm_wvga/font/n.png");
				glyphs[14] = FrameAnimation.loadTexture("MrWorm_wvga/font/o.png");
				glyphs[15] = FrameAnimation.loadTexture("MrWorm_wvga/font/p.png");
				glyphs[16] = FrameAnimation.loadTexture("MrWorm_wvga/font/q.png");
				glyphs[17] = FrameAnimation.loadTexture("MrWorm_wvga/font/r.png");
				glyphs[18] = FrameAnimation.loadTexture("MrWorm_wvga/font/s.png");
				glyphs[19] = FrameAnimation.loadTexture("MrWorm_wvga/font/t.png");
				glyphs[20] = FrameAnimation.loadTexture("MrWorm_wvga/font/u.png");
				glyphs[21] = FrameAnimation.loadTexture("MrWorm_wvga/font/v.png");
				glyphs[22] = FrameAnimation.loadTexture("MrWorm_wvga/font/w.png");
				glyphs[23] = FrameAnimation.loadTexture("MrWorm_wvga/font/x.png");
				glyphs[24] = FrameAnimation.loadTexture("MrWorm_wvga/font/y.png");
				glyphs[25] = FrameAnimation.loadTexture("MrWorm_wvga/font/z.png");

				glyphs[26] = FrameAnimation.loadTexture("MrWorm_wvga/font/1.png");
				glyphs[27] = FrameAnimation.loadTexture("MrWorm_wvga/font/2.png");
				glyphs[28] = FrameAnimation.loadTexture("MrWorm_wvga/font/3.png");
				glyphs[29] = FrameAnimation.loadTexture("MrWorm_wvga/font/4.png");
				glyphs[30] = FrameAnimation.loadTexture("MrWorm_wvga/font/5.png");
				glyphs[31] = FrameAnimation.loadTexture("MrWorm_wvga/font/6.png");
				glyphs[32] = FrameAnimation.loadTexture("MrWorm_wvga/font/7.png");
				glyphs[33] = FrameAnimation.loadTexture("MrWorm_wvga/font/8.png");
				glyphs[34] = FrameAnimation.loadTexture("MrWorm_wvga/font/9.png");
				glyphs[35] = FrameAnimation.loadTexture("/MrWorm_wvga/font/0.png");

				glyphs[36] = FrameAnimation.loadTexture("MrWorm_wvga/font/space.png");
				glyphs[37] = FrameAnimation.loadTexture("MrWorm_wvga/font/dot.png");
				glyphs[38] = FrameAnimation.loadTexture("MrWorm_wvga/font/colon.png");
				glyphs[39] = FrameAnimation.loadTexture("MrWorm_wvga/font/qu.png");
				glyphs[40] = FrameAnimation.loadTexture("MrWorm_wvga/font/-.png");
			}
		}
		catch(Exception e) {System.out.println("Error:asd834"+e);}
	}

	public static Texture2[] toGlyphs(String text)
	{
		// Clamped to the buffer length, so a 120-character string gives textLength 100 and its
		// last 20 characters are dropped.
		textLength = Math.min(text.length(), lineGlyphs.length);

		for(int i=0; i<textLength; i++)
		{
			lineGlyphs[i] = glyphFor(text.charAt(i));
		}
		return lineGlyphs;
	}

	public static Texture2 glyphFor(char ch)
	{
		Texture2 glyph = null;
		// Letters match in either case to the same glyph; any character without a case here falls
		// back to the question mark glyph at index 39.
		switch(ch)
		{
		case 'a':
		case 'A':
			glyph = glyphs[0];
			break;
		case 'b':
		case 'B':
			glyph = glyphs[1];
			break;
		case 'c':
		case 'C':
			glyph = glyphs[2];
			break;
		case 'd':
		case 'D':
			glyph = glyphs[3];
			break;
		case 'e':
		case 'E':
			glyph = glyphs[4];
			break;
		case 'f':
		case 'F':
			glyph = glyphs[5];
			break;
		case 'g':
		case 'G':
			glyph = glyphs[6];
			break;
		case 'h':
		case 'H':
			glyph = glyphs[7];
			break;
		case 'i':
		case 'I':
			glyph = glyphs[8];
			break;
		case 'j':
		case 'J':
			glyph = glyphs[9];
			break;
		case 'k':
		case 'K':
			glyph = glyphs[10];
			break;
		case 'l':
		case 'L':
			glyph = glyphs[11];
			break;
		case 'm':
		case 'M':
			glyph = glyphs[12];
			break;
		case 'n':
		case 'N':
			glyph = glyphs[13];
			break;
		case 'o':
		case 'O':
			glyph = glyphs[14];
			break;
		case 'p':
		case 'P':
			glyph = glyphs[15];
			break;
		case 'q':
		case 'Q':
			glyph = glyphs[16];
			break;
		case 'r':
		case 'R':
			glyph = glyphs[17];
			break;
		case 's':
		case 'S':
			glyph = glyphs[18];
			break;
		case 't':
		case 'T':
			glyph = glyphs[19];
			break;
		case 'u':
		case 'U':
			glyph = glyphs[20];
			break;
		case 'v':
		case 'V':
			glyph = glyphs[21];
			break;
		case 'w':
		case 'W':
			glyph = glyphs[22];
			break;
		case 'x':
		case 'X':
			glyph = glyphs[23];
			break;
		case 'y':
		case 'Y':
			glyph = glyphs[24];
			break;
		case 'z':
		case 'Z':
			glyph = glyphs[25];
			break;
		case '1':
			glyph = glyphs[26];
			break;
		case '2':
			glyph = glyphs[27];
			break;
		case '3':
			glyph = glyphs[28];
			break;
		case '4':
			glyph = glyphs[29];
			break;
		case '5':
			glyph = glyphs[30];
			break;
		case '6':
			glyph = glyphs[31];
			break;
		case '7':
			glyph = glyphs[32];
			break;
		case '8':
			glyph = glyphs[33];
			break;
		case '9':
			glyph = glyphs[34];
			break;
		case '0':
			glyph = glyphs[35];
			break;
		case ' ':
			glyph = glyphs[36];
			break;
		case '.':
			glyph = glyphs[37];
			break;
		case ':':
			glyph = glyphs[38];
			break;
		case '?':
			glyph = glyphs[39];
			break;
		case '-':
			glyph = glyphs[40];
			break;
		default:
			glyph = glyphs[39];
			break;
		}
		return glyph;
	}

	public static int measureText(String text)
	{
		// Estimates width as 17 pixels per character after trimming, not from the glyph widths
		// drawText uses, so leading and trailing spaces count as nothing; "Loading..." gives 10 ×
		// 17 = 170.
		return text.trim().length()*17;
	}

	public static int getLineHeight()
	{
		// Uses the height of the 'a' glyph, so loadGlyphs must have run, and every line is taken
		// to be that tall.
		return glyphs[0].getHeight();
	}

	public static void drawText(PolygonSpriteBatch spriteBatch, String text, int x, int y)
	{
		// The local array is the shared lineGlyphs buffer, valid only up to textLength and only
		// until the next toGlyphs call.
		Texture2[] glyphs = toGlyphs(text);
		int xOffset = 0;
		for(int i=0; i<textLength; i++)
		{
			Texture2.drawImage(spriteBatch, glyphs[i], x+xOffset, y);
			// Adds one pixel between glyphs: with a 16-pixel first glyph drawn at x, the second
			// lands at x+17.
			xOffset += glyphs[i].getWidth()+1; 
		}
	}

	public static void unloadGlyphs()
	{
		// The null checks let this run before loadGlyphs or twice in a row without failing.
		if(glyphs != null)
		{
			for(int i=0; i<glyphs.length; i++)
			{
				if(glyphs[i] != null)
				{
					glyphs[i].dispose();
				}
				glyphs[i] = null;
			}
		}
		glyphs = null;
		// Clears the string buffer too, so toGlyphs cannot be used again until loadGlyphs
		// recreates it.
		if(lineGlyphs != null)
		{
			for(int i=0; i<lineGlyphs.length; i++)
			{
				if(lineGlyphs[i] != null)
				{
					lineGlyphs[i].dispose();
				}
				lineGlyphs[i] = null;
			}
		}
		lineGlyphs = null;
	}
}
