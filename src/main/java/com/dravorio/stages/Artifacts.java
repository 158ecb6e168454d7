/*
 * Builds a gallery screen of collected artifacts: a scaled background, up to eight artifact
 * images, each created only when Prefs.isArtifactFound reports its index as found, and one shared
 * description panel. Each artifact's click listener writes its own localized description into that
 * panel and toggles the panel's visibility, while a click on bare background hides it. The back
 * button and the hardware BACK key both switch right to a new Options screen. The back button is
 * created in populate and spawned only in ready, so populate must run first.
 */
package com.dravorio.stages;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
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
import com.dravorio.utils.Prefs;

public class Artifacts extends SimpleFrame {

    /**
     * Kept as a field because populate creates it and ready spawns it, so populate has to run
     * before ready.
     */
    private ActionBlock backButton;

    public Artifacts(final Viewport viewport, MazeNode node) {
        super(viewport, node);
    }

    @Override
    public void populate() {
        final BitmapFont font = GdxAssets.getFont();
        // The background comes from the data_na atlas and the artifact images from the data atlas;
        // AssetManager.get does not load anything, so both atlases must already be loaded.
        final TextureAtlas atlas_na = GdxAssets.getManager().get("data_na/artifacts.atlas");
        final TextureAtlas atlas = GdxAssets.getManager().get("data/artifacts.txt");

        // Added to content first, so the artifact images added later draw above it and are hit
        // before it.
        Actor back = new SimpleActor(atlas_na.findRegion("art_back"));
        back.setScale(1.25f);
        content.addActor(back);

        // Performs the same navigation as the BACK key in keyUp, so keep the two in step.
        backButton = new ActionBlock(240, 40, Loc.getString("back"), font) {
            public void clicked() {
                super.clicked();
                GdxGame.self().switchRight(
                        new Options(GdxGame.getViewport(), null));
            }
        };
        // Puts the button's right edge 30 units inside the world's right edge: with a width of
        // 240, x = WORLD_WIDTH - 270.
        backButton.setPosition(GdxViewport.WORLD_WIDTH - backButton.getWidth() - 30, GdxViewport.BOTTOM + 30);
        addActor(backButton);

        // One panel is shared by all artifacts; it starts hidden and holds whichever description
        // was written into it last.
        final InfoBlock artTitle = new InfoBlock(810, 135, "", font);
        // Pinned 30 units inside the top-left corner: y = TOP - 135 - 30.
        artTitle.setPosition(30, GdxViewport.TOP - artTitle.getHeight() - 30);
        artTitle.setVisible(false);
        addActor(artTitle);

        // The same block repeats for indices 0 to 7, each with its own position, scale and
        // description key. An artifact that has not been found is never created, so its slot stays
        // empty and has no listener.
        if (Prefs.isArtifactFound(0)) {
            Actor art_0 = new SimpleActor(atlas.findRegion("artifact", 0));
            art_0.setPosition(98, 380);
            // Centering the origin makes the scale and the -12 degree tilt pivot around the middle
            // of the image instead of its lower-left corner.
            art_0.setOrigin(Align.center);
            art_0.setScale(.4f);
            art_0.rotateBy(-12);
            content.addActor(art_0);

            // The listener toggles the panel rather than showing it. If the panel is open on
            // art_0's text and art_1 is clicked, the text becomes art_1's and the panel hides; a
            // second click on art_1 then shows it.
            art_0.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    GdxAssets.playClick();
                    artTitle.setText(Loc.getString("art_0_desc"));
                    artTitle.setVisible(!artTitle.isVisible());
                }
            });
        }

        if (Prefs.isArtifactFound(1)) {
            Actor art_1 = new SimpleActor(atlas.findRegion("artifact", 1));
            art_1.setPosition(362, 330);
            art_1.setOrigin(Align.center);
            art_1.setScale(.36f);
            content.addActor(art_1);

            art_1.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    GdxAssets.playClick();
                    artTitle.setText(Loc.getString("art_1_desc"));
                    artTitle.setVisible(!artTitle.isVisible());
                }
            });
        }

        if (Prefs.isArtifactFound(2)) {
            Actor art_2 = new SimpleActor(atlas.findRegion("artifact", 2));
            art_2.setPosition(556, 358);
            art_2.setOrigin(Align.center);
            art_2.setScale(.4f);
            content.addActor(art_2);

            art_2.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    GdxAssets.playClick();
                    artTitle.setText(Loc.getString("art_2_desc"));
                    artTitle.setVisible(!artTitle.isVisible());
                }
            });
        }

        if (Prefs.isArtifactFound(3)) {
            Actor art_3 = new SimpleActor(atlas.findRegion("artifact", 3));
            art_3.setPosition(720, 372);
            art_3.setOrigin(Align.center);
            art_3.setScale(.35f);
            content.addActor(art_3);

            art_3.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    GdxAssets.playClick();
                    artTitle.setText(Loc.getString("art_3_desc"));
                    artTitle.setVisible(!artTitle.isVisible());
                }
            });
        }

        if (Prefs.isArtifactFound(4)) {
            Actor art_4 = new SimpleActor(atlas.findRegion("artifact", 4));
            art_4.setPosition(60, 90);
            art_4.setOrigin(Align.center);
            art_4.setScale(.32f);
            content.addActor(art_4);

            art_4.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    GdxAssets.playClick();
                    artTitle.setText(Loc.getString("art_4_desc"));
                    artTitle.setVisible(!artTitle.isVisible());
                }
            });
        }

        if (Prefs.isArtifactFound(5)) {
            Actor art_5 = new SimpleActor(atlas.findRegion("artifact", 5));
            art_5.setPosition(365, 90);
            art_5.setOrigin(Align.center);
            art_5.setScale(.39f);
            content.addActor(art_5);

            art_5.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    GdxAssets.playClick();
                    artTitle.setText(Loc.getString("art_5_desc"));
                    artTitle.setVisible(!artTitle.isVisible());
                }
            });
        }

        if (Prefs.isArtifactFound(6)) {
            Actor art_6 = new SimpleActor(atlas.findRegion("artifact", 6));
            art_6.setPosition(516, 122);
            art_6.setOrigin(Align.center);
            art_6.setScale(.39f);
            content.addActor(art_6);

            art_6.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    GdxAssets.playClick();
                    artTitle.setText(Loc.getString("art_6_desc"));
                    artTitle.setVisible(!artTitle.isVisible());
                }
            });
        }

        if (Prefs.isArtifactFound(7)) {
            Actor art_7 = new SimpleActor(atlas.findRegion("artifact", 7));
            art_7.setPosition(722, 65);
            art_7.setOrigin(Align.center);
            art_7.setScale(.35f);
            content.addActor(art_7);

            art_7.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    GdxAssets.playClick();
                    artTitle.setText(Loc.getString("art_7_desc"));
                    artTitle.setVisible(!artTitle.isVisible());
                }
            });
        }

        // A click on an artifact hits that artifact, which sits above this background as a
        // sibling, so this listener fires only for clicks on empty background and there just hides
        // the panel.
        back.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                artTitle.setVisible(false);
            }
        });

        // Runs after the content is built and before the found-artifacts label is added, so that
        // label is added after whatever the superclass adds.
        super.populate();

        InfoBlock infoBlock = new InfoBlock(420, 35, Loc.getString("found_arts"), font);
        // Pinned 7 units inside the top-right corner.
        infoBlock.setPosition(GdxViewport.WORLD_WIDTH - infoBlock.getWidth() - 7, GdxViewport.TOP - infoBlock.getHeight() - 7);
        addActor(infoBlock);
    }

    @Override
    public void ready() {
        // The superclass's ready steps run before the back button spawns.
        super.ready();

        backButton.spawn();
    }

    @Override
    public boolean keyUp(int keycode) {
        // Returns true after switching screens so the BACK key is consumed; every other key goes
        // to the superclass.
        if (keycode == Input.Keys.BACK) {
            GdxGame.self().switchRight(
                    new Options(GdxGame.getViewport(), null));
            return true;
        }
        return super.keyUp(keycode);
    }
}
