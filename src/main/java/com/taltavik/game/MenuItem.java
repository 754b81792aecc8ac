/*
 * Draws one dialog button, a nine-patch background and a label at its HitBox, and runs a short
 * selection animation. Each draw advances the animation. After activate, ten more draws fade the
 * background, then the item reports its index with the menu's layer to the engine and removes the
 * owning ChoiceMenu from the canvas.
 */
package com.taltavik.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.taltavik.game3.GameApp;

public class MenuItem implements Positioned {

    private float offsetX = 0;
    private float offsetY = 0;
    private boolean active = false;
    private int frames = 0;
    private float scale = 1.0f;
    Color tint=new Color(Color.WHITE);

    int index;
    private TextLabel label;
    private ChoiceMenu menu;
    private int alpha;
    public HitBox bounds;

    private NinePatchDrawable background;

    public MenuItem(int index,String text,HitBox bounds,NinePatchDrawable background, ChoiceMenu menu) {
        this.index=index;
        this.bounds=bounds;
        this.background=background;
        label=new TextLabel(DialogSkin.dialogFont,bounds.width,text,1,1,1.2f,5,null,null);
        this.menu=menu;
    }

    public void draw(PolygonSpriteBatch spriteB) {

        updateAnimation();

        // Each active draw lowers alpha by 15, so from 255 it falls to 105 by the tenth draw,
        // which still paints.
        if(active){
            frames++;
            alpha-=15;
        }
        if(frames==10){
            frames=0;
            onSelect();
            GameManager.currentCanvas.removeChild(menu);
        }
        tint.a = alpha/255f;
        // offsetX and offsetY are the scale factors around the box centre; the negative y scale
        // flips the nine-patch vertically.
        background.tint(tint).draw(spriteB, bounds.getCenterX() - bounds.width / 2, bounds.getCenterY() - bounds.height / 2, bounds.width / 2, bounds.height / 2, bounds.width, bounds.height, offsetX, offsetY, 0);

        // The label is always drawn fully opaque; only the background fades.
        label.draw(spriteB, bounds.getCenterX(),bounds.getCenterY(), scale ,255,255,255,255);

    }

    private void onSelect() {
        // Button action
        GameApp.instance.engine.handleUserSelection(index, menu.layer);

    }

    /**
     * Scales of 1.2 and -1.2 lie beyond the limits in updateAnimation, so the button stays at that
     * size until it is removed.
     */
    public void activate(){
        active=true;
        offsetX=1.2f;
        offsetY=-1.2f;
    }
    /**
     * Runs on each draw; offsetX starts at 0 and changes by the step only while below 1, and
     * offsetY likewise only while above -1.
     */
    private void updateAnimation() {
        if (offsetX <1 ) offsetX += Utility.lerp(0, 0.95f, 0.09f);
        if (offsetY >-1 ) offsetY += Utility.lerp(0,-0.95f, 0.09f);
        if(alpha<255 && !active) alpha +=15;


    }

    @Override
    public float getCenterX() {
        return bounds.getCenterX();
    }

    @Override
    public float getCenterY() {
        return bounds.getCenterY();
    }

    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public void setScale(float scale) {
        this.scale=scale;
    }

    @Override
    public void resetScale(boolean animate) {
        this.scale=1.0f;
    }

    @Override
    public float getWidth() {
        // Uses the integer edges, so an odd width of 5 reports 4.
        return bounds.getMaxX() - bounds.getMinX();
    }

    @Override
    public float getHeight() {
        return bounds.getMaxY() - bounds.getMinY();
    }

}
