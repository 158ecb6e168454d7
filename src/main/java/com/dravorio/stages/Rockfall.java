/*
 * Builds the rockfall ending scene and starts its animation straight from populate(): rocks and
 * the hero slide and turn for 3 s, then a bordered inset frame fades in. It also marks this ending
 * as opened and shows a title, the count of opened endings and a restart button, while the chase
 * music gives way to two ending sounds. ready() grants the achievement and spawns the restart
 * button. That button starts a new CthulhuRoom, taking one of two paths depending on the debug
 * flag.
 */
package com.dravorio.stages;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.ActionBlock;
import com.dravorio.actors.BlackBars;
import com.dravorio.actors.InfoBlock;
import com.dravorio.actors.SimpleActor;
import com.dravorio.comix.GdxAssets;
import com.dravorio.comix.GdxGame;
import com.dravorio.comix.GdxViewport;
import com.dravorio.debug.DebugGame;
import com.dravorio.utils.Ach;
import com.dravorio.utils.Loc;
import com.dravorio.utils.MazeNode;
import com.dravorio.utils.Prefs;

public class Rockfall extends SimpleFrame
{
    private Actor hero;

    private Actor rock0;
    private Actor rock1;
    private Actor rock2;
    private Actor rock3;
    private Actor rock4;

    private Group subFrame;

    private ActionBlock againButton;


    public Rockfall(final Viewport viewport, final MazeNode node)
    {
        super(viewport, node);
    }


    @Override
    public void populate()
    {
        TextureAtlas na = GdxAssets.getManager().get("data_na/escape.atlas");
        TextureAtlas sa = GdxAssets.getManager().get("data/escape.txt");

        BitmapFont font = GdxAssets.getFont();


        // back, rocks and hero

        Actor background = new SimpleActor(na.findRegion("rockfall_back"));
        // The background and hero are drawn at 1.25 scale; the rocks keep their native size.
        background.setScale(1.25f);
        content.addActor(background);


        hero = new SimpleActor(sa.findRegion("rockfall_hero"));
        hero.setScale(1.25f);

        rock0 = new SimpleActor(sa.findRegion("rock", 0));
        rock0.setPosition(90, 590);
        // Center origins for rock0 and rock2, the two rocks with the largest turns, so they rotate
        // in place; the other rocks keep their default origin.
        rock0.setOrigin(Align.center);

        rock1 = new SimpleActor(sa.findRegion("rock", 1));
        rock1.setPosition(380, 635);
        // Add order sets draw order: rock1 behind rock0, and later rock2 in front of the hero,
        // which covers rock3 and rock4.
        content.addActor(rock1);
        content.addActor(rock0);

        rock2 = new SimpleActor(sa.findRegion("rock", 2));
        rock2.setPosition(650, 440);
        rock2.setOrigin(Align.center);

        rock3 = new SimpleActor(sa.findRegion("rock", 3));
        rock3.setPosition(950, 460);
        content.addActor(rock3);

        rock4 = new SimpleActor(sa.findRegion("rock", 4));
        rock4.setPosition(880, -20);
        content.addActor(rock4);
        content.addActor(hero);
        content.addActor(rock2);


        // info

        Prefs.openEnding(Prefs.END_ROCKFALL);
        InfoBlock win = new InfoBlock(520, 35, String.format(Loc.getString("end"), Prefs.getOpenedEndingCount()), font);
        // The count block is only placed here; it is added to the scene after the title further
        // down.
        win.setPosition(30, GdxViewport.BOTTOM + 30);


        subFrame = new Group();
        subFrame.setVisible(false);

        Actor frameContent = new SimpleActor(na.findRegion("rockfall_frame"));
        // Sizing the group to the frame image lets BlackBars be built for exactly that area; it is
        // added after the image, so it draws over it.
        subFrame.setSize(frameContent.getWidth(), frameContent.getHeight());
        subFrame.setPosition(450, GdxViewport.BOTTOM + 7);

        BlackBars borders = new BlackBars(subFrame.getWidth(), subFrame.getHeight());

        subFrame.addActor(frameContent);
        subFrame.addActor(borders);

        super.populate();

        addActor(subFrame);


        // animation and info blocks

        runAnimation();


        InfoBlock title = new InfoBlock(760, 70, Loc.getString("rockfall_title"), font);
        title.setPosition(30, GdxViewport.TOP - 30 - title.getHeight());
        addActor(title);

        addActor(win);


        // buttons

        againButton = new ActionBlock(240, 40, Loc.getString("restart"), font)
        {
            @Override
            public void clicked()
            {
                super.clicked();

                GdxAssets.playMusic("sound/mus_3.ogg");

                // In debug mode DebugGame switches up to the room; otherwise armInt is set on the
                // game before switching down. Both paths give the room a null node.
                if (Prefs.DEBUG_MODE) DebugGame.self().switchUp(new CthulhuRoom(Rockfall.this.getViewport(), null));
                else
                {
                    GdxGame.self().armInt = true;
                    GdxGame.self().switchDown(new CthulhuRoom(Rockfall.this.getViewport(), null));
                }
            }
        };
        againButton.setPosition(GdxViewport.WORLD_WIDTH - againButton.getWidth() - 30, GdxViewport.BOTTOM + 30);
        addActor(againButton);


        // music

        GdxAssets.stopMusic("sound/mus_chase.ogg");
        GdxAssets.playSound("sound/ending_rocks.ogg");
        GdxAssets.playSound("sound/mus_death.ogg");
    }

    private void runAnimation()
    {
        // All six tweens last 3 s with smooth easing, so rocks and hero settle together; e.g.
        // rock0 drops 300 units while turning by -90 degrees.
        rock0.addAction(Actions.parallel(Actions.rotateBy(-90, 3, Interpolation.smooth), Actions.moveBy(-40, -300, 3, Interpolation.smooth)));
        rock1.addAction(Actions.parallel(Actions.rotateBy(20, 3, Interpolation.smooth), Actions.moveBy(-40, -440, 3, Interpolation.smooth)));
        rock2.addAction(Actions.parallel(Actions.rotateBy(-110, 3, Interpolation.smooth), Actions.moveBy(-50, -340, 3, Interpolation.smooth)));
        rock3.addAction(Actions.parallel(Actions.rotateBy(15, 3, Interpolation.smooth), Actions.moveBy(70, 10, 3, Interpolation.smooth)));
        rock4.addAction(Actions.parallel(Actions.rotateBy(-5, 3, Interpolation.smooth), Actions.moveBy(50, 0, 3, Interpolation.smooth)));

        hero.addAction(Actions.parallel(Actions.rotateBy(10, 3, Interpolation.smooth), Actions.moveBy(-60, -340, 3, Interpolation.smooth)));

        // At 2.8 s, just before the fall ends, the inset is set to alpha 0 before it becomes
        // visible, so it never shows at full opacity, and then fades in over 1.5 s.
        subFrame.addAction(Actions.sequence(Actions.delay(2.8f),
                Actions.alpha(0), Actions.visible(true), Actions.alpha(1, 1.5f)));
    }


    @Override
    public void ready()
    {
        super.ready();

        GdxGame.self().unlockAchievement(Ach.CAVE_IN);

        // The button does not wait for the animation; it spawns as soon as the scene is ready.
        againButton.spawn();
    }
}
