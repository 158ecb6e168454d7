/*
 * A clickable board cell drawn as a plain image with a "marked" overlay that fades in and out.
 * Cells are linked through the public availableMoves list, which callers fill. stepIn marks every
 * linked cell and stepOut unmarks them, and isAvailable reports whether a cell is marked and not
 * destroyed. destroy fades the cell out and blocks touches, and reset brings it back. A press
 * shrinks both the cell and the actor passed to stepIn, and clicked is the hook subclasses
 * override.
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.dravorio.comix.GdxAssets;

public class ChessCell extends Group {


    /**
     * Cells linked to this one, filled by callers. stepIn and stepOut walk this list.
     */
    public Array<ChessCell> availableMoves;
    /**
     * Actor last passed to stepIn; it is scaled together with the cell on press and cleared by
     * clearHorseLink and reset.
     */
    private Actor horse;
    private Actor defState;
    private Actor markedState;

    private boolean destroyed;
    private boolean marked;

    public ChessCell () {
        availableMoves = new Array<ChessCell>();

        TextureAtlas atlas = GdxAssets.getManager().get("data/room_3.txt");
        defState = new SimpleActor(atlas.findRegion("cell"));
        markedState = new SimpleActor(atlas.findRegion("cell_marked"));
        // A zero-duration alpha action, so the overlay becomes transparent on the first act.
        markedState.addAction(Actions.alpha(0));

        // Sized from the plain image; the overlay is stacked at the same origin.
        setSize(defState.getWidth(), defState.getHeight());
        setBounds(0, 0, getWidth(), getHeight());
        setOrigin(Align.center);

        addActor(defState);
        addActor(markedState);

        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The press shrinks by 0.05 and the release grows by the same 0.05, so each
                // matched pair returns the cell and the linked actor to their earlier scale.
                ChessCell.this.addAction(Actions.scaleBy(-0.05f, -0.05f, 0.1f));
                if (horse != null) {
                    horse.addAction(Actions.scaleBy(-0.05f, -0.05f, 0.1f));
                }
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                ChessCell.this.addAction(Actions.scaleBy(0.05f, 0.05f, 0.1f));
                if (horse != null) {
                    horse.addAction(Actions.scaleBy(0.05f, 0.05f, 0.1f));
                }
                super.touchUp(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                ChessCell.this.clicked();
            }
        });
    }

    public void mark() {
        // Destroyed cells ignore mark and unmark, so they never become available.
        if (!destroyed) {
            marked = true;
            markedState.addAction(Actions.alpha(1, 0.2f));
        }
    }

    public void unmark() {
        if (!destroyed) {
            marked = false;
            markedState.addAction(Actions.alpha(0, 0.2f));
        }
    }

    public boolean isAvailable() {
        return !destroyed && marked;
    }

    /**
     * Does not unmark the previous cell's links, so callers call stepOut on the old cell before
     * stepIn on the new one.
     */
    public void stepIn(Actor horse) {
        this.horse = horse;
        for (int i = 0; i < availableMoves.size; i++) {
            availableMoves.get(i).mark();
        }
    }

    /**
     * Drops the press-scaling link without touching any marks.
     */
    public void clearHorseLink() {
        horse = null;
    }

    public void stepOut() {
        for (int i = 0; i < availableMoves.size; i++) {
            availableMoves.get(i).unmark();
        }
    }


    public void destroy() {
        // The flag is set first so that later mark calls are ignored. The cell shrinks by 0.2 and
        // then fades out, 0.3 s each, and disabling touch stops further clicks.
        destroyed = true;
        setTouchable(Touchable.disabled);
        addAction(Actions.sequence(Actions.scaleBy(-0.2f, -0.2f, 0.3f), Actions.alpha(0, 0.3f)));
    }

    /**
     * For a destroyed cell, the mark is cleared instantly, touch is re-enabled, and the cell fades
     * in and then scales to exactly 1. scaleTo is absolute, so it undoes the 0.2 shrink whatever
     * the scale was. A live cell is only unmarked if it was marked, which avoids queuing a
     * needless fade.
     */
    public void reset() {
        horse = null;
        if (destroyed) {
            marked = false;
            markedState.addAction(Actions.alpha(0));
            destroyed = false;
            setTouchable(Touchable.enabled);
            addAction(Actions.sequence(Actions.alpha(1, 0.2f), Actions.scaleTo(1, 1, 0.3f)));
        } else  {
            if (marked) {
                unmark();
            }
        }
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void clicked() {}
}
