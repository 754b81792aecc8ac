/*
 * Shows a dialog with a title, a subtitle and a centred row of MenuItem buttons whose HitBoxes are
 * placed from the same layout constants that paintGUI uses. The constructor sizes the box from the
 * subtitle, builds the items and registers them with TargetLock. update fades the dialog in and
 * closes it when the optional countdown ends. Once the dialog is fully opaque, dragging over a
 * button activates it, and that item later reports its index and removes the dialog. open and
 * isOpen find the dialog by layer among the current canvas's children.
 */
package com.taltavik.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.taltavik.game2.TargetLock;
import com.taltavik.game3.GameApp;
import com.taltavik.game3.ItemList;

public class ChoiceMenu extends GameScreen {

    /**
     * Popup dialog showing a title, a message and a row of choice buttons.
     */

    // Model
    protected float fadeIn = 0; // [0, 1]
    /**
     * Rises by 15 per update and reaches exactly 255 after 17 updates; the pointer handlers ignore
     * input until then.
     */
    protected float alpha = 0; // [0, 255]
    public String[] titles;
    public String[] options;

    /**
     * Own copy of white whose alpha is rewritten on every paint to fade the outer background.
     */
    Color tint;

    protected NinePatchDrawable normalBackground;
    protected NinePatchDrawable selectedBackground;
    protected NinePatchDrawable highlightBackground;

    int width;
    protected TextLabel titleLabel;
    protected TextLabel subtitleLabel;
    protected MenuItem[] items;

    int totalHeight;
    /**
     * When null, no footer is drawn and update never closes the dialog by itself.
     */
    Timer countdown;

    // Constants
    final int minWidth = (int) (GameManager.screenWidth * 0.5f);
    /**
     * Field initialisers run before the constructor body, so both width bounds are set before
     * width is clamped.
     */
    final int maxWidth = (int) (GameManager.screenWidth * 0.8f);
    final int titleMargin = 50;
    final int buttonWidth = 150;
    final int buttonGap = 30;
    final int titleGap = 40;
    final int subtitleMargin = 50;
    final int optionsGap = 40;
    final int footerGap = 40;
    final float subtitleWidthRatio = 0.85f;
    final int subtitleSpacing = 8;
    final float titleScale = 1.5f;
    final float subtitleScale = 1.2f;


    /**
     * title feeds the title label, subtitle sets the width and subtitle text, and titles become
     * the buttons. highlighted may be null, otherwise it needs an entry per button. With
     * screenWidth 1280 the width stays within 640..1024.
     */
    public ChoiceMenu(int layer, String title, String subtitle, String[] titles, String[] options, boolean[] highlighted) {

        this.layer=layer;
        this.titles=titles;
        this.options=options;
        tint = new Color(Color.WHITE);
        normalBackground = DialogSkin.outerDrawable;
        selectedBackground = DialogSkin.boxDrawable;
        highlightBackground = DialogSkin.buttonDrawable;
        width = (int) Utility.clamp(minWidth, maxWidth, DialogSkin.dialogFont.measureWidth(subtitle));
        titleLabel = new TextLabel(DialogSkin.dialogFont,width,title,1,1,titleScale,5,null,null);
        subtitleLabel = new TextLabel(DialogSkin.dialogFont,(int)(width*subtitleWidthRatio),subtitle,1,1,subtitleScale,subtitleSpacing,null,null);
        // Stacks, from the top, the title gap, title, margin, subtitle, options gap, the 50-pixel
        // button row and the footer gap; labels 40 and 80 high give 40+40+50+80+40+50+40 = 340.
        totalHeight = titleGap+titleLabel.height+titleMargin+subtitleLabel.height+optionsGap+50+footerGap;

        // Must run after the labels and totalHeight exist, because the button positions are
        // derived from them.
        buildItems(titles,highlighted);
        onEnter();
    }

    @Override
    public void onEnter() {
        // Clears earlier targets so only this dialog's buttons can be selected.
        TargetLock.clearTargets();
        TargetLock.resume();

        for(MenuItem item: items){
            TargetLock.addTarget(item,false);
        }
        // Locks onto the last button, so titles needs at least one entry.
        TargetLock.lockAndRefresh(items[items.length-1]);
    }

    private void buildItems(String[] items,boolean[] highlighted){
        this.items=new MenuItem[items.length];
        NinePatchDrawable background;
        for(int index=0;index<items.length;index++) {
            // Without a highlighted array every button uses the box background; otherwise a true
            // entry picks the button drawable.
            if(highlighted ==null) background=selectedBackground;
            else background=(highlighted[index]? highlightBackground :selectedBackground);
            // The row of n buttons and n-1 gaps is centred, and each centre is index steps from
            // its left edge plus half a button. With screen width 1280 and two buttons the row is
            // 330 wide from 475, giving centres 550 and 730. The y centre lies 25 into the button
            // band.
            this.items[index]=new MenuItem(index,items[index], HitBox.create(index, items[index], GameManager.screenWidth / 2 - (items.length * buttonWidth + (items.length - 1) * buttonGap) / 2 + index * (buttonWidth + buttonGap) + buttonWidth / 2,
                    GameManager.screenHeight / 2 - totalHeight / 2 + titleGap + titleLabel.height + titleMargin + subtitleLabel.height + optionsGap + 25, buttonWidth, 50),background,this);

        }
    }



    @Override
    public void update() {
        if (fadeIn < 1) fadeIn += Utility.lerp(0, 0.95f, 0.09f);
        if (alpha < 255) alpha += 15;

        // Passive time
        if (countdown != null && countdown.hasFinished()) {
            // A finished countdown closes the dialog by itself, which reports -111 through close.
            countdown.stop();
            onClose();
        }
    }

    @Override
    public void paint(PolygonSpriteBatch g, float frameTime) {

    }

    @Override
    public void paintGUI(PolygonSpriteBatch spriteB) {
        tint.a = alpha/255f;


        // Outer
        normalBackground.tint(tint).draw(spriteB, GameManager.screenWidth / 2 - width / 2, GameManager.screenHeight / 2 - totalHeight / 2, width, totalHeight);

        //Title
        titleLabel.draw(spriteB, GameManager.screenWidth / 2, GameManager.screenHeight / 2 - totalHeight / 2 + titleGap + titleLabel.height / 2,1f,255,201,14,(int)alpha);

        // Subtext
        subtitleLabel.draw(spriteB, GameManager.screenWidth / 2, GameManager.screenHeight / 2 - totalHeight / 2 + titleGap+ titleLabel.height + titleMargin + subtitleLabel.height / 2, 1f,255,255,255,(int)alpha);

        // Buttons
        for(MenuItem item: items){
            item.draw(spriteB);
        }

        // Footer
        if (countdown != null) {
            // The remaining time is computed twice, once for the text and once to centre it; the
            // line sits 38% of totalHeight below the screen centre.
            DialogSkin.dialogFont.drawTextAt("Close in: " + (int) (countdown.getDuration() - countdown.getElapsed()) + " seconds", spriteB, GameManager.screenWidth * 0.5f - DialogSkin.dialogFont.measureWidth("Close in: " + (int) (countdown.getDuration() - countdown.getElapsed()) + " seconds") / 2, GameManager.screenHeight * 0.5f + totalHeight * 0.38f);

        }

    }

    @Override
    public void keyPressed(int keyCode) {

    }

    @Override
    public void keyReleased(int key) {

    }

    @Override
    public void pointerDragged(int pointer, int x, int y) {

        // Dragging over a button activates it, and each further drag event over it activates it
        // again.
        if(alpha<255) return;

        // List items
        for(MenuItem item: items){
            if(item.bounds.contains(x,y)){
                GameApp.playSelectSound();
                item.activate();
            }
        }
    }
    @Override
    public void pointerPressed(int pointer, int x, int y) {
        if(alpha<255) return;

        for(MenuItem item: items){
            if(item.bounds.contains(x,y)){
            }
        }
    }

    @Override
    public void pointerReleased(int pointer, int x, int y) {
       if(alpha<255) return;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void handleUserSelection(int choice, int layer) {

    }

    @Override
    public void handleSwipe(int direction, int pointer) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onBackKey() {

    }

    @Override
    public void unload() {

    }

    public void onClose() {
        close();
    }

    public void open() {
        if (!isOpen()) {
            GameManager.currentCanvas.addChild(this);
        }
    }

    /**
     * Matches by layer only, so any child on the same layer counts; with no canvas it reports
     * true, so open adds nothing.
     */
    public boolean isOpen() {
        if (GameManager.currentCanvas != null) {
            ItemList<GameScreen> children = GameManager.currentCanvas.getChildren();

            for (int i = 0; i < children.size(); i++) if (children.get(i).layer == this.layer) return true;

            return false;
        } else {
            return true;
        }
    }

    public void close() {
        // -111 cannot collide with a button index, which is never negative, so the engine can tell
        // a close from a choice.
        GameApp.instance.engine.handleUserSelection(-111, layer);
        GameManager.currentCanvas.removeChild(this);
    }

}
