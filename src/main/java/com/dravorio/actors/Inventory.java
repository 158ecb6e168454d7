/*
 * Builds a vertical inventory panel from the static content list of item codes. It stacks one
 * actor for each recognised code down the panel and draws a frame over them. Because content is
 * shared by every instance, codes added elsewhere appear the next time a panel is built. onOpen
 * then moves the draggable items onto the stage and gives each one a drag listener chosen by its
 * code. onClose removes all items and can drop one code from content. The constructor, onOpen and
 * onClose must run in that order, since onClose nulls the item list.
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.dravorio.comix.GdxAssets;
import com.dravorio.comix.GdxGame;
import com.dravorio.comix.GdxViewport;
import com.dravorio.listeners.BlockDragListener;
import com.dravorio.listeners.QuadDragListener;
import com.dravorio.listeners.ValveDragListener;
import com.dravorio.stages.SimpleFrame;
import com.dravorio.utils.MazeNode;

public class Inventory extends Group {

     // all items that are in inventory now
    public static Array<Integer> content = new Array<Integer>();

    /**
     * Holds the actors built by the constructor, in the order of their codes in content; onOpen
     * reads content at the same index to pick each item's listener.
     */
    private Array<Actor> items;

    public Inventory() {
        TextureAtlas atlas = GdxAssets.getManager().
                get("data_na/room_4.atlas");

        Actor background = new SimpleActor(atlas.findRegion("inv_back"));
        // The panel takes its size from the background image, so each item is centred against that
        // image's width.
        setSize(background.getWidth(), background.getHeight());

        // The frame spans the full viewport height rather than the panel's height and starts at
        // the viewport bottom.
        float height = GdxViewport.TOP - GdxViewport.BOTTOM;
        FrameBorders frame = new FrameBorders(getWidth(), height);
        frame.setPosition(0, GdxViewport.BOTTOM);

        addActor(background);

        float margin;
        items = new Array<Actor>();
        Actor item;
        // Each added item takes the current inventoryY and then lowers it by yMargin, so the first
        // item sits at 580, the second at 440 and the third at 300.
        float inventoryY = 580f, yMargin = 140f;
        TextureAtlas puzzleAtlas;

        for (int i = 0; i < content.size; i++) {
            switch (content.get(i)) {
                case MazeNode.TREASURE_BLOCK:
                    puzzleAtlas = GdxAssets.getManager().
                            get("data_na/room_3.atlas");
                    item = new SimpleActor(puzzleAtlas.findRegion("puzzle_15", 8));
                    // puzzle block - centerX
                    margin = getWidth() / 2f - item.getWidth() / 2f;
                    item.setPosition(margin, inventoryY);
                    // With the origin at the centre, the 0.55 scale and the -45 degree turn pivot
                    // on the item's middle, so the shrunken item stays centred on the spot
                    // computed from its unscaled width.
                    item.setOrigin(Align.center);
                    item.setScale(0.55f);
                    item.rotateBy(-45f);
                    addActor(item);
                    items.add(item);
                    inventoryY -= yMargin;
                    break;
                case MazeNode.TREASURE_BLOCK_A:
                    puzzleAtlas = GdxAssets.getManager().
                            get("data/room_2.txt");
                    item = new SimpleActor(puzzleAtlas.findRegion("block", 0));
                    // block - centerX
                    margin = getWidth() / 2f - item.getWidth() / 2f;
                    item.setPosition(margin, inventoryY);
                    item.setOrigin(Align.center);
                    item.setScale(0.55f);
                    item.rotateBy(-45f);
                    addActor(item);
                    items.add(item);
                    inventoryY -= yMargin;
                    break;
                case MazeNode.TREASURE_BLOCK_B:
                case MazeNode.TREASURE_VALVE_0:
                case MazeNode.TREASURE_VALVE_1:
                    // The valves of level 3 are laid out like block B.
                    puzzleAtlas = GdxAssets.getManager().
                            get(content.get(i) == MazeNode.TREASURE_BLOCK_B ? "data/room_2.txt" : "data/room_3.txt");
                    item = new SimpleActor(content.get(i) == MazeNode.TREASURE_BLOCK_B ? puzzleAtlas.findRegion("block", 2)
                            : puzzleAtlas.findRegion("valve"));
                    // block - centerX
                    margin = getWidth() / 2f - item.getWidth() / 2f;
                    item.setPosition(margin, inventoryY);
                    item.setOrigin(Align.center);
                    item.setScale(0.55f);
                    item.rotateBy(-45f);
                    addActor(item);
                    items.add(item);
                    inventoryY -= yMargin;
                    break;
                case MazeNode.TREASURE_MAP:
                    TextureAtlas mapAtlas = GdxAssets.getManager().
                            get("data/room_1.txt");

                    UIButton map = new UIButton(mapAtlas.findRegion("map_icon"), 0.8f) {
                        @Override
                        public void clicked() {
                            super.clicked();
                            // The stage is cast to SimpleFrame to read its node; when the node is
                            // null, the click does nothing beyond the base click.
                            MazeNode node = ((SimpleFrame) getStage()).node;
                            if (node != null) {
                                GdxGame.self().goToMap(node.roomNumber);
                            }
                        }
                    };

                    // Unlike the blocks, the map button is neither scaled nor rotated, so it is
                    // centred on its plain width.
                    margin = getWidth() / 2f - map.getWidth() / 2f;
                    map.setPosition(margin, inventoryY);
                    addActor(map);
                    items.add(map);
                    inventoryY -= yMargin;
                    break;
            }
        }

        // The frame is added last so it draws above the background and every item.
        addActor(frame);
    }

    /**
     * Moves the draggable codes 1, 11, 12, 13 and 14 out of the group onto the stage. The map button (code
     * 2) stays in the group. Only x is shifted by the group's x, so group y is taken to map
     * directly to stage y.
     */
    public void onOpen() { //put them into main stage
        for (int i = 0; i < items.size; i++) {
            Actor item = items.get(i);
            switch (content.get(i)) {
                case MazeNode.TREASURE_BLOCK_A:
                    item.remove();
                    item.moveBy(getX(), 0);
                    getStage().addActor(item);
                    // The listener is created after the move, so it receives the item's stage
                    // coordinates rather than its panel coordinates.
                    item.addListener(new QuadDragListener(item.getX(), item.getY(), true));
                    break;
                case MazeNode.TREASURE_BLOCK_B:
                    item.remove();
                    item.moveBy(getX(), 0);
                    getStage().addActor(item);
                    item.addListener(new QuadDragListener(item.getX(), item.getY()));
                    break;
                case MazeNode.TREASURE_BLOCK:
                    item.remove();
                    item.moveBy(getX(), 0);
                    getStage().addActor(item);
                    item.addListener(new BlockDragListener(item.getX(), item.getY()));
                    break;
                case MazeNode.TREASURE_VALVE_0:
                case MazeNode.TREASURE_VALVE_1:
                    item.remove();
                    item.moveBy(getX(), 0);
                    getStage().addActor(item);
                    // Only the valve listener also receives the code, and that code is what
                    // separates the two valve kinds.
                    item.addListener(new ValveDragListener(item.getX(), item.getY(), content.get(i)));
                    break;
            }
        }
    }

    /**
     * Actor.clear drops each item's actions and listeners before removal, which also detaches the
     * items that onOpen moved onto the stage. A removeContent above zero removes only the first
     * equal entry from content, so one of several duplicates stays behind. Zero or less leaves
     * content untouched, and null fails when it is unboxed for the comparison.
     */
    public void onClose(Integer removeContent) {
        for (int j = 0; j < items.size; j++) {
            Actor item = items.get(j);
            item.clear();
            item.remove();
        }
        items.clear();
        // After this the panel cannot be reopened; a new Inventory has to be built.
        items = null;
        if (removeContent > 0) content.removeValue(removeContent, false);
    }
}
