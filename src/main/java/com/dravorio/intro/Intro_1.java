/*
 * Shows the second intro screen: one scaled background from the intro_1 atlas, a localized text
 * block and Next/Skip buttons, built in populate before the inherited populate runs. ready spawns
 * the buttons with a short stagger. Next moves on to Intro_2, while Skip ends the intro and opens
 * the Menu.
 */
package com.dravorio.intro;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.ActionBlock;
import com.dravorio.actors.InfoBlock;
import com.dravorio.actors.SimpleActor;
import com.dravorio.comix.GdxAssets;
import com.dravorio.comix.GdxGame;
import com.dravorio.comix.GdxViewport;
import com.dravorio.stages.Menu;
import com.dravorio.stages.SimpleFrame;
import com.dravorio.utils.Loc;
import com.dravorio.utils.MazeNode;

public class Intro_1 extends SimpleFrame {

    private ActionBlock nextButton;
    private ActionBlock skipButton;

    public Intro_1(Viewport viewport, MazeNode choice) {
        super(viewport, choice);
    }

    @Override
    public void populate() {
        TextureAtlas atlas = GdxAssets.getManager().get("data_na/intro_1.atlas");
        Actor back = new SimpleActor(atlas.findRegion("intro", 2));
        back.setScale(1.25f);
        // The background goes into the inherited content group, while the text block and buttons
        // are added to the frame itself.
        content.addActor(back);

        BitmapFont font = GdxAssets.getFont();
        InfoBlock infoBlock = new InfoBlock(600f, 140f,
                Loc.getString("intro_1"), font);
        infoBlock.setPosition(30, GdxViewport.TOP - infoBlock.getHeight() - 30f);
        addActor(infoBlock);

        nextButton = new ActionBlock(240f, 40f, Loc.getString("next"), font) {
            @Override
            public void clicked() {
                super.clicked();
                // Unlike Intro_0, which switches up, this moves to Intro_2 with switchLeft, and it
                // leaves the storm music playing.
                GdxGame.self().switchLeft(new Intro_2(GdxGame.getViewport(), null));
            }
        };
        nextButton.setPosition(GdxViewport.WORLD_WIDTH - nextButton.getWidth() - 30f, GdxViewport.BOTTOM + 30);
        addActor(nextButton);

        skipButton = new ActionBlock(240f, 40f, Loc.getString("skip"), font) {
            @Override
            public void clicked() {
                super.clicked();

                // This screen starts no music of its own; the storm track still playing from
                // Intro_0 is stopped before the beach track starts.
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
        // Same entrance as Intro_0: Next spawns at once, Skip 0.4 s later.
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
}
