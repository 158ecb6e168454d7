/*
 * Shows a gun firing between two rooms, then hands both room numbers to the game. populate builds
 * a bobbing gun group holding the gun, a muzzle flash and two bang shapes. The bangs start
 * squashed, faded, offset and tilted so the firing animation can undo each of those. ready waits 1
 * s, stops the bobbing and fires. The flash grows, the bangs burst into place and the next button
 * appears; clicking it passes the rooms to checkShot.
 */
package com.dravorio.stages;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.ActionBlock;
import com.dravorio.actors.InfoBlock;
import com.dravorio.actors.SimpleActor;
import com.dravorio.comix.GdxAssets;
import com.dravorio.comix.GdxGame;
import com.dravorio.comix.GdxViewport;
import com.dravorio.utils.Loc;
import com.dravorio.utils.MazeNode;

public class Shot extends SimpleFrame {

    private Group gunGroup;
    private Actor bang_bottom;
    private Actor bang_top;
    private Actor fire;

    /**
     * Assigned only after the superclass constructor has run populate, but the next button reads
     * them at click time, so it sees these values.
     */
    private int fromRoom;
    private int toRoom;

    private ActionBlock nextButton;

    public Shot(Viewport viewport, MazeNode node, int fromRoom, int toRoom) {
        super(viewport, node);

        this.fromRoom = fromRoom;
        this.toRoom = toRoom;
    }

    @Override
    public void populate() {

        TextureAtlas room_1 = GdxAssets.getManager().get("data/room_1.txt");

        gunGroup = new Group();
        Actor gun = new SimpleActor(room_1.findRegion("gun"));
        gunGroup.setSize(gun.getWidth(), gun.getHeight());
        // Centres the group 70 px below y 480; for example a 300 px tall gun gives y = 480 - 150 -
        // 70 = 260.
        gunGroup.setPosition(0, 480 - (gunGroup.getHeight() / 2f) - 70);

        fire = new SimpleActor(room_1.findRegion("fire"));
        fire.setPosition(846, 278);
        fire.setVisible(false);
        // With the origin on the left, scaling grows the flash outward from its left edge.
        fire.setOrigin(Align.left);

        bang_top = new SimpleActor(room_1.findRegion("bang_top"));
        bang_top.setPosition(456, 415);

        bang_bottom = new SimpleActor(room_1.findRegion("bang_bottom"));
        bang_bottom.setPosition(bang_top.getX(), bang_top.getY() - bang_bottom.getHeight() - 45);
        bang_bottom.setOrigin(Align.topLeft);

        // Each bang starts hidden at 10% alpha, squashed to 10% height, shifted 20 px toward the
        // other and tilted 10 degrees. The firing animation reverses each of these exactly, so
        // they end at their placed pose.
        bang_top.setVisible(false);
        bang_bottom.setVisible(false);
        Color tr = new Color(1, 1, 1, 0.1f);
        bang_top.setColor(tr);
        bang_bottom.setColor(tr);
        bang_top.setScale(1, 0.1f);
        bang_bottom.setScale(1, 0.1f);
        bang_top.moveBy(0, -20);
        bang_bottom.moveBy(0, 20);

        bang_top.rotateBy(-10);
        bang_bottom.rotateBy(10);

        // The bangs are added before the gun and the flash after it, so the bangs draw behind the
        // gun and the flash in front. All four move with the group's bob and recoil.
        gunGroup.addActor(bang_top);
        gunGroup.addActor(bang_bottom);

        gunGroup.addActor(gun);
        gunGroup.addActor(fire);

        content.addActor(gunGroup);

        // Bobs 20 px up and back every 1.2 s until ready clears it.
        gunGroup.addAction(forever(sequence(
                moveBy(0, 20, 0.6f, Interpolation.smooth),
                moveBy(0, -20, 0.6f, Interpolation.smooth)
        )));

        BitmapFont font = GdxAssets.getFont();

        Actor title = new InfoBlock(600, 70, Loc.getString("gun_shot"), font);
        title.setPosition(30, GdxViewport.TOP - title.getHeight() - 30);
        addActor(title);

        nextButton = new ActionBlock(240, 40, Loc.getString("next"), font) {
            @Override
            public void clicked() {
                super.clicked();

                // The game decides what follows from the two rooms.
                GdxGame.self().checkShot(fromRoom, toRoom);
            }
        };
        nextButton.setPosition(GdxViewport.WORLD_WIDTH - nextButton.getWidth() - 30, GdxViewport.BOTTOM + 30);
        addActor(nextButton);

        super.populate();
    }

    @Override
    public void ready() {
        super.ready();

        addAction(sequence(
                delay(1),
                run(new Runnable() {
                    @Override
                    public void run() {

                        // Clearing the group's actions stops the endless bob wherever it is, so
                        // the gun fires from that height, up to 20 px above its start.
                        gunGroup.clearActions();

                        gunFire();
                    }
                })
        ));
    }

    private void gunFire() {

        // Kicks back 50 px in 0.1 s while tilting 20 degrees over 0.2 s, then returns both over
        // 0.4 s, netting zero.
        gunGroup.addAction(sequence(
                parallel(
                    rotateBy(20, .2f, Interpolation.smooth),
                    moveBy(-50, 0, .1f, Interpolation.smooth)
                ),
                parallel(
                    rotateBy(-20, .4f, Interpolation.smooth),
                    moveBy(50, 0, .4f, Interpolation.smooth)
                )
        ));

        // The flash starts at 5% width and 10% height, then swings out to full size in 0.2 s.
        fire.setScale(0.05f, 0.1f);
        fire.setVisible(true);

        // The bangs and the next button wait 0.6 s after the shot starts, 0.2 s of growth plus a
        // 0.4 s hold.
        fire.addAction(sequence(
                scaleTo(1, 1, 0.2f, Interpolation.swingOut),
                delay(0.4f),
                run(new Runnable() {
                    @Override
                    public void run() {

                        bang_top.setVisible(true);
                        bang_bottom.setVisible(true);

                        bang_top.addAction(parallel(
                                alpha(1, 0.2f),
                                scaleTo(1, 1, 0.4f, Interpolation.elasticOut),
                                moveBy(0, 20, 0.4f, Interpolation.elasticOut),
                                rotateBy(10, 0.4f, Interpolation.elasticOut)
                        ));
                        bang_bottom.addAction(parallel(
                                alpha(1, 0.2f),
                                scaleTo(1, 1, 0.4f, Interpolation.elasticOut),
                                moveBy(0, -20, 0.4f, Interpolation.elasticOut),
                                rotateBy(-10, 0.4f, Interpolation.elasticOut)
                        ));

                        nextButton.spawn();
                    }
                })
        ));
    }
}
