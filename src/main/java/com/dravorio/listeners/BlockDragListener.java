package com.dravorio.listeners;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.dravorio.actors.SimpleActor;
import com.dravorio.comix.GdxAssets;
import com.dravorio.stages.Puzzle_15;

/**
 * Drags an inventory item after the pointer. Dropped on a Puzzle_15 that accepts it, the puzzle
 * block unlocks the door; anywhere else the item slides back to its start point, given in its
 * parent's coordinates.
 */
public class BlockDragListener extends DragListener {

    private final float startX;
    private final float startY;
    private final Vector2 grab = new Vector2();

    public BlockDragListener(float startX, float startY) {
        this.startX = startX;
        this.startY = startY;
        setTapSquareSize(0);
    }

    @Override
    public void dragStart(InputEvent event, float x, float y, int pointer) {
        Actor item = event.getListenerActor();
        item.clearActions();
        // The grab offset is kept in the parent's space, since the item itself is scaled and
        // rotated.
        item.getParent().stageToLocalCoordinates(grab.set(event.getStageX(), event.getStageY()));
        grab.sub(item.getX(), item.getY());
    }

    @Override
    public void drag(InputEvent event, float x, float y, int pointer) {
        Actor item = event.getListenerActor();
        Vector2 point = item.getParent().stageToLocalCoordinates(
                new Vector2(event.getStageX(), event.getStageY()));
        item.setPosition(point.x - grab.x, point.y - grab.y);
    }

    @Override
    public void dragStop(InputEvent event, float x, float y, int pointer) {
        SimpleActor item = (SimpleActor) event.getListenerActor();
        if (install(item.getStage(), item)) {
            GdxAssets.playSound(GdxAssets.S_PUT);
        } else {
            item.addAction(Actions.moveTo(startX, startY, 0.3f));
        }
    }

    /**
     * Installs the item where the stage accepts it and says whether it did.
     */
    protected boolean install(Stage stage, SimpleActor item) {
        if (stage instanceof Puzzle_15 && ((Puzzle_15) stage).blockInstalled(item)) {
            ((Puzzle_15) stage).unlockDoor();
            return true;
        }
        return false;
    }
}
