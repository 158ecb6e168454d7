/*
 * Fills a SimpleFrame with the scaled beach background, a text block at the top left and a next
 * button at the bottom right. populate() adds all three before calling super.populate(), and
 * ready() spawns the button only once the frame is ready. Clicking the button switches up to a new
 * Menu.
 */
package com.dravorio.intro;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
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

/**
 * Last intro frame, the beach. The beach music from Intro_3 keeps playing into the Menu.
 */
public class Intro_4 extends SimpleFrame {

    private ActionBlock nextButton;

    public Intro_4(Viewport viewport, MazeNode choice) {
        super(viewport, choice);
    }

    @Override
    public void populate() {
        TextureAtlas atlas = GdxAssets.getManager().get("data_na/intro_1.atlas");
        Actor back = new SimpleActor(atlas.findRegion("intro", 6));
        // Scale 1.25 enlarges the region over the content, the same factor the other frames apply
        // to their backgrounds.
        back.setScale(1.25f);
        content.addActor(back);

        BitmapFont font = GdxAssets.getFont();
        InfoBlock infoBlock = new InfoBlock(600f, 140f, Loc.getString("intro_4"), font);
        // Placed 30 units in from the left edge and 30 below GdxViewport.TOP.
        infoBlock.setPosition(30, GdxViewport.TOP - infoBlock.getHeight() - 30f);
        addActor(infoBlock);

        nextButton = new ActionBlock(240f, 40f, Loc.getString("next"), font) {
            @Override
            public void clicked() {
                // super.clicked() runs first so ActionBlock's own click handling is kept before
                // the switch.
                super.clicked();
                GdxGame.self().switchUp(new Menu(GdxGame.getViewport(), null));
            }
        };
        nextButton.setPosition(GdxViewport.WORLD_WIDTH - nextButton.getWidth() - 30f, GdxViewport.BOTTOM + 30);
        addActor(nextButton);

        super.populate();
    }

    @Override
    public void ready() {
        super.ready();
        // The button appears here, after the frame is ready, not when it was added in populate().
        nextButton.spawn();
    }
}
