/*
 * Shows a centred credits title block and a to_menu button at the bottom right. populate() builds
 * both before calling super.populate(), and ready() spawns the button afterwards. Clicking the
 * button calls GdxGame.endGame rather than opening Menu directly.
 */
package com.dravorio.stages;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.ActionBlock;
import com.dravorio.actors.InfoBlock;
import com.dravorio.comix.GdxAssets;
import com.dravorio.comix.GdxGame;
import com.dravorio.comix.GdxViewport;
import com.dravorio.utils.Loc;
import com.dravorio.utils.MazeNode;

/**
 * The credits after the last ending; to_menu ends the game.
 */
public class Credits extends SimpleFrame {

    private ActionBlock menuButton;

    public Credits(Viewport viewport, MazeNode node) {
        super(viewport, node);
    }

    @Override
    public void populate() {
        BitmapFont font = GdxAssets.getFont();
        InfoBlock title = new InfoBlock(600f, 70f, Loc.getString("credits"), font);
        // 640 is used as the horizontal centre, so the 600-wide title starts at x 340.
        title.setPosition(640 - title.getWidth() / 2, GdxViewport.TOP - title.getHeight() - 30f);
        addActor(title);

        menuButton = new ActionBlock(240f, 40f, Loc.getString("to_menu"), font) {
            @Override
            public void clicked() {
                // super.clicked() runs first so ActionBlock's click handling is kept before the
                // game ends.
                super.clicked();
                GdxGame.self().endGame();
            }
        };
        menuButton.setPosition(GdxViewport.WORLD_WIDTH - menuButton.getWidth() - 30f, GdxViewport.BOTTOM + 30);
        addActor(menuButton);

        super.populate();
    }

    @Override
    public void ready() {
        super.ready();
        // The button is shown only after super.ready(), once the frame is ready.
        menuButton.spawn();
    }
}
