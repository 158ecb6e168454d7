/*
 * Narrows BlockDragListener's drop test to CthulhuRoom, trying the first place and then the
 * second, and puts the item's code into whichever place matches first.
 */
package com.dravorio.listeners;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.dravorio.actors.SimpleActor;
import com.dravorio.stages.CthulhuRoom;

/**
 * Drags a valve (code 13 or 14) onto a free place in CthulhuRoom's near view.
 */
public class ValveDragListener extends BlockDragListener {

    private final int code;

    public ValveDragListener(float startX, float startY, int code) {
        super(startX, startY);
        this.code = code;
    }

    @Override
    protected boolean install(Stage stage, SimpleActor item) {
        if (!(stage instanceof CthulhuRoom)) return false;
        CthulhuRoom room = (CthulhuRoom) stage;
        // Place 0 is checked first, so an item that matches both places goes to place 0.
        if (room.checkPos_0(item)) {
            room.putPos_0(code);
        } else if (room.checkPos_1(item)) {
            room.putPos_1(code);
        } else {
            // Returning false makes dragStop slide the item back to its start point.
            return false;
        }
        return true;
    }
}
