/*
 * Shows the scaled entrance background from room_3.atlas and an enter button at the bottom right,
 * which ready() spawns after super.ready(). Clicking the button hands control to
 * GdxGame.startGame.
 */
package com.dravorio.stages;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.ActionBlock;
import com.dravorio.actors.SimpleActor;
import com.dravorio.comix.GdxAssets;
import com.dravorio.comix.GdxGame;
import com.dravorio.comix.GdxViewport;
import com.dravorio.utils.Loc;
import com.dravorio.utils.MazeNode;

/**
 * The dungeon's entrance, shown before a new game. Enter starts level 1.
 */
public class Enter extends SimpleFrame {

    private ActionBlock enterButton;

    public Enter(Viewport viewport, MazeNode node) {
        super(viewport, node);
    }

    @Override
    public void populate() {
        // The atlas must already be loaded in the asset manager; AssetManager.get throws if it is
        // not.
        TextureAtlas atlas = GdxAssets.getManager().get("data_na/room_3.atlas");
        Actor back = new SimpleActor(atlas.findRegion("enter"));
        back.setScale(1.25f);
        content.addActor(back);

        enterButton = new ActionBlock(240f, 40f, Loc.getString("enter"), GdxAssets.getFont()) {
            @Override
            public void clicked() {
                // super.clicked() runs first so ActionBlock's click handling is kept.
                super.clicked();
                GdxGame.self().startGame();
            }
        };
        // Offset 30 from the right edge and 30 above GdxViewport.BOTTOM, the same placement the
        // other frames use for their buttons.
        enterButton.setPosition(GdxViewport.WORLD_WIDTH - enterButton.getWidth() - 30f, GdxViewport.BOTTOM + 30);
        addActor(enterButton);

        super.populate();
    }

    @Override
    public void ready() {
        super.ready();
        // Spawned here rather than in populate() so the button appears only once the frame is
        // ready.
        enterButton.spawn();
    }
}
