/*
 * Builds the scenery for one of four room variants. populate first runs the parent's populate,
 * then lets node.roomSubType pick one builder; an unmatched subtype adds no scenery here. Each
 * builder loads a background region from a room atlas and props from the room_2 atlas, then adds
 * them to content. Background and props are added first, and the three entries of actions are
 * placed last whatever the subtype.
 */
package com.dravorio.stages;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.SimpleActor;
import com.dravorio.actors.SimpleAnimatedActor;
import com.dravorio.comix.GdxAssets;
import com.dravorio.comix.GdxViewport;
import com.dravorio.utils.MazeNode;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class Level_2_Room_2 extends RoomFrame {

    public Level_2_Room_2(Viewport vp, MazeNode node) { super(vp, node); }

    @Override
    public void populate() {
        super.populate();
        switch (node.roomSubType) {
            case 0: subType_0(); break;
            case 1: subType_1(); break;
            case 2: subType_2(); break;
            case 3: subType_3(); break;
            default: break;
        }
        // This runs after the switch for every subtype, including unmatched ones, so actions must
        // already hold at least three non-null entries by this point or these calls throw.
        actions[0].setPosition(50, 480);
        actions[1].setPosition(550, 520);
        actions[2].setPosition(1000, 480);
    }

    private void subType_0 () {
        TextureAtlas atlas1 = GdxAssets.getManager().get("data_na/room_9.atlas"); // Back
        TextureAtlas atlas2 = GdxAssets.getManager().get("data/room_2.txt"); // Chain
        Actor back = new SimpleActor(atlas1.findRegion("back", 7));
        back.setScale(1.25f);
        final Actor chain = new SimpleActor(atlas2.findRegion("chain"));
        // Pivoting at the top edge makes the rotation swing the chain from where it hangs, not
        // from its corner.
        chain.setOrigin(Align.top);
        // The y value puts the chain's top edge 178 units below the top of the world, because y +
        // height = WORLD_HEIGHT - 178.
        chain.setPosition(920, GdxViewport.WORLD_HEIGHT - chain.getHeight() - 178);
        // The chain starts at -2 degrees, then turns +4 to reach +2 and -4 to return, so it swings
        // between -2 and +2 degrees. Each half takes 3.2 seconds, which gives a 6.4 second cycle.
        chain.rotateBy(-2);
        chain.addAction(forever(sequence(
                rotateBy(4F, 3.2F, Interpolation.smooth),
                rotateBy(-4F, 3.2F, Interpolation.smooth))));
        content.addActor(back);
        content.addActor(chain);
    }

    private void subType_1 () {
        TextureAtlas atlas1 = GdxAssets.getManager().get("data_na/room_11.atlas"); // Back
        TextureAtlas atlas2 = GdxAssets.getManager().get("data/room_2.txt"); // 3D Things
        Actor back = new SimpleActor(atlas1.findRegion("back", 8));
        back.setScale(1.25f);
        Array<TextureRegion> temp = new Array<TextureRegion>();
        for (int i = 0; i < 3; i++) {
            // The concatenation gives the name "3D_thing_0", and indices 0 to 2 load its three
            // numbered frames in order.
            temp.add(atlas2.findRegion("3D_thing_"+0, i));
        }
        // With 0.38 seconds per frame, LOOP_PINGPONG plays the frames 0,1,2,1,0 and repeats
        // without a jump.
        final SimpleAnimatedActor thing_0 = new SimpleAnimatedActor(0.38F, temp, Animation.PlayMode.LOOP_PINGPONG);
        // A new array is made so thing_0 keeps the first set of frames; thing_1 and thing_2 are
        // then both built from the "3D_thing_1" frames.
        temp = new Array<TextureRegion>();
        for (int i = 0; i < 3; i++) {
            temp.add(atlas2.findRegion("3D_thing_"+1, i));
        }
        final SimpleAnimatedActor thing_1 = new SimpleAnimatedActor(0.38F, temp, Animation.PlayMode.LOOP_PINGPONG);
        final SimpleAnimatedActor thing_2 = new SimpleAnimatedActor(0.38F, temp, Animation.PlayMode.LOOP_PINGPONG);
        thing_0.setPosition(208, 455);
        thing_0.start();
        thing_1.setPosition(455, 308);
        thing_1.start();
        thing_2.setPosition(1045, 290);
        thing_2.setScale(0.75F);
        thing_2.start();
        // Actors are drawn in the order they are added, so the background goes in first and the
        // props draw over it.
        content.addActor(back);
        content.addActor(thing_0);
        content.addActor(thing_1);
        content.addActor(thing_2);
    }

    private void subType_2 () {
        TextureAtlas atlas1 = GdxAssets.getManager().get("data_na/room_11.atlas"); // Back
        TextureAtlas atlas2 = GdxAssets.getManager().get("data/room_2.txt"); // Flowers
        Actor back = new SimpleActor(atlas1.findRegion("back", 9));
        back.setScale(1.25f);
        Array<TextureRegion> temp = new Array<TextureRegion>();
        for (int i = 0; i < 3; i++) {
            temp.add(atlas2.findRegion("flower", i));
        }
        // All three flowers use the same frames, but their frame times (0.2 or 0.3 seconds) and
        // play modes (forward, reversed, ping-pong) differ, so they do not move in step.
        final SimpleAnimatedActor flower_0 = new SimpleAnimatedActor(0.2F, temp, Animation.PlayMode.LOOP);
        final SimpleAnimatedActor flower_1 = new SimpleAnimatedActor(0.3F, temp, Animation.PlayMode.LOOP_REVERSED);
        final SimpleAnimatedActor flower_2 = new SimpleAnimatedActor(0.3F, temp, Animation.PlayMode.LOOP_PINGPONG);
        flower_0.setPosition(470, 685);
        flower_0.start();
        flower_1.setPosition(807, 540);
        flower_1.start();
        flower_2.setPosition(1174, 652);
        flower_2.start();
        content.addActor(back);
        content.addActor(flower_0);
        content.addActor(flower_1);
        content.addActor(flower_2);
    }

    private void subType_3 () {
        TextureAtlas atlas1 = GdxAssets.getManager().get("data_na/room_11.atlas"); // Back
        TextureAtlas atlas2 = GdxAssets.getManager().get("data/room_2.txt"); // Left & Right
        Actor back = new SimpleActor(atlas1.findRegion("back", 10));
        back.setScale(1.25f);
        Array<TextureRegion> temp = new Array<TextureRegion>();
        for (int i = 0; i < 3; i++) {
            temp.add(atlas2.findRegion("left", i));
        }
        // NORMAL and REVERSED are non-looping modes. left is not started here, and its first start
        // comes from the action 3 seconds later.
        final SimpleAnimatedActor left = new SimpleAnimatedActor(0.1F, temp, Animation.PlayMode.NORMAL);
        left.setPosition(11, 308);
        // Each cycle waits 3 seconds, plays forward, waits 6 seconds, then plays in reverse. That
        // is 9 seconds per cycle, and three 0.1 second frames take 0.3 seconds per play.
        left.addAction(forever(sequence(
                delay(3F),
                run(new Runnable() {
                    @Override
                    public void run() {
                        left.setPlayMode(Animation.PlayMode.NORMAL);
                        left.start();
                    }
                }),
                delay(6F),
                run(new Runnable() {
                    @Override
                    public void run() {
                        left.setPlayMode(Animation.PlayMode.REVERSED);
                        left.start();
                    }
                }))));
        temp = new Array<TextureRegion>();
        for (int i = 0; i < 3; i++) {
            temp.add(atlas2.findRegion("right", i));
        }
        final SimpleAnimatedActor right = new SimpleAnimatedActor(0.1F, temp, Animation.PlayMode.NORMAL);
        // Subtracting the width puts the right edge of this actor at x = 1277.
        right.setPosition(1277 - right.getWidth(), 270);
        // This uses the same pattern as left but with 2 and 5 second waits, so its 7 second cycle
        // drifts out of phase with left's 9 seconds.
        right.addAction(forever(sequence(
                delay(2F),
                run(new Runnable() {
                    @Override
                    public void run() {
                        right.setPlayMode(Animation.PlayMode.NORMAL);
                        right.start();
                    }
                }),
                delay(5F),
                run(new Runnable() {
                    @Override
                    public void run() {
                        right.setPlayMode(Animation.PlayMode.REVERSED);
                        right.start();
                    }
                }))));
        content.addActor(back);
        content.addActor(left);
        content.addActor(right);
    }

}
