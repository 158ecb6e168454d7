/*
 * Shows a splash stage while assets load. The logo atlas and a small tip font load at once in the
 * constructor, and the logo fades and swings into place. After two seconds a loading label appears
 * and the rest of the assets are queued. act then polls the shared asset manager each frame and
 * calls loaded when the queue finishes, which hands control to DebugGame.startDebug. hide fades
 * the stage out and then calls hidden, which makes DebugGame dispose this loader.
 */
package com.dravorio.debug;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGeneratorLoader;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.SimpleActor;
import com.dravorio.actors.SimpleRectangle;
import com.dravorio.comix.GdxAssets;
import com.dravorio.comix.GdxGame;
import com.dravorio.comix.GdxViewport;
import com.dravorio.utils.Loc;
import com.dravorio.utils.Prefs;

public class DebugLoader extends Stage {
    /**
     * Starts true so act does not poll the manager until the delayed action has queued assets;
     * false means loading is in progress.
     */
    private boolean ready = true;

    public DebugLoader(Viewport viewport) {
        super(viewport);

        FileHandleResolver resolver = new InternalFileHandleResolver();
        // Registers FreeType loaders so that a BitmapFont with a .ttf name is generated from the
        // font file given in its parameters.
        GdxAssets.getManager().setLoader(FreeTypeFontGenerator.class, new FreeTypeFontGeneratorLoader(resolver));
        GdxAssets.getManager().setLoader(BitmapFont.class, ".ttf", new FreetypeFontLoader(resolver));

        // Strings must be loaded before the label below asks for the loading text.
        Loc.loadStrings();

        loadTipFont();

        GdxAssets.getManager().load("data/logo.txt", TextureAtlas.class);

        // Blocks until the logo and the tip font are ready, because the code right below uses
        // them.
        GdxAssets.getManager().finishLoading();

        TextureAtlas logoAtlas = GdxAssets.getManager().get("data/logo.txt");
        Actor logo = new SimpleActor(logoAtlas.findRegion("logo"));
        // Centres the logo on the point (640, 480).
        logo.setPosition(640 - logo.getWidth() / 2, 480 - logo.getHeight() / 2);

        Label.LabelStyle style = new Label.LabelStyle();
        style.font = GdxAssets.getManager().get("tip_font.ttf");
        final Label text = new Label(Loc.getString("loading"), style);
        text.setWrap(true);
        text.setAlignment(Align.center);
        text.setVisible(false);

        addActor(new SimpleRectangle(GdxViewport.WORLD_WIDTH, GdxViewport.WORLD_HEIGHT, new Color(0, 0, 0, 1)));
        addActor(logo);
        addActor(text);

        // Drops the logo 50 units and makes it transparent; the parallel action restores both,
        // fading it in over 0.4 s and swinging it back up over 1.6 s.
        logo.moveBy(0, -50);
        logo.setColor(1, 1, 1, 0);
        logo.addAction(Actions.parallel(
                Actions.alpha(1f, 0.4f),
                Actions.moveBy(0, 50, 1.6f, Interpolation.swingOut)
        ));

        addAction(Actions.sequence(
                Actions.delay(2),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // The label's width comes from its text, so this places it 20 units in
                        // from the right edge and 20 above the bottom.
                        text.setPosition(
                                GdxViewport.WORLD_WIDTH - text.getWidth() - 20,
                                GdxViewport.BOTTOM + 20
                        );
                        text.setVisible(true);
                        loadDialogFont();
                        loadAssets();
                        // Cleared last, after the queue is filled, so the first poll in act sees
                        // the queued assets.
                        ready = false;
                    }
                })
        ));
    }

    /**
     * Queues what the game needs after the splash; Loader queues the menu and intro instead.
     */
    protected void loadAssets() {
        loadDebug();
    }

    protected void loaded() {
        DebugGame.self().startDebug();
    }

    protected void hidden() {
        DebugGame.self().removeLoader();
    }

    /**
     * Queues sounds and game assets on the shared manager; they load step by step through act.
     */
    private void loadDebug() {
        Prefs.setCheckpoint("");
        GdxAssets.loadNonUnloadedSounds();
        GdxAssets.loadGame();
    }

    private void loadTipFont() {
        FreetypeFontLoader.FreeTypeFontLoaderParameter size2Params = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        size2Params.fontFileName = "fonts/comic_font.ttf";
        size2Params.fontParameters.size = 26;
        // Only these glyphs are generated, so the tip font can draw the loading text but not
        // arbitrary strings.
        size2Params.fontParameters.characters = "Ззагрук.Loading";
        size2Params.fontParameters.color = new Color(1, 1, 1, 1);
        GdxAssets.getManager().load("tip_font.ttf", BitmapFont.class, size2Params);
    }

    private void loadDialogFont() {
        FreetypeFontLoader.FreeTypeFontLoaderParameter size2Params = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        size2Params.fontFileName = "fonts/comic_font.ttf";
        size2Params.fontParameters.size = 20;
        size2Params.fontParameters.characters = "АаБбВвГгДдЕеЖжЗзИиЙйКкЛлМмНнОоПпРрСсТтУуФфХхЦцЧчШшЩщЪъЫыЬьЭэЮюЯя!?.,\'-1234567890:/@()"
                + "AaBbCcDdEeFfGgHhIiJjKkLlMmNnOoPpQqRrSsTtUuVvWwXxYyZz";
        // This font is queued rather than finished, so it is only available after loaded runs.
        GdxAssets.getManager().load("dialog_font.ttf", BitmapFont.class, size2Params);
    }

    public void hide() {
        // Stage actions attach to its root, so the whole loader fades to transparent over 0.6 s
        // before hidden is called.
        addAction(Actions.sequence(
                Actions.alpha(0f, 0.6f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        hidden();
                    }
                })
        ));
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // update() loads one step and returns true once the queue is empty; setting ready stops
        // further polling, so loaded runs only once.
        if (!ready && GdxAssets.getManager().update()) {
            ready = true;
            loaded();
        }
    }

    @Override
    public void dispose() {
        // Only the logo atlas is unloaded here; the fonts stay in the shared manager.
        GdxAssets.getManager().unload("data/logo.txt");
        Gdx.app.log(GdxGame.TAG, "data/logo.txt unloaded");
        super.dispose();
    }
}
