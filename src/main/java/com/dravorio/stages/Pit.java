/*
 * Builds and plays the bottomless-pit ending scene. populate() lays out a background, two tilted
 * picture frames parked at the top edge, a transparent three-part scream group and a hidden hero.
 * It also marks this ending as opened, adds the text blocks and restart button, and swaps the
 * dungeon music for two ending sounds. ready() then runs one chained animation: the frames drop in
 * one after the other, the scream fades in, and the hero spins, shrinks and fades away. Both
 * methods share the actor fields, so populate() must run before ready().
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
import com.dravorio.actors.InfoBlock;
import com.dravorio.actors.SimpleActor;
import com.dravorio.comix.GdxAssets;
import com.dravorio.comix.GdxGame;
import com.dravorio.comix.GdxViewport;
import com.dravorio.utils.Ach;
import com.dravorio.utils.Loc;
import com.dravorio.utils.MazeNode;
import com.dravorio.utils.Prefs;

public class Pit extends SimpleFrame
{
    private Actor hero;

    private Actor frame0;
    private Actor frame1;

    private Group scream;

    private ActionBlock againButton;


    public Pit(final Viewport viewport, final MazeNode node)
    {
        super(viewport, node);
    }


    @Override
    public void populate()
    {
        // sa supplies the frames, scream pieces and hero; na supplies only the background.
        TextureAtlas sa = GdxAssets.getManager().get("data/room_1.txt");
        TextureAtlas na = GdxAssets.getManager().get("data_na/room_2.atlas");

        Actor background = new SimpleActor(na.findRegion("pit_back"));


        // frames

        frame0 = new SimpleActor(sa.findRegion("frame", 0));
        frame0.setPosition(10, 310);
        // Center origin so the 15 degree tilt and 0.9 scale pivot around the frame's middle rather
        // than its corner.
        frame0.setOrigin(Align.center);
        frame0.rotateBy(15);
        frame0.setScale(0.9f);

        frame1 = new SimpleActor(sa.findRegion("frame", 1));
        frame1.setPosition(250, 400);
        frame1.setOrigin(Align.center);
        frame1.rotateBy(5);
        frame1.setScale(0.9f);

        // Both frames start at the top edge; ready() slides them down to (10, 310) and (250, 400),
        // so the positions set above are where they come to rest.
        frame0.setPosition(10, GdxViewport.TOP);
        frame1.setPosition(250, GdxViewport.TOP);


        // scream

        scream = new Group();
        // Alpha 0 keeps the whole scream invisible until ready() fades the group in.
        scream.setColor(1, 1, 1, 0);

        Actor foreground = new SimpleActor(sa.findRegion("aaa", 0));
        // Anchors the group so its first piece touches the top of the world; the other pieces are
        // placed relative to that anchor, e.g. the third sits 510 units below it.
        scream.setPosition(0, GdxViewport.WORLD_HEIGHT - foreground.getHeight());
        scream.addActor(foreground);

        foreground = new SimpleActor(sa.findRegion("aaa", 1));
        foreground.setPosition(510, -240);
        scream.addActor(foreground);

        foreground = new SimpleActor(sa.findRegion("aaa", 2));
        foreground.setPosition(705, -480 - 30);
        scream.addActor(foreground);


        // hero

        hero = new SimpleActor(sa.findRegion("hero", -1));
        hero.setPosition(875, 490 - 330);
        // Pivot for the spin and shrink started in ready(); the hero stays hidden until the scream
        // appears.
        hero.setOrigin(96, 58);
        hero.setVisible(false);
        hero.setScale(1.2f);


        // text

        content.addActor(background);
        content.addActor(hero);
        content.addActor(scream);
        content.addActor(frame0);
        content.addActor(frame1);

        BitmapFont font = GdxAssets.getFont();

        InfoBlock infoBlock = new InfoBlock(800, 120, Loc.getString("bottomless_pit"), font);
        infoBlock.setPosition(30, GdxViewport.BOTTOM + 30);
        addActor(infoBlock);

        // The ending is opened before the count is read, so the shown count already includes this
        // one.
        Prefs.openEnding(Prefs.END_BOTTOMLESS_PIT);
        InfoBlock win = new InfoBlock(520, 35, String.format(Loc.getString("end"), Prefs.getOpenedEndingCount()), font);
        win.setPosition(30, GdxViewport.TOP - win.getHeight() - 30);
        addActor(win);


        // buttons

        againButton = new ActionBlock(240, 40, Loc.getString("restart"), font)
        {
            @Override
            public void clicked()
            {
                super.clicked();
                GdxGame.self().restartGame();
            }
        };
        againButton.setPosition(GdxViewport.WORLD_WIDTH - againButton.getWidth() - 30, GdxViewport.BOTTOM + 30);
        addActor(againButton);


        // music

        GdxAssets.stopMusic("sound/dungeon.ogg");
        GdxAssets.stopMusic("sound/dungeon_2.ogg");
        GdxAssets.playSound("sound/ending_fall.ogg");
        GdxAssets.playSound("sound/mus_death.ogg");

        super.populate();
    }


    @Override
    public void ready()
    {
        super.ready();

        GdxGame.self().unlockAchievement(Ach.AAA);


        // Chain: frame0 drops for 0.9 s with a swingOut overshoot, waits 0.2 s, then frame1 drops
        // for 0.9 s, so the scream and hero start about 2 s after ready().
        frame0.addAction(Actions.sequence(Actions.moveTo(10, 310, 0.9f, Interpolation.swingOut),
                Actions.delay(0.2f),
                Actions.run(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        frame1.addAction(Actions.sequence(Actions.moveTo(250, 400, 0.9f, Interpolation.swingOut),
                                Actions.run(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        scream.addAction(Actions.alpha(1, 0.6f));
                                        hero.setVisible(true);
                                        // All three run together for 8 s: one full turn, a shrink
                                        // from 1.2 to 0.2, and a fade that starts at 7.7 s so it
                                        // ends exactly at 8 s.
                                        hero.addAction(Actions.parallel(Actions.rotateBy(-360, 8),
                                                Actions.scaleTo(0.2f, 0.2f, 8),
                                                Actions.sequence(Actions.delay(7.7f), Actions.alpha(0, 0.3f))));

                                        // The restart button appears as the hero starts falling,
                                        // not after the 8 s animation.
                                        againButton.spawn();
                                    }
                                })
                        ));
                    }
                })
        ));
    }
}
