package com.taltavik.game2;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.game.GameManager;
import com.taltavik.ui.Bounds;

import java.util.Vector;

/**
 * Holds the level's actors. It steps them each update, undoes moves that end in a resolved
 * collision, and draws them in two passes.
 */
public class SpriteManager {
    public Vector<AnimatedEntity> actors; //The actual list

    private Bounds collisionBox = new Bounds();
    private int lastIndex = -1;
    private boolean ownsLayout;
    private MainMenuScreen owner;
    private int screenWidth;
    private int screenHeight;
    WormLevel collisionResolver;
    private Vector<AnimatedEntity> deferredActors; //Actors drawn after all the others

    SpriteManager(MainMenuScreen owner, boolean ownsLayout) {
        try {
            this.ownsLayout = ownsLayout;
            this.owner = owner;
            screenWidth = GameManager.screenWidth;
            screenHeight = GameManager.screenHeight;
            collisionResolver = new WormLevel();
            actors = new Vector<>();
            deferredActors = new Vector<>();
        } catch (Exception ex) {
        }
    }

    int getWidth() {
        return screenWidth;
    }

    int getHeight() {
        return screenHeight;
    }

    /*
    * Add a actor in it
    * @param an actor to add in it
     */
    void addActor(AnimatedEntity s) {
        if(s != null) {
            actors.addElement(s);
        }
    }

    /*
    * Draw all actors in it, deferring those with a hit count of -1
    * @param the graphics that must be used
    */
    void drawActors(PolygonSpriteBatch pb) {
        // Walks from the end, so earlier actors are drawn last and end up on top.
        for (int i = actors.size() - 1; i >= 0; i--) {
            AnimatedEntity n = actors.elementAt(i);
            // Actors with type 99 are not drawn in this pass.
            if (n.type != 99) {
                // Actors with drawPass -1 are queued for drawDeferredActors. That method must
                // follow every drawActors call, or the queue collects duplicates.
                if (n.drawPass == -1) {
                    deferredActors.addElement(n);
                } else {
                    n.draw(pb, n.getBounds().left, n.getBounds().top);
                }
            }
        }
    }

    public void drawDeferredActors(PolygonSpriteBatch pb) {
        for (int i = deferredActors.size() - 1; i >= 0; i--) {
            AnimatedEntity n = deferredActors.elementAt(i);
            n.draw(pb, n.getBounds().left, n.getBounds().top);
        }
        // Emptied after drawing, so each frame builds its queue afresh.
        deferredActors.removeAllElements();
    }

    /* calls the update of all the actors,
    * removes those that report 1003 and restores the bounds of colliding ones
    */
    void updateActors() {
        int flag;
        for (int i = 0; i < actors.size(); i++) {
            AnimatedEntity s = actors.elementAt(i);
            // Bounds from before the step. They are restored if the moved actor then collides.
            collisionBox.left = s.bounds.left;
            collisionBox.right = s.bounds.right;
            collisionBox.top = s.bounds.top;
            collisionBox.bottom = s.bounds.bottom;
            if (s.type == 99) {
                flag = PlayerController.onPlayerStep(s);

            }else if(s.type == 3000 ||
                    s.type == 3001 || s.type == 3002 || s.type == 3003) {
                flag = EnemyAnimations.updateMovement(s);
            }else {
                flag = s.updateMovement();
            }
            // 1003 removes the actor. i-- stops the element that shifts into slot i from being
            // skipped.
            if(flag == 1003) {
                actors.removeElementAt(i);
                i--;
            } else if (collidesWith(s)) {
                s.setBounds(collisionBox);
            }
        }
    }

    boolean collidesWith(AnimatedEntity s) {
        boolean flag = false;
        // Only the first overlapping actor is considered, and the resolver's result for that pair
        // decides.
        for (int i = 0; i != actors.size(); i++) {
            AnimatedEntity r = actors.elementAt(i);
            if (s != r) {
                if (s.collidesWith(r)) {
                    flag = collisionResolver.collides(r, s);
                    break;
                }
            }
        }
        return flag;
    }

    void removeOtherLayers(AnimatedEntity s) {
        for (int i = 0; i < actors.size(); i++) {
            AnimatedEntity d = actors.elementAt(i);
            // Keeps only actors with the same type as s, so s itself stays.
            if (d.type != s.type) {
                actors.removeElementAt(i);
                i--;
            }
        }
    }

    /**
     * Remove an actor instance
     * @param t the actor instance
     */
    public void removeActor(AnimatedEntity t) {
        actors.removeElement(t);
    }

    public void dispose() {
        for (int i = 0; i < actors.size(); i++) {
            AnimatedEntity e = actors.elementAt(i);

        }
        actors = null;
    }
}
