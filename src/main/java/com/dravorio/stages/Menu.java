/*
 * Builds and animates the title screen. populate lays out the background, the title, three buttons
 * and a hidden loading label; depending on platform and saved preferences it also adds a vote
 * spark and a no-ads tip. ready unloads the other asset groups, fades in the title, spawns the
 * buttons one after another and starts the title music. Pressing start or options cuts input,
 * shows the loading label and queues an asset group. act then polls the asset manager every frame
 * and, once loading finishes, switches to the game or to the options screen according to
 * loadTarget. The vote popup dims the screen through onDialogOpen and gets input back through
 * onDialogClose.
 */
package com.dravorio.stages;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.ActionBlock;
import com.dravorio.actors.InfoBlock;
import com.dravorio.actors.SimpleActor;
import com.dravorio.actors.SimpleRectangle;
import com.dravorio.actors.Spark;
import com.dravorio.comix.GdxAssets;
import com.dravorio.comix.GdxGame;
import com.dravorio.comix.GdxViewport;
import com.dravorio.popups.VotePopup;
import com.dravorio.utils.Loc;
import com.dravorio.utils.MazeNode;
import com.dravorio.utils.Prefs;

public class Menu extends SimpleFrame {
    /**
     * Values for loadTarget, which tells act which screen to open once the queued assets finish
     * loading.
     */
    private static final int PLAY_GAME = 0;
    private static final int GO_TO_OPTIONS = 1;

    private ActionBlock startButton;
    private ActionBlock optionsButton;
    private ActionBlock exitButton;
    private Actor loading;
    private Actor tip;
    private VotePopup popup;
    private SimpleRectangle black;
    private Actor title;

    /**
     * False only while a load started by a button is pending; act polls the asset manager only
     * then, and sets it back to true on completion so the switch is scheduled once.
     */
    private boolean ready = true;
    private int loadTarget;

    public Menu(Viewport aViewport, MazeNode aDestination) {
        super(aViewport, aDestination);
    }

    @Override
    public void populate() {
        // Get regions from texture atlas
        TextureAtlas atlas = GdxAssets.getManager().get("data/menu.txt");

        TextureAtlas atlas_na = GdxAssets.getManager().get("data_na/menu.atlas");

        // Create background
        Actor back = new SimpleActor(atlas_na.findRegion("menu_back"));
        back.setScale(1.25f);

        // Create title
        title = new SimpleActor(atlas.findRegion("title"));
        // The title's right edge sits at x 1250 and its top sits 30 below the viewport top; with
        // the origin at the top right, the 1.2 scale grows it leftward and downward from that
        // corner.
        title.setPosition(1250 -title.getWidth(), GdxViewport.TOP -30 -title.getHeight());
        title.setOrigin(Align.topRight);
        title.setScale(1.2f);
        // Starts fully transparent so that ready can fade it in.
        title.setColor(1, 1, 1, 0);

        // Background goes to content, title to self
        content.addActor(back);
        addActor(title);

        // Get main font
        BitmapFont font = GdxAssets.getFont();

        // Create main buttons
        startButton = new ActionBlock(220, 70, Loc.getString("start"), font) {
            @Override
            public void clicked() {
                super.clicked();
                // Clearing the input processor stops further clicks from landing while assets
                // load.
                Gdx.input.setInputProcessor(null);
                // loading is assigned later in populate, but this runs only on a click, after
                // populate has finished.
                loading.setVisible(true);
                // On a first play only the first-play preference is cleared; on later plays the
                // game's armInt flag is set instead.
                if (!Prefs.isFirstPlay()) {
                    GdxGame.self().armInt = true;
                }
                else {
                    Prefs.setFirstPlayNo();
                }
                loadGame();
                // Set after the load is queued, so the next act call starts polling the manager.
                ready = false;
            }
        };
        startButton.setPosition(165, 520);
        addActor(startButton);

        // Create options button
        optionsButton = new ActionBlock(240, 40, Loc.getString("options"), font) {
            @Override
            public void clicked() {
                super.clicked();
                Gdx.input.setInputProcessor(null);
                loading.setVisible(true);
                loadArtifacts();
                ready = false;
            }
        };
        // Mirrors the start button's left margin on the right side: x = WORLD_WIDTH - 165 - 240.
        optionsButton.setPosition(GdxViewport.WORLD_WIDTH -startButton.getX() -optionsButton.getWidth(), 320);
        addActor(optionsButton);

        // Create exit button
        exitButton = new ActionBlock(240, 40, Loc.getString("exit"), font) {
            @Override
            public void clicked() {
                super.clicked();
                Gdx.app.exit();
            }
        };

        // Shares the options button's x and sits 25 units below it.
        exitButton.setPosition(optionsButton.getX(), optionsButton.getY() -25 -exitButton.getHeight());
        addActor(exitButton);

        // Create loading text, set invisible
        loading = new InfoBlock(220, 35, "[BLACK]" + Loc.getString("loading"), font);
        loading.setPosition(30, GdxViewport.TOP -loading.getHeight() -30);
        // Hidden until start or options begins a load; act hides it again before switching
        // screens.
        loading.setVisible(false);
        addActor(loading);

        // The vote spark and its dimming rectangle appear only under the conditions checked in
        // addVote.
        addVote(atlas);
        // Create ads tip
        addTip(atlas, optionsButton.getX(), optionsButton.getY());

        // Create Version label
        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = font;
        Label label = new Label(Loc.getString("version"), labelStyle);
        label.setWrap(true);
        label.setAlignment(Align.center);
        label.setOrigin(Align.bottomRight);
        label.setFontScale(0.6f);
        label.setPosition(1150, GdxViewport.BOTTOM +15);
        addActor(label);

        super.populate();
    }

    private void addTip(TextureAtlas atlas, float aX, float aY) {
        // There is no tip on desktop or once ads are disabled; tip then stays null, which ready
        // checks before fading it in.
        if (Prefs.IS_DESKTOP || Prefs.isAdsDisabled()) return;
        // Any language other than en uses the ru image.
        tip = new SimpleActor(atlas.findRegion("no_ads_" + (Prefs.getLanguage().equals("en") ? "en" : "ru")));
        tip.setTouchable(Touchable.disabled);
        tip.setColor(1, 1, 1, 0);
        // Placed to the left of the given point and 10 units above it; the caller passes the
        // options button's position.
        tip.setPosition(aX - 10 - tip.getWidth(), aY + 10);
        addActor(tip);
    }

    private void addVote(TextureAtlas atlas) {
        // The spark appears only on non-desktop builds, before the player has voted and after
        // gamePlayed is set; otherwise black stays null.
        if (Prefs.IS_DESKTOP || Prefs.alreadyVoted() || !GdxGame.self().gamePlayed) return;

        // Full-world rectangle, transparent and hidden until a dialog opens.
        black = new SimpleRectangle(GdxViewport.WORLD_WIDTH, GdxViewport.WORLD_HEIGHT, new Color(0, 0, 0, 0));
        black.setVisible(false);
        addActor(black);

        // The spark goes into content with the background, while the popup it opens is added to
        // this frame.
        final Actor spark = new Spark(atlas);
        spark.setPosition(480, 210);
        spark.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // Input stays off while the popup is open, until onDialogClose hands it back.
                Gdx.input.setInputProcessor(null);
                popup = new VotePopup();
                // Centres the popup on the point (640, 480).
                popup.setPosition(640 -popup.getWidth()/2, 480 -popup.getHeight()/2);
                popup.show();
                onDialogOpen();
                addActor(popup);
                // clear drops the spark's actions and listeners and remove detaches it, so the
                // vote can be opened only once per menu instance.
                spark.clear();
                spark.remove();
            }
        });
        content.addActor(spark);
    }

    public void onDialogOpen() {
        // Resets alpha to 0 and then fades to 0.6 over 0.3 s, so every opening starts from
        // transparent.
        black.setColor(new Color(0, 0, 0, 0));
        black.setVisible(true);
        black.addAction(Actions.alpha(0.6f, 0.3f));
    }

    public void onDialogClose() {
        // Fades out over 0.3 s, hides the rectangle, then clears popup so BACK exits the app again
        // and returns input to this frame; input stays off during the fade.
        black.addAction(Actions.sequence(
                Actions.alpha(0, 0.3f),
                Actions.visible(false),
                Actions.run(
                        new Runnable() {
                            @Override
                            public void run() {
                                popup = null;
                                Gdx.input.setInputProcessor(Menu.this);
                            }
                        }
                )
        ));
    }

    /**
     * Queues the game assets; act waits for them through the manager's update.
     */
    private void loadGame() {
        GdxAssets.loadGame();
        loadTarget = PLAY_GAME;
    }

    /**
     * Queues the artifacts assets, with options as the destination.
     */
    private void loadArtifacts() {
        GdxAssets.loadArtifacts();
        loadTarget = GO_TO_OPTIONS;
    }

    @Override
    public void act(float delta) {
        // After the normal action update, update() is called each frame while a load is pending;
        // it returns true once all queued assets are loaded.
        super.act(delta);
        // Check if assets are loaded and continue accordingly
        if (!ready && GdxAssets.getManager().update()) {
            // Assets are loaded, store that knowledge and
            // run inner action with some delay
            ready = true;
            // The 0.2 s delay keeps the loading label on screen briefly before the switch.
            addAction(
                    Actions.sequence(
                            Actions.delay(0.2f),
                            Actions.run(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        loading.setVisible(false);

                                        if (loadTarget == PLAY_GAME) {
                                            // Checkpoint CP_2 or CP_3 restarts the maze manager
                                            // and opens the cthulhu room, CP_1 calls startGame,
                                            // and any other value opens Enter; each branch starts
                                            // its own track.
                                            if (Prefs.getCheckpoint().equals(Prefs.CP_2) || Prefs.getCheckpoint().equals(Prefs.CP_3)) {
                                                //  start from the cthulhu room
                                                GdxAssets.playMusic("sound/mus_3.ogg");
                                                GdxGame.getMazeManager().restart();
                                                GdxGame.self().switchUp(new CthulhuRoom(getViewport(), null));
                                            }
                                            else if (Prefs.getCheckpoint().equals(Prefs.CP_1)) {
                                                GdxAssets.playMusic("sound/dungeon_2.ogg");
                                                GdxGame.self().startGame();
                                            }
                                            else {
                                                GdxAssets.playMusic("sound/dungeon.ogg");
                                                GdxGame.self().switchUp(new Enter(getViewport(), null));
                                            }
                                            // Only the play branch stops the beach and title
                                            // tracks; the options branch leaves the music running.
                                            GdxAssets.stopMusic("sound/beach.ogg");
                                            GdxAssets.stopMusic("sound/mus_title.ogg");
                                        }
                                        else {
                                            GdxGame.self().switchLeft(new Options(getViewport(), null));
                                        }
                                    }
                                }
                            )
                    )
            );
        }
    }

    @Override
    public void ready() {
        super.ready();

        // Frees the intro, outro, artifacts and game groups whenever the menu becomes ready, so
        // start and options must load again what they need.
        GdxAssets.unloadIntro();
        GdxAssets.unloadOutro();
        GdxAssets.unloadArtifacts();
        GdxAssets.unloadGame();

        // The title fades in over 1.4 s while the buttons spawn at 1, 1.4 and 1.8 seconds.
        title.addAction(Actions.alpha(1, 1.4f));

        // When all actors are in their places, add some additional
        // animation
        addAction(
                Actions.sequence(
                    // Spawn main buttons with small delays
                    Actions.delay(1), Actions.run(
                        new Runnable() {
                            @Override
                            public void run() {
                                startButton.spawn();
                            }
                        }
                    ),

                    Actions.delay(0.4f), Actions.run(
                        new Runnable() {
                            @Override
                            public void run() {
                                optionsButton.spawn();
                            }
                        }
                    ),

                    Actions.delay(0.4f), Actions.run(
                        new Runnable() {
                            @Override
                            public void run() {
                                exitButton.spawn();
                                // The tip fades in together with the exit button, only if addTip
                                // created it.
                                if (tip != null) tip.addAction(Actions.alpha(1, 0.2f));
                            }
                        }
                    )
                )
        );

        GdxAssets.playMusic("sound/mus_title.ogg");
    }

    @Override
    public boolean keyUp(int keyCode) {
        // BACK exits the app when no vote popup is open and otherwise closes the popup; the key is
        // consumed either way.
        if (keyCode == Input.Keys.BACK) {
            if (popup == null) {
                Gdx.app.exit();
            }
            else {
                popup.close();
            }
            return true;
        }

        return super.keyUp(keyCode);
    }
}
