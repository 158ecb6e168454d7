/*
 * Narrows BlockDragListener's drop test to Gate_2_Puzzle: the stage checks the item against slot A
 * or slot B according to blA and, on success, shows that block. Any other stage rejects the drop,
 * so the item slides back.
 */
package com.dravorio.listeners;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.dravorio.actors.SimpleActor;
import com.dravorio.stages.Gate_2_Puzzle;

/**
 * Drags block A (blA true) or block B onto its slot in Gate_2_Puzzle.
 */
public class QuadDragListener extends BlockDragListener {

    private final boolean blA;

    public QuadDragListener(float startX, float startY, boolean blA) {
        super(startX, startY);
        this.blA = blA;
    }

    /**
     * Without a flag the listener drags block B.
     */
    public QuadDragListener(float startX, float startY) {
        this(startX, startY, false);
    }

    @Override
    protected boolean install(Stage stage, SimpleActor item) {
        if (stage instanceof Gate_2_Puzzle && ((Gate_2_Puzzle) stage).blockInstalled(item, blA)) {
            ((Gate_2_Puzzle) stage).showBlock(blA);
            return true;
        }
        return false;
    }
}
