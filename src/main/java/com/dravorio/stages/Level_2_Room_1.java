/*
 * Builds one room of the second level from node.roomSubType. populate() lets RoomFrame set up,
 * runs one of four room_9 background setups with animated or swinging props, then places the three
 * action entries at fixed spots. Subtype 3 repeats subtype 0's scene and adds a chest.
 * addChestGate() puts a clickable spark over that chest while the maze manager's chestOpened flag
 * is false, and the spark sends the player to the chest screen with this room's number.
 */
package com.dravorio.stages;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.SimpleActor;
import com.dravorio.actors.SimpleAnimatedActor;
import com.dravorio.actors.Spark;
import com.dravorio.comix.GdxAssets;
import com.dravorio.comix.GdxGame;
import com.dravorio.comix.GdxViewport;
import com.dravorio.utils.MazeNode;

public class Level_2_Room_1 extends RoomFrame {

    public Level_2_Room_1(Viewport viewport, MazeNode node) {
        super(viewport, node);
    }

    /**
     * Adds two three-frame ping-pong animations at 0.38 s per frame, built from the thing_0 and
     * thing_1 regions, over background 4.
     */
    private void subType_0() {
        TextureAtlas atlas = GdxAssets.getManager().get("data_na/room_9.atlas");
        TextureAtlas itemAtlas = GdxAssets.getManager().get("data/room_2.txt");
        Actor back = new SimpleActor(atlas.findRegion("back", 4));
        back.setScale(1.25F);

        Array<TextureRegion> frames_0 = new Array<>();
        // Frames are fetched by region index 0 to 2, so each animation needs three indexed regions
        // under that name.
        for (int i = 0; i < 3; i++) frames_0.add(itemAtlas.findRegion("thing_0", i));
        SimpleAnimatedActor thing_0 = new SimpleAnimatedActor(0.38f, frames_0, Animation.PlayMode.LOOP_PINGPONG);
        thing_0.setPosition(382, 312);
        thing_0.start();

        Array<TextureRegion> frames_1 = new Array<>();
        for (int i = 0; i < 3; i++) frames_1.add(itemAtlas.findRegion("thing_1", i));
        SimpleAnimatedActor thing_1 = new SimpleAnimatedActor(0.38f, frames_1, Animation.PlayMode.LOOP_PINGPONG);
        thing_1.setPosition(928, 408);
        thing_1.start();

        content.addActor(back);
        content.addActor(thing_0);
        content.addActor(thing_1);
    }

    private void subType_1() {
        TextureAtlas atlas = GdxAssets.getManager().get("data_na/room_9.atlas");
        TextureAtlas itemAtlas = GdxAssets.getManager().get("data/room_2.txt");
        Actor back = new SimpleActor(atlas.findRegion("back", 5));
        back.setScale(1.25F);

        Actor cell = new SimpleActor(itemAtlas.findRegion("cell"));
        // A top origin makes the cell swing from its upper edge like a hanging object.
        cell.setOrigin(Align.top);
        // Puts the cell's top edge flush with the top of the world.
        cell.setPosition(330, GdxViewport.WORLD_HEIGHT - cell.getHeight());
        // Starting at -2.5 degrees and then turning +5 and -5 in 3.2 s smooth steps keeps the
        // swing between -2.5 and +2.5 degrees.
        cell.rotateBy(-2.5f);
        cell.addAction(
                Actions.forever(
                        Actions.sequence(
                                Actions.rotateBy(5f, 3.2f, Interpolation.smooth),
                                Actions.rotateBy(-5f, 3.2f, Interpolation.smooth)
                        )
                )
        );

        content.addActor(back);
        content.addActor(cell);
    }

    private void subType_2() {
        TextureAtlas atlas = GdxAssets.getManager().get("data_na/room_9.atlas");
        TextureAtlas itemAtlas = GdxAssets.getManager().get("data/room_2.txt");
        Actor back = new SimpleActor(atlas.findRegion("back", 6));
        back.setScale(1.25F);

        Array<TextureRegion> frames = new Array<>();
        // One frames array feeds four flowers, which differ only in frame time, play mode,
        // position and spin direction.
        for (int i = 0; i < 3; i++) frames.add(itemAtlas.findRegion("flower", i));
        SimpleAnimatedActor flower_0 = new SimpleAnimatedActor(0.3f, frames, Animation.PlayMode.LOOP_PINGPONG);
        flower_0.setPosition(449, 389);
        flower_0.start();

        SimpleAnimatedActor flower_1 = new SimpleAnimatedActor(0.4f, frames, Animation.PlayMode.LOOP_REVERSED);
        flower_1.setPosition(53, 655);
        flower_1.start();

        SimpleAnimatedActor flower_2 = new SimpleAnimatedActor(0.2f, frames, Animation.PlayMode.LOOP);
        flower_2.setPosition(248, 670);
        flower_2.start();

        SimpleAnimatedActor flower_3 = new SimpleAnimatedActor(0.2f, frames, Animation.PlayMode.LOOP_PINGPONG);
        flower_3.setPosition(923, 456);
        flower_3.start();

        // Centred origins make the 70-second full turns spin each flower in place. The spin
        // alternates between -360 and +360 degrees across the four flowers.
        flower_0.setOrigin(Align.center);
        flower_1.setOrigin(Align.center);
        flower_2.setOrigin(Align.center);
        flower_3.setOrigin(Align.center);

        flower_0.addAction(Actions.forever(Actions.rotateBy(-360, 70)));
        flower_1.addAction(Actions.forever(Actions.rotateBy(360, 70)));
        flower_2.addAction(Actions.forever(Actions.rotateBy(-360, 70)));
        flower_3.addAction(Actions.forever(Actions.rotateBy(360, 70)));

        content.addActor(back);
        content.addActor(flower_0);
        content.addActor(flower_1);
        content.addActor(flower_2);
        content.addActor(flower_3);
    }

    /**
     * Same scene as subType_0 with a chest at 600, 185 scaled to 0.75, which addChestGate() then
     * uses as the anchor for its spark.
     */
    private void subType_3() {
        TextureAtlas atlas = GdxAssets.getManager().get("data_na/room_9.atlas");
        TextureAtlas itemAtlas = GdxAssets.getManager().get("data/room_2.txt");
        Actor back = new SimpleActor(atlas.findRegion("back", 4));
        back.setScale(1.25F);

        Array<TextureRegion> frames_0 = new Array<>();
        for (int i = 0; i < 3; i++) frames_0.add(itemAtlas.findRegion("thing_0", i));
        SimpleAnimatedActor thing_0 = new SimpleAnimatedActor(0.38f, frames_0, Animation.PlayMode.LOOP_PINGPONG);
        thing_0.setPosition(382, 312);
        thing_0.start();

        Array<TextureRegion> frames_1 = new Array<>();
        for (int i = 0; i < 3; i++) frames_1.add(itemAtlas.findRegion("thing_1", i));
        SimpleAnimatedActor thing_1 = new SimpleAnimatedActor(0.38f, frames_1, Animation.PlayMode.LOOP_PINGPONG);
        thing_1.setPosition(928, 408);
        thing_1.start();

        Actor chest = new SimpleActor(itemAtlas.findRegion("chest"));
        chest.setPosition(600, 185);
        chest.setScale(0.75f);

        content.addActor(back);
        content.addActor(thing_0);
        content.addActor(thing_1);
        content.addActor(chest);

        addChestGate(chest);
    }

    private void addChestGate(Actor chest) {
        // Once chestOpened is true no spark is added, so the chest stays only as scenery.
        if (!GdxGame.getMazeManager().chestOpened) {
            TextureAtlas atlas = GdxAssets.getManager().get("data/room_1.txt");
            Actor spark = new Spark(atlas);
            // The spark is centred on the chest's scaled size and raised 20 units: x = 600 + 0.75
            // × chestWidth/2 - sparkWidth/2.
            spark.setPosition(
                    chest.getX() + chest.getWidth() * chest.getScaleX() / 2 - spark.getWidth() / 2,
                    chest.getY() + chest.getHeight() * chest.getScaleY() / 2 - spark.getHeight() / 2 + 20
            );
            spark.addListener(
                    new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            // Sends the player to the chest screen together with this room's
                            // number.
                            GdxGame.self().goToChest(node.roomNumber);
                        }
                    }
            );
            content.addActor(spark);
        }
    }

    @Override
    public void populate() {
        super.populate();
        // Subtypes other than 0 to 3 match no case and add no background.
        switch (node.roomSubType) {
            case 0: subType_0(); break;
            case 1: subType_1(); break;
            case 2: subType_2(); break;
            case 3: subType_3(); break;
        }
        // Every subtype uses the same action layout, unlike the room where the layout depends on
        // the subtype.
        actions[0].setPosition(100, 430);
        actions[1].setPosition(650, 510);
        actions[2].setPosition(1050, 340);
    }
}
