package com.taltavik.game;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.game3.AssetReader;
import com.taltavik.game3.ItemList;
import com.taltavik.game3.KeyValueStore;
import com.taltavik.game3.Texture2;

import java.io.IOException;

public class SpriteFont{
    
    public final int lineHeight= 50;
    
    //holds each glyph and its info for the given font name
    public KeyValueStore<String, GlyphInfo> glyphs= new KeyValueStore<>();
    
    //space character's width
    public int spaceWidth;
    public int baseHeight;
    public int baseline;
    
    
    
    public SpriteFont(final String file) throws IOException {

            final String def = AssetReader.readAsString(file + ".sprites");

            //count the glyph entries
            int listSize = 0;
            int start = 0; //start at 0
            while (true)
            {
                // Stepping past the previous match makes each "<spr" count once.
                start++;	//don't count the first one
            	start = def.indexOf("<spr",start);
                //if the substring indexOf starts at is less than 0, then there are no more glyphs
                if (start == -1)
                {
                    break;
                }

                listSize++;
            }
            
            final Texture2 sprMap = new Texture2(file + ".png");
           
            //now get each glyph information and place glyph and key (character) in dictionary
            start = 0;
            for (int i = 0; i < listSize; ++i)
            {
                //start at where id starts at
                start = def.indexOf("<spr name=\"", start) + 11;
                
                //get starting index of this particular glyph's information
                final int glyphStart = start;
                // Name ends at the last quote before x=, so a quote inside the name stays part of
                // it.
                start = def.lastIndexOf('\"', def.indexOf("x=",glyphStart));
                
                //get the char that will be used to identify the image
                String character = def.substring(glyphStart,start);

                //an empty name stands for the quote character
                if (character.equals("")) {
                    character = "\"";
                } else if (character.trim().equals("")) {
                    // Whitespace-only names are skipped; start already moved past them, so the
                    // next entry is still found.
                    continue;
                }

                //get x offset
                start = def.indexOf("x=\"",glyphStart) + 3;
                // Java evaluates start as the begin index before the assignment moves start to the
                // closing quote, where the next search begins.
                final int x = Integer.parseInt(def.substring(start,start = def.indexOf("\"",start)));
                
                //get y offset
                start = def.indexOf("y=\"",start) + 3;
                final int y = Integer.parseInt(def.substring(start,start = def.indexOf("\"",start)));
                
                //get the width and height of the glyph
                start = def.indexOf("w=\"",start) + 3;
                final int width =  Integer.parseInt(def.substring(start,start = def.indexOf("\"",start)));
                start = def.indexOf("h=\"",start) + 3;
                final int height =  Integer.parseInt(def.substring(start,start = def.indexOf("\"",start)));
			    
                //get the x-advance of the character
                start = def.indexOf("fx=\"",start) + 4;
                final int advance = Integer.parseInt(def.substring(start,start = def.indexOf("\"",start)));
                
                //get the y offset of the character (how many pixels to move the character down)
                start = def.indexOf("fy=\"",start) + 4;
                final int offsetY =  Integer.parseInt(def.substring(start,start = def.indexOf("\"",start)));

                //create the glyph sprite object
                if(width != 0 && height != 0) {

                    final GlyphInfo glyphInfo=new GlyphInfo();
                    glyphInfo.sprite = Texture2.getSubImage(sprMap, x, y, width, height);
                    glyphInfo.advance = advance;
                    glyphInfo.offsetY = offsetY;
                    glyphs.put(character, glyphInfo);
                    
                }


            }
            // Metrics come from "B", or from "3" when reading "B" throws; if both are absent the
            // exception leaves the constructor.
            try {
                spaceWidth=glyphs.get("B").sprite.getWidth();
                baseHeight = glyphs.get("B").sprite.getHeight();
                baseline=glyphs.get("B").offsetY;
            }
            catch(Exception e) {
                spaceWidth=glyphs.get("3").sprite.getWidth();
                baseHeight = glyphs.get("3").sprite.getHeight();
                baseline=glyphs.get("3").offsetY;
            }
    }

    /**
     * Null text gives an empty array; characters without a glyph give null entries.
     */
    public GlyphInfo[] getGlyphs(String text) {
        if(text==null) text="";
        final GlyphInfo[] glyphs=new GlyphInfo[text.length()];

        for(int i=0;i<text.length();i++){
            glyphs[i]=this.glyphs.get(String.valueOf( text.charAt(i)));
        }

        return glyphs;
    }

    /**
     * Returns null for null text. Each \n starts a new line, and breaks fall only at wrapTextAt,
     * which stays at the end of its line. For "ab cd" at a width fitting "ab" but not "ab c", the
     * lines are "ab " and "cd". The candidate measured excludes its last character.
     */
    public static String[] wrapText(String text, int maxWidth, SpriteFont font, char wrapTextAt, float scale) {
        
        //stores the lines
       
        if (text == null)
        {
            return null;
        }
        else
        {
            ItemList<String> lines=new ItemList<>();
            //split the text by newline character first
            final String[] strs = text.split("\n");
            //cycle through each strings
            for (final String str : strs)
            {
                boolean doMore = true;
                int p = -1;
                int lineStart = 0;
                //emit lines until the whole string has been consumed
                while (doMore)
                {
                    int p1;
                    //extend the current line word by word while it still fits
                    while (true)
                    {
                        //reached the last character: this is the last line
                        if (p == str.length() - 1)
                        {
                            doMore = false;
                            p1 = p;
                            break;
                        }

                        p1 = str.indexOf(wrapTextAt, p + 1);			//get the next place you could break the text

                        if (p1 == -1)
                        {
                            //add everything after this break
                            p1 = str.length() - 1;
                        }

                        if (p >= lineStart && (int) (font.measureWidth(str.substring(lineStart, p1)) * scale) > maxWidth) {
                            break;
                        }
                        p = p1;
                    }
                    lines.add(str.substring(lineStart, p + 1));
                    p++;
                    lineStart = p;
                    p = p1;
                }
            }

            return (String[]) lines.toArray();
        }
    }

    /**
     * Counts advance, not sprite width; missing glyphs count as spaceWidth.
     */
    public int getStringWidth(String text) {
        int width=0;
        for(int i=0;i<text.length();i++){
            GlyphInfo glyph=glyphs.get(String.valueOf(text.charAt(i)));
            if(glyph == null) width+=spaceWidth;
            else width+=glyph.advance;
        }
        return width;
    }

    public int getLineHeight(){

        return baseHeight;
    }

    public void drawText(String text, final PolygonSpriteBatch spriteBatch, final int left, final int top,
                         int red, int green, int blue,int alpha) {
        GlyphInfo[] glyphs=getGlyphs(text==null?"":text);
        int dx=0;
        for (int i=0;i<glyphs.length;i++) {
            if(glyphs[i]==null) {
                dx+=spaceWidth;
            }
            else {
                final GlyphInfo glyphInfo = glyphs[i];
                // offsetY 12 with baseline 10 draws the glyph at top+2.
                Texture2.drawImage(spriteBatch, glyphInfo.sprite, left + dx, top + glyphInfo.offsetY - baseline, red, green, blue, alpha);
                dx += glyphs[i].advance;
            }
        }
    }

    /**
     * colorGroups is groups of six: start and inclusive end character index, then red, green, blue,
     * alpha. Groups must ascend, and at least one is needed. Characters outside the current group
     * draw white.
     */
    public void drawColoredText(String text, final PolygonSpriteBatch spriteBatch, float left, final float top, final int[] colorGroups,final float scaleX,final float scaleY) {

        GlyphInfo[] glyphs=getGlyphs(text);
        float dx=0;
        int tab=0;
        int index=0;

        for(int i=0;i<glyphs.length;i++){
            // A group whose end fell on a character without a glyph is passed here.
            while (i > colorGroups[index + 1] && colorGroups.length > index + 6) {
                index += 6;
            }
            if (glyphs[i] == null) {
                dx += spaceWidth*scaleX;
            }
            else {
                int red = 255, green = 255, blue = 255, alpha = 255;
                if (i >= colorGroups[index] && i <= colorGroups[index + 1]) {
                    red = colorGroups[index + 2];
                    green = colorGroups[index + 3];
                    blue = colorGroups[index + 4];
                    alpha = colorGroups[index + 5];

                    if (i == colorGroups[index + 1] && colorGroups.length > index + 6) {
                        index += 6;
                    }
                }

                if (glyphs[i] == GlyphInfo.EMPTY) {
                    tab++;
                    // dx is taken from the tab count and left is added again when drawing, so the
                    // second EMPTY glyph sets dx to left+100.
                    dx = left+tab * 50;
                    continue;
                }

                Texture2.drawImageScaled(
                        spriteBatch,
                        glyphs[i].sprite,
                        (int) (left + dx),
                        (int) (top + glyphs[i].offsetY*scaleY - baseline*scaleY),
                        -1, -1, -1, -1, red, green, blue, alpha, 0, 0, 0, scaleX,scaleY);


                dx += glyphs[i].advance*scaleX;
            }


        }
    }

    /**
     * White and unscaled; left and top are truncated to int before the glyph offsets are added.
     */
    public void drawTextAt(String text, final PolygonSpriteBatch spriteBatch, final float left, final float top) {
        GlyphInfo[] glyphs=getGlyphs(text);
        int dx=0;
        for (int i=0;i< glyphs.length;i++) {
            if(glyphs[i]==null) {
                dx+=spaceWidth;
            }
            else {
                final GlyphInfo glyphInfo = glyphs[i];
                Texture2.drawImage(spriteBatch, glyphInfo.sprite, (int) left + dx, (int) top + glyphInfo.offsetY-baseline, 255,255,255,255);
                dx += glyphs[i].advance;
            }
        }
    }

    /**
     * Advance, space width and the offsetY-baseline shift are all multiplied by scale.
     */
    public void drawScaledText(String text, final PolygonSpriteBatch spriteBatch, final float left, final float top,
                         int red, int green, int blue,int alpha,final float scale) {
        GlyphInfo[] glyphs=getGlyphs(text);
        float dx=0;
        for (int i=0;i<glyphs.length;i++) {
            if(glyphs[i]==null) {
                dx+=spaceWidth*scale;
            }
            else {
                Texture2.drawImageScaled(spriteBatch, glyphs[i].sprite, (int) (left + dx), (int) (top + glyphs[i].offsetY*scale - baseline*scale), -1, -1, -1, -1, red, green, blue, alpha, 0, 0, 0, scale, scale);
                dx += glyphs[i].advance*scale;
            }
        }
    }

    public int measureWidth(String text) {
        return getStringWidth(text);
    }

    public int getBaseHeight(){
        return baseHeight;
    }
}
