/*
 * Builds the options screen: a background, a back button, and a group of setting rows stacked 25
 * units apart. The language and sound buttons change preferences and refresh their labels in
 * place. The other buttons open the artifacts screen, achievements, purchases or a clear-data
 * confirmation popup. The popup works as in the menu: input is cut, a full-screen rectangle dims,
 * and onDialogClose fades it out and hands input back. On desktop the store-related rows are
 * hidden and the rest shift up.
 */
package com.dravorio.stages;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.ActionBlock;
import com.dravorio.actors.InfoBlock;
import com.dravorio.actors.SimpleActor;
import com.dravorio.actors.SimpleRectangle;
import com.dravorio.comix.GdxAssets;
import com.dravorio.comix.GdxGame;
import com.dravorio.comix.GdxViewport;
import com.dravorio.popups.ClearConfirmPopup;
import com.dravorio.utils.Loc;
import com.dravorio.utils.MazeNode;
import com.dravorio.utils.Prefs;

public class Options extends SimpleFrame {
    private ActionBlock backButton;

    private SimpleRectangle black;
    private ClearConfirmPopup popup;

    private ActionBlock artifactsButton;
    private ActionBlock achButton;
    private InfoBlock langText;
    private InfoBlock soundText;
    private InfoBlock adsText;
    private ActionBlock langButton;
    private ActionBlock soundButton;
    private ActionBlock adsButton;
    private ActionBlock restoreButton;
    private ActionBlock clearButton;

    public Options(Viewport aViewport, MazeNode aDestination) {
        super(aViewport, aDestination);
    }

    @Override
    public void populate() {
        // Get regions from texture atlas
        TextureAtlas atlas = GdxAssets.getManager().get("data_na/artifacts.atlas");

        // Get main font
        BitmapFont font = GdxAssets.getFont();

        // Create background
        Actor back = new SimpleActor(atlas.findRegion("opt_back"));
        back.setScale(1.25f);
        // Add backdrop to self content actor group
        content.addActor(back);

        // Create back button
        backButton = new ActionBlock(240, 40, Loc.getString("back"), font) {
            @Override
            public void clicked() {
                super.clicked();
                // Returns to a fresh Menu, whose ready unloads the artifacts group this screen
                // draws from.
                GdxGame.self().switchRight(new Menu(GdxGame.getViewport(), null));
            }
        };
        backButton.setPosition(GdxViewport.WORLD_WIDTH -backButton.getWidth() -30, GdxViewport.BOTTOM +30);
        addActor(backButton);

        // All setting buttons share one group inside content, so they move together to (388, 650);
        // the child coordinates below are relative to it.
        final Group buttons = new Group();
        content.addActor(buttons);

        artifactsButton = new ActionBlock(360, 40, Loc.getString("artifacts"), font) {
            @Override
            public void clicked() {
                super.clicked();
                GdxGame.self().switchLeft(new Artifacts(GdxGame.getViewport(), null));
            }
        };
        // 252 is roughly the centre of the two-column rows, which span 0 to 505; a 360-wide button
        // at x 252 - 180 = 72 spans 72 to 432.
        artifactsButton.setPosition(252 -0.5f*artifactsButton.getWidth(), 0);
        artifactsButton.setVisible(true);
        buttons.addActor(artifactsButton);

        // Mobile builds give the achievements button an icon and desktop builds a plain one, which
        // is later hidden.
        if (!Prefs.IS_DESKTOP) {
            TextureAtlas atlas_data = GdxAssets.getManager().get("data/artifacts.txt");
            Actor icon = new SimpleActor(atlas_data.findRegion("games_achievements"));
            icon.setOrigin(Align.center);
            // The icon's centre is at y 20, the middle of the 40-high button, and the centred
            // origin keeps the 0.26 scale around that point.
            icon.setPosition(30, 20 -0.5f*icon.getHeight());
            icon.setScale(0.26f);
            achButton = new ActionBlock(360, 40, Loc.getString("achievements"), font, icon) {
                @Override
                public void clicked() {
                    super.clicked();
                    GdxGame.self().displayAchievements();
                }
            };
        }
        else {
            achButton = new ActionBlock(360, 40, Loc.getString("achievements"), font) {
                @Override
                public void clicked() {
                    super.clicked();
                    GdxGame.self().displayAchievements();
                }
            };
        }
        // Each row sits 25 units plus its 40 height below the previous one: artifacts at y 0,
        // achievements -65, language -130, sound -195, ads -260, restore -325, clear -390.
        achButton.setPosition(252 -0.5f*achButton.getWidth(), artifactsButton.getY() -25 -achButton.getHeight());
        achButton.setVisible(true);
        buttons.addActor(achButton);

        langText = new InfoBlock(240, 40, Prefs.getLanguageDisplay(), font);
        langButton = new ActionBlock(240, 40, Loc.getString("lang"), font) {
            @Override
            public void clicked() {
                super.clicked();

                // Switching language changes every localized string, so updateLanguage rewrites
                // all the labels.
                Prefs.switchLanguage();
                updateLanguage();
            }
        };
        langButton.setVisible(true);
        langButton.setPosition(0, achButton.getY() -25 -langButton.getHeight());
        buttons.addActor(langButton);
        // The status text starts 25 units right of its button: 0 + 240 + 25 = 265, so the row ends
        // at 505.
        langText.setPosition(langButton.getX() +langButton.getWidth() +25, langButton.getY());
        buttons.addActor(langText);

        soundText = new InfoBlock(240, 40, Loc.getString(Prefs.soundEnabled() ? "enabled" : "disabled"), font);
        soundButton = new ActionBlock(240, 40, Loc.getString("sound"), font) {
            @Override
            public void clicked() {
                super.clicked();
                // Toggles the preference first, then reads it back for both the label and the
                // music.
                Prefs.setSound(!Prefs.soundEnabled());
                soundText.setText(Loc.getString(Prefs.soundEnabled() ? "enabled" : "disabled"));
                if (Prefs.soundEnabled()) {
                    // Enabling restarts only the beach track; disabling stops both the beach and
                    // title tracks.
                    GdxAssets.forcePlayMusic("sound/beach.ogg");
                }
                else {
                    GdxAssets.forceStopMusic("sound/beach.ogg");
                    GdxAssets.forceStopMusic("sound/mus_title.ogg");
                }
            }
        };
        soundButton.setVisible(true);
        soundButton.setPosition(0, langButton.getY() -25 -langButton.getHeight());
        buttons.addActor(soundButton);
        soundText.setPosition(soundButton.getX() +soundButton.getWidth() +25, soundButton.getY());
        buttons.addActor(soundText);

        // The text is the inverse of isAdsDisabled: disabled when that returns true.
        adsText = new InfoBlock(240, 40, Loc.getString(Prefs.isAdsDisabled() ? "disabled" : "enabled"), font);
        adsButton = new ActionBlock(240, 40, Loc.getString("ads"), font) {
            @Override
            public void clicked() {
                super.clicked();
                // adsText is not changed here; updateAdsText sets it to disabled.
                GdxGame.self().purchaseNoAds();
            }
        };
        adsButton.setVisible(true);
        adsButton.setPosition(0, soundButton.getY() -25 -adsButton.getHeight());
        buttons.addActor(adsButton);
        adsText.setPosition(adsButton.getX() +adsButton.getWidth() +25, adsButton.getY());
        buttons.addActor(adsText);

        restoreButton = new ActionBlock(360, 40, Loc.getString("restore"), font) {
            @Override
            public void clicked() {
                super.clicked();
                GdxGame.self().restorePurchases();
            }
        };
        restoreButton.setPosition(252 -0.5f*restoreButton.getWidth(), adsButton.getY() -25 -restoreButton.getHeight());
        restoreButton.setVisible(true);
        buttons.addActor(restoreButton);

        clearButton = new ActionBlock(360, 40, Loc.getString("clear_data"), font) {
            @Override
            public void clicked() {
                super.clicked();

                // Input stays off while the confirmation is open, until onDialogClose restores it.
                Gdx.input.setInputProcessor(null);
                popup = new ClearConfirmPopup();
                popup.setPosition(640 -popup.getWidth()/2, 480 -popup.getHeight()/2);
                popup.show();
                onDialogOpen();
                // Added to the stage rather than this frame, so it is drawn after this frame and
                // above its dim rectangle.
                getStage().addActor(popup);
            }
        };
        clearButton.setPosition(252 -0.5f*clearButton.getWidth(), restoreButton.getY() -25 -clearButton.getHeight());
        clearButton.setVisible(true);
        buttons.addActor(clearButton);

        // On desktop, achievements, ads and restore are hidden and rows move up: language takes
        // -65, sound -130 and clear -195; each row reads the old y of the row above before that
        // row moves.
        if (Prefs.IS_DESKTOP) {
            achButton.setVisible(false);
            adsButton.setVisible(false);
            adsText.setVisible(false);
            restoreButton.setVisible(false);
            clearButton.setY(soundButton.getY());
            soundButton.setY(langButton.getY());
            soundText.setY(langText.getY());
            langButton.setY(achButton.getY());
            langText.setY(achButton.getY());
        }

        buttons.setPosition(388, 650);

        // Added last among this frame's own actors, so when shown it covers all of them.
        black = new SimpleRectangle(GdxViewport.WORLD_WIDTH, GdxViewport.WORLD_HEIGHT, new Color(0, 0, 0, 0));
        black.setVisible(false);
        addActor(black);

        super.populate();
    }

    private void updateLanguage() {
        backButton.setText(Loc.getString("back"));

        adsText.setText(Loc.getString(Prefs.isAdsDisabled() ? "disabled" : "enabled"));
        adsButton.setText(Loc.getString("ads"));
        artifactsButton.setText(Loc.getString("artifacts"));
        langText.setText(Prefs.getLanguageDisplay());
        langButton.setText(Loc.getString("lang"));
        soundButton.setText(Loc.getString("sound"));
        soundText.setText(Loc.getString(Prefs.soundEnabled() ? "enabled" : "disabled"));

        restoreButton.setText(Loc.getString("restore"));
        clearButton.setText(Loc.getString("clear_data"));
        achButton.setText(Loc.getString("achievements"));
    }

    /**
     * Only ever sets the label to disabled; the null check allows calls before populate has
     * created the text.
     */
    public void updateAdsText() {
        if (adsText != null) {
            adsText.setText(Loc.getString("disabled"));
        }
    }

    /**
     * Starts the dim from transparent and fades it to 0.6 alpha over 0.3 s.
     */
    public void onDialogOpen() {
        black.setColor(new Color(0, 0, 0, 0));
        black.setVisible(true);
        black.addAction(Actions.alpha(0.6f, 0.3f));
    }

    /**
     * Input stays off during the 0.3 s fade; clearing popup afterwards lets BACK leave the screen
     * again.
     */
    public void onDialogClose() {
        black.addAction(Actions.sequence(
                Actions.alpha(0, 0.3f),
                Actions.visible(false),
                Actions.run(
                        new Runnable() {
                            @Override
                            public void run() {
                                popup = null;
                                Gdx.input.setInputProcessor(Options.this);
                            }
                        }
                )
        ));
    }

    /**
     * Only the back button spawns here; the setting buttons are already visible from populate.
     */
    @Override
    public void ready() {
        super.ready();
        // When all actors are in their places, add some additional
        // animation
        backButton.spawn();
    }

    @Override
    public boolean keyUp(int keyCode) {
        // BACK returns to the menu when no confirmation is open and otherwise closes it; the key
        // is consumed either way.
        if (keyCode == Input.Keys.BACK) {
            if (popup == null) {
                GdxGame.self().switchRight(new Menu(GdxGame.getViewport(), null));
            }
            else {
                popup.close();
            }
            return true;
        }

        return super.keyUp(keyCode);
    }
}
