/*
 * Builds the final scene of this ending and its animations. populate lays out a background, a ship
 * that rocks and sways forever, and a framed captain portrait hidden at scale zero. It adds two
 * text blocks, a figure over a rock pile and a credits button, then calls Prefs.openEnding for
 * this ending before showing how many endings are opened. ready requests an achievement, raises
 * and enlarges the cthulhu actor over fifty seconds, and pops the captain in. The credits button
 * spawns only once the captain's animation finishes.
 */
package com.dravorio.outro;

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
import com.dravorio.stages.Credits;
import com.dravorio.stages.SimpleFrame;
import com.dravorio.utils.Loc;
import com.dravorio.utils.MazeNode;
import com.dravorio.utils.Prefs;

public class Outro_2 extends SimpleFrame {

    private ActionBlock creditsButton;

    private Group captain;

    private Actor cthulhu;

    public Outro_2(Viewport viewport, MazeNode node) {
        super(viewport, node);
    }

    @Override
    public void populate() {

        // Atlases

        TextureAtlas atlas_na = GdxAssets.getManager().get("data_na/outro_0.atlas", TextureAtlas.class);
        TextureAtlas atlas = GdxAssets.getManager().get("data/outro_0.txt", TextureAtlas.class);

        // Back

        Actor back = new SimpleActor(atlas_na.findRegion("back", 3));
        back.setScale(1.25f);
        content.addActor(back);

        // Rocks

        Actor rocks = new SimpleActor(atlas.findRegion("rocks"));
        rocks.setPosition(632f, 215f);

        cthulhu = new SimpleActor(atlas.findRegion("cthulhu"));
        // Centred over the rock pile and shifted 40 right, with its bottom 80 units above the
        // rocks' bottom.
        cthulhu.setPosition(
                rocks.getX() + rocks.getWidth() / 2f - cthulhu.getWidth() / 2f + 40f,
                rocks.getY() + 80f
        );
        cthulhu.setOrigin(Align.center);

        Actor ship = new SimpleActor(atlas.findRegion("ship"));
        ship.setPosition(230f, 205f);
        ship.setOrigin(Align.center);
        // The 5 degree start tilt plus the forever cycle of +10, −20 and +10 over 24 s swings the
        // ship from 5 up to 15, down to −5 and back to 5 degrees.
        ship.rotateBy(5f);
        ship.addAction(Actions.forever(Actions.sequence(
                Actions.rotateBy(10f, 6f, Interpolation.smooth),
                Actions.rotateBy(-20f, 12f, Interpolation.smooth),
                Actions.rotateBy(10f, 6f, Interpolation.smooth))));
        // A separate 16 s forever cycle sways x between 10 right and 10 left of 230. It runs
        // alongside the 24 s rotation loop, so the two motions do not repeat in step.
        ship.addAction(Actions.forever(Actions.sequence(
                Actions.moveBy(10f, 0, 4f, Interpolation.smooth),
                Actions.moveBy(-20f, 0f, 8f, Interpolation.smooth),
                Actions.moveBy(10f, 0f, 4f, Interpolation.smooth))));

        captain = new Group();
        Actor face = new SimpleActor(atlas_na.findRegion("captain"));
        captain.setSize(face.getWidth(), face.getHeight());
        // A bottom-right origin makes the scale-up in ready grow the portrait out of that corner.
        captain.setOrigin(Align.bottomRight);
        captain.setPosition(80f, 285f);
        BlackBars borders = new BlackBars(captain.getWidth(), captain.getHeight());
        captain.addActor(face);
        captain.addActor(borders);
        // Scale 0 hides the captain until ready scales it to 1.
        captain.setScale(0f);

        content.addActor(ship);
        content.addActor(captain);

        // ------ MENU ------ //

        BitmapFont font = GdxAssets.getFont();

        // Text
        InfoBlock infoBlock = new InfoBlock(720, 155, Loc.getString("outro_3"), font);
        infoBlock.setPosition(30f, GdxViewport.TOP - 30f - infoBlock.getHeight());
        addActor(infoBlock);

        InfoBlock infoBlock_2 = new InfoBlock(380, 35, Loc.getString("outro_4"), font);
        infoBlock_2.setPosition(280f, infoBlock.getY() - 10f - infoBlock_2.getHeight());
        addActor(infoBlock_2);

        // Overrides the earlier y of 285, placing the portrait 10 units below the second text
        // block, which only now has a position.
        captain.setY(infoBlock_2.getY() - 10f - captain.getHeight());

        super.populate();

        // Added to the stage after super.populate rather than to content. rocks follows cthulhu,
        // so the rocks draw over it.
        addActor(cthulhu);
        addActor(rocks);

        // Button
        creditsButton = new ActionBlock(240, 40, Loc.getString("credits"), font) {
            @Override
            public void clicked() {
                super.clicked();

                // DEBUG_MODE picks which game singleton slides up to Credits. Unlike the earlier
                // outro buttons, this click changes no music.
                if (Prefs.DEBUG_MODE) {
                    DebugGame.self().switchUp(new Credits(Outro_2.this.getViewport(), null));
                } else {
                    GdxGame.self().switchUp(new Credits(Outro_2.this.getViewport(), null));
                }
            }
        };
        creditsButton.setPosition(GdxViewport.WORLD_WIDTH - creditsButton.getWidth() - 30f, GdxViewport.BOTTOM + 30f);
        addActor(creditsButton);

        // openEnding runs before getOpenedEndingCount, so any change it makes already shows in the
        // title's count.
        Prefs.openEnding(Prefs.END_CTHULHU);

        // The localized "end" string is used as a format pattern that receives the opened ending
        // count.
        InfoBlock endTitle = new InfoBlock(520f, 35, String.format(Loc.getString("end"), Prefs.getOpenedEndingCount()), font);
        endTitle.setPosition(30f, GdxViewport.BOTTOM + 30f);
        addActor(endTitle);
    }

    @Override
    public void ready() {
        super.ready();

        GdxGame.self().unlockAchievement("YOUR_ACHIEVEMENT_ID_2");

        // Over 50 s with swingOut, the actor rises 70 units. scaleBy adds 0.22, taking the scale
        // from 1 to 1.22 about its centre.
        cthulhu.addAction(Actions.parallel(
                Actions.moveBy(0, 70f, 50f, Interpolation.swingOut),
                Actions.scaleBy(0.22f, 0.22f, 50f)
        ));

        // The captain starts growing 0.5 s after ready and reaches full size at 1.1 s. Only then
        // does the run spawn the credits button.
        captain.addAction(Actions.sequence(
                Actions.delay(0.5f),
                Actions.scaleTo(1f, 1f, 0.6f, Interpolation.smooth),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        creditsButton.spawn();
                    }
                })));
    }
}
