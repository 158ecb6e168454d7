/*
 * Shows the first intro screen: two scaled backgrounds from the intro_0 atlas, a localized text
 * block and Next/Skip buttons, then calls the inherited populate last. ready starts the storm
 * music and spawns the buttons one after another. act counts down a timer and periodically calls
 * switchBacks, which fades a full-screen black rectangle in, swaps which background is visible
 * while the screen is dark, and fades back out. Next moves on to Intro_1, while Skip swaps the
 * storm music for the beach music and opens the Menu.
 */
package com.dravorio.intro;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.ActionBlock;
import com.dravorio.actors.InfoBlock;
import com.dravorio.actors.SimpleActor;
import com.dravorio.actors.SimpleRectangle;
import com.dravorio.comix.GdxAssets;
import com.dravorio.comix.GdxGame;
import com.dravorio.comix.GdxViewport;
import com.dravorio.stages.Menu;
import com.dravorio.stages.SimpleFrame;
import com.dravorio.utils.Loc;
import com.dravorio.utils.MazeNode;

public class Intro_0 extends SimpleFrame {
    /**
     * Seconds between background swaps; the timer starts at half of this, so the first swap comes
     * after 3.5 s and later ones every 7 s.
     */
    private static final float TIMEOUT = 7;

    private SimpleRectangle black;
    private Actor back_0, back_1;
    /**
     * False while back_0 is showing; switchBacks flips it after each swap so the two backgrounds
     * alternate.
     */
    private boolean step;
    private float timer = TIMEOUT / 2;

    private ActionBlock nextButton;
    private ActionBlock skipButton;

    public Intro_0(Viewport viewport, MazeNode choice) {
        super(viewport, choice);
    }

    @Override
    public void populate() {
        TextureAtlas atlas = GdxAssets.getManager().get("data_na/intro_0.atlas");
        back_0 = new SimpleActor(atlas.findRegion("intro", 0));
        back_0.setScale(1.25f);

        back_1 = new SimpleActor(atlas.findRegion("intro", 1));
        back_1.setVisible(false);
        back_1.setScale(1.25f);

        // The overlay starts with alpha 0 and hidden, so it only covers the screen while
        // switchBacks animates its alpha.
        black = new SimpleRectangle(GdxViewport.WORLD_WIDTH, GdxViewport.WORLD_HEIGHT, new Color(0, 0, 0, 0));
        black.setVisible(false);

        // Adding black after both backgrounds draws it over them, while the text block and buttons
        // added later stay above the fade.
        addActor(back_0);
        addActor(back_1);
        addActor(black);

        BitmapFont font = GdxAssets.getFont();
        InfoBlock infoBlock = new InfoBlock(640f, 120f,
                Loc.getString("intro_0"), font);
        infoBlock.setPosition(30, GdxViewport.TOP - infoBlock.getHeight() - 30f);
        addActor(infoBlock);

        nextButton = new ActionBlock(240f, 40f, Loc.getString("next"), font) {
            @Override
            public void clicked() {
                super.clicked();
                GdxGame.self().switchUp(new Intro_1(GdxGame.getViewport(), null));
            }
        };
        nextButton.setPosition(GdxViewport.WORLD_WIDTH - nextButton.getWidth() - 30f, GdxViewport.BOTTOM + 30);
        addActor(nextButton);

        skipButton = new ActionBlock(240f, 40f, Loc.getString("skip"), font) {
            @Override
            public void clicked() {
                super.clicked();

                // Storm music started in ready is stopped here so it does not keep playing under
                // the menu.
                GdxAssets.stopMusic("sound/storm.ogg");
                GdxAssets.playMusic("sound/beach.ogg");
                GdxGame.self().switchUp(new Menu(GdxGame.getViewport(), null));
            }
        };
        skipButton.setPosition(30f, GdxViewport.BOTTOM + 30);
        addActor(skipButton);

        super.populate();
    }

    @Override
    public void ready() {
        super.ready();
        GdxAssets.playMusic("sound/storm.ogg");
        // Next spawns at once and Skip 0.4 s later, giving a staggered entrance.
        addAction(Actions.sequence(Actions.run(new Runnable() {
            @Override
            public void run() {
                nextButton.spawn();
            }
        }), Actions.delay(0.4f), Actions.run(new Runnable() {
            @Override
            public void run() {
                skipButton.spawn();
            }
        })));

    }

    // Fades to black, swaps the visible background, then fades back in
    private void switchBacks() {
        black.setVisible(true);
        black.addAction(Actions.sequence(Actions.alpha(1f, 0.6f), Actions.run(new Runnable() {
            @Override
            public void run() {
                // With step false the first run hides back_0 and shows back_1, then sets step
                // true, so the next run reverses it.
                back_0.setVisible(step);
                back_1.setVisible(!step);
                step = !step;
            }
        }), Actions.alpha(0, 0.6f), Actions.visible(false)));
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        timer -= delta;
        // The timer is set back to the full TIMEOUT rather than adding to it, so a large delta
        // never makes swaps pile up.
        if (timer <= 0f) {
            switchBacks();
            timer = TIMEOUT;
        }
    }
}
