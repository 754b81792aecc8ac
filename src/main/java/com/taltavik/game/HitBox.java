/*
 * Axis-aligned rectangle kept as a float centre plus integer edges, used for hit tests and to
 * place dialog buttons. create sets width and height before setPosition because the edges are
 * derived from them, so a later size change needs another setPosition.
 */
package com.taltavik.game;

import com.taltavik.game3.Texture2;

public class HitBox {

    public int width, height;
    protected int minX, maxX, minY,maxY;
    protected float centerX,centerY;
    protected int id;
    public boolean enabled;
    public String label;
    private short state;
    public float scale = 1.0f;
    protected Texture2 image;

    protected HitBox(int id) {
        this.id=id;
        image=null;
    }

    public static HitBox create(int id,String label,int initialX, int initialY, int initialWidth, int initialHeight) {

        HitBox bounds= new HitBox(id);
        bounds.width = initialWidth;
        bounds.height = initialHeight;
        bounds.setPosition(initialX,initialY);
        bounds.state = 3;
        bounds.enabled = true;
        bounds.label=label;

        return bounds;
    }

    public boolean contains(final int x, final int y) {

        // Edges are exclusive: a point exactly on any edge is outside.
        return x> minX && x< maxX && y
                > minY && y< maxY;
    }

    public void setPosition(float x, float y) {

        centerX = x;
        centerY = y;
        //Top left to bottom right
        minX= (int) (x-width/2);
        // Integer division drops half a pixel on odd sizes: width 5 at x 10 gives edges 8 and 12.
        maxX= (int) (x+width/2);
        minY= (int) (y-height/2);
        maxY= (int) (y+height/2);
    }

    public float getCenterX() { return centerX; };

    public float getCenterY() { return centerY;};

    public int getMinX() {
        return minX;
    }

    public int getMaxX() {
        return maxX;
    }

    public int getMinY() {
        return minY;
    }

    public int getMaxY() {
        return maxY;
    }

    @Override

    public String toString() {
        return super.toString() + " ID : "+id;


    }


}
