/*
 * Runs a wheel puzzle in which twelve sectors start invisible and the player lights them by
 * pressing hit boxes, releasing them in the fixed ORDER sequence. A full correct sequence disables
 * every box and slides the two flaps apart to uncover a valve. Clicking the valve moves it away,
 * adds TREASURE_VALVE_0 to the inventory and sets the maze manager's wheelSolved. populate() reads
 * that flag, from DebugGame or GdxGame depending on Prefs.DEBUG_MODE, and rebuilds the solved look
 * directly when it is set. orderPos is the shared progress index that every SectorListener
 * advances or resets.
 */
package com.dravorio.stages;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.ActionBlock;
import com.dravorio.actors.InfoBlock;
import com.dravorio.actors.Inventory;
import com.dravorio.actors.SimpleActor;
import com.dravorio.comix.GdxAssets;
import com.dravorio.comix.GdxGame;
import com.dravorio.comix.GdxViewport;
import com.dravorio.debug.DebugGame;
import com.dravorio.utils.Loc;
import com.dravorio.utils.MazeNode;
import com.dravorio.utils.Prefs;

public class WheelRoom extends UIFrame {
    private Actor[] sectors, boxes;
    /**
     * Holds each sector index from 0 to 11 exactly once, so all twelve must be lit, starting with
     * 5, then 10, then 11.
     */
    private static final int[] ORDER = new int[] {5, 10, 11, 8, 3, 0, 1, 9, 6, 2, 7, 4};
    private int orderPos;

    private Actor topFlap, bottomFlap, valve, hero;
    private ActionBlock rightButton;

    public WheelRoom(Viewport viewport, MazeNode node) {
        super(viewport, node);
    }

    @Override
    public void populate() {
        TextureAtlas atlas_na = GdxAssets.getManager().get("data_na/room_13.atlas");
        TextureAtlas atlas = GdxAssets.getManager().get("data/room_3.txt");

        Actor back = new SimpleActor(atlas_na.findRegion("puzzle_1_back"));
        back.setScale(5/4f);
        content.addActor(back);

        Actor wheel = new SimpleActor(atlas.findRegion("wheel"));
        wheel.setTouchable(Touchable.disabled);
        wheel.setPosition(340, 196);
        valve = new SimpleActor(atlas.findRegion("valve"));
        // Centres the valve on the wheel, then scales it to 0.65 about its own centre and lowers
        // it by 20.
        valve.setPosition(wheel.getX()+wheel.getWidth()/2-valve.getWidth()/2, wheel.getY()+wheel.getHeight()/2-valve.getHeight()/2);
        valve.setOrigin(Align.center);
        valve.setScale(0.65f);
        valve.moveBy(0, -20);

        topFlap = new SimpleActor(atlas.findRegion("top_flap"));
        topFlap.setPosition(wheel.getX()+wheel.getWidth()/2-topFlap.getWidth()/2, wheel.getY()+wheel.getHeight()/2-26);
        topFlap.setTouchable(Touchable.disabled);
        bottomFlap = new SimpleActor(atlas.findRegion("bottom_flap"));
        bottomFlap.setPosition(wheel.getX()+wheel.getWidth()/2-bottomFlap.getWidth()/2, wheel.getY()+wheel.getHeight()/2-bottomFlap.getHeight()+24);
        bottomFlap.setTouchable(Touchable.disabled);

        // Valve first, then flaps, then wheel, so the flaps cover the valve and the wheel is drawn
        // over both; the wheel and flaps are untouchable, so clicks can reach the valve underneath
        // once it has a listener.
        content.addActor(valve);
        content.addActor(bottomFlap);
        content.addActor(topFlap);
        content.addActor(wheel);

        // Sectors and their hit boxes are added after the wheel, so they sit above it.
        addSectors();

        hero = new SimpleActor(atlas.findRegion("gg_back"));
        hero.setPosition(900, -360);
        hero.setScale(1.5f);
        hero.setTouchable(Touchable.disabled);
        content.addActor(hero);

        // Leaves for CthulhuRoom with no maze node, through DebugGame in debug mode and through
        // GdxGame otherwise.
        rightButton = new ActionBlock(240, 40, Loc.getString("back"), GdxAssets.getFont()) {
            @Override
            public void clicked() {
                super.clicked();
                if (Prefs.DEBUG_MODE) DebugGame.self().switchLeft(new CthulhuRoom(getViewport(), null));
                else GdxGame.self().switchLeft(new CthulhuRoom(getViewport(), null));
            }
        };
        rightButton.setPosition(1250-rightButton.getWidth(), GdxViewport.BOTTOM+30);
        addActor(rightButton);

        super.populate();

        InfoBlock infoBlock = new InfoBlock(900, 35, Loc.getString("wheel_title"), GdxAssets.getFont());
        infoBlock.setPosition(7, GdxViewport.TOP-infoBlock.getHeight()-7);
        addActor(infoBlock);

        boolean solved;
        if (Prefs.DEBUG_MODE) solved = DebugGame.getMazeManager().wheelSolved;
        else solved = GdxGame.getMazeManager().wheelSolved;

        // Rebuilds the solved state without animation: the valve is hidden because it was already
        // taken, the flaps jump the same 90 units that openFlaps animates, and alpha(1) is queued
        // after the alpha(0) from addSectors, so each sector ends up lit.
        if (solved) {
            valve.setVisible(false);
            infoBlock.setVisible(false);
            for (int i = 0; i < boxes.length; i++) {
                boxes[i].clearListeners();
                boxes[i].setTouchable(Touchable.disabled);
                sectors[i].addAction(Actions.alpha(1));
            }
            topFlap.moveBy(0, 90);
            bottomFlap.moveBy(0, -90);
        }
    }

    private void addSectors() {
        TextureAtlas atlas = GdxAssets.getManager().get("data/room_3.txt");

        sectors = new Actor[12];
        for (int i = 0; i < sectors.length; i++) {
            sectors[i] = new SimpleActor(atlas.findRegion("sector", i));
            // Sectors start transparent; touchDown and check set their alpha from then on.
            sectors[i].addAction(Actions.alpha(0));
            content.addActor(sectors[i]);
        }
        sectors[0].setPosition(632, 600);
        sectors[1].setPosition(700, 552);
        sectors[2].setPosition(750, 487);
        sectors[3].setPosition(746, 353);
        sectors[4].setPosition(698, 260);
        sectors[5].setPosition(632, 229);
        sectors[6].setPosition(509, 230);
        sectors[7].setPosition(412, 263);
        sectors[8].setPosition(376, 356);
        sectors[9].setPosition(378, 484);
        sectors[10].setPosition(414, 552);
        sectors[11].setPosition(508, 600);

        boxes = new Actor[12];
        for (int i = 0; i < sectors.length; i++) {
            // Invisible 80x80 hit area centred on its sector; the nudges below shift ten of them
            // and leave boxes 7 and 10 centred.
            Actor box = new Actor();
            box.setSize(80, 80);
            box.setPosition(sectors[i].getX()+sectors[i].getWidth()/2-box.getWidth()/2,
                            sectors[i].getY()+sectors[i].getHeight()/2-box.getHeight()/2);
            content.addActor(box);
            boxes[i] = box;
            box.addListener(new SectorListener(i));
        }
        boxes[0].moveBy(-15, 5);
        boxes[1].moveBy(0, -5);
        boxes[2].moveBy(5, -15);
        boxes[3].moveBy(10, 15);
        boxes[4].moveBy(-5, 5);
        boxes[5].moveBy(-20, -5);
        boxes[6].moveBy(20, -5);
        boxes[8].moveBy(0, 15);
        boxes[9].moveBy(-5, -15);
        boxes[11].moveBy(15, 5);
    }

    private void openFlaps() {
        topFlap.addAction(Actions.moveBy(0, 90, 1.4f, Interpolation.bounceOut));
        bottomFlap.addAction(Actions.moveBy(0, -90, 1.4f, Interpolation.bounceOut));

        GdxAssets.playSound("sound/circle_open.ogg");

        valve.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                GdxAssets.playSound("sound/inv_pick.ogg");

                // Raises the valve to the front of content so it moves over the wheel and flaps
                // while it goes to (995, TOP - 150), shrinks to 0.4 and hides; clearing the
                // listener means it can be taken only once.
                valve.setZIndex(1000);
                valve.clearListeners();
                valve.addAction(Actions.sequence(
                        Actions.parallel(
                                Actions.moveTo(995, GdxViewport.TOP-150, 0.5f),
                                Actions.scaleTo(0.4f, 0.4f, 0.5f)
                        ),
                        Actions.visible(false)
                ));

                Inventory.content.add(MazeNode.TREASURE_VALVE_0);
                if (Prefs.DEBUG_MODE) DebugGame.getMazeManager().wheelSolved = true;
                else GdxGame.getMazeManager().wheelSolved = true;
            }
        });
    }

    private class SectorListener extends ClickListener {
        private int index;
        public SectorListener(int index) {
            this.index = index;
        }

        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            // Cancels any running fade, so a press lights the sector fully within 0.1 s.
            sectors[index].clearActions();
            sectors[index].addAction(Actions.alpha(1, 0.1f));
            return super.touchDown(event, x, y, pointer, button);
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            check();
            super.touchUp(event, x, y, pointer, button);
        }

        private void check() {
            // From the start, releasing box 5 moves orderPos to 1 and logs that 10 is next;
            // releasing 3 first leaves orderPos at 0, fades only sector 3 and plays the plain
            // click.
            if (ORDER[orderPos] == index) {
                orderPos ++;
                // After the twelfth correct release every box loses its listeners and
                // touchability, so orderPos never indexes past ORDER.
                if (orderPos == ORDER.length) {
                    for (int j = 0; j < boxes.length; j++) {
                        boxes[j].clearListeners();
                        boxes[j].setTouchable(Touchable.disabled);
                    }
                    openFlaps();
                } else {
                    Gdx.app.log(GdxGame.TAG, "Next is "+ORDER[orderPos]);
                }

                GdxAssets.playCircleCorrect();

            } else {
                sectors[index].clearActions();
                sectors[index].addAction(Actions.alpha(0, 0.1f));

                // A mistake after some progress fades every sector from ORDER[orderPos] down to
                // ORDER[0] and restarts; after 5 and 10, pressing 5 again fades 5, then 11, 10 and
                // 5, and resets orderPos to 0.
                if (orderPos > 0) {
                    for (int i = orderPos; i >= 0; i--) {
                        sectors[ORDER[i]].clearActions();
                        sectors[ORDER[i]].addAction(Actions.alpha(0, 0.1f));
                    }
                    orderPos = 0;

                    GdxAssets.playSound("sound/circle_wrong.ogg");
                } else {
                    GdxAssets.playCircleClick();
                }
            }
        }
    }

    /**
     * Once the room is ready the hero slides 40 units left over 2.6 s and the back button is
     * spawned.
     */
    @Override
    public void ready() {
        super.ready();
        hero.addAction(Actions.moveBy(-40, 0, 2.6f, Interpolation.smooth));
        rightButton.spawn();
    }
}
