package com.dravorio.stages;

import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.comix.GdxAssets;
import com.dravorio.comix.GdxGame;
import com.dravorio.debug.DebugLoader;

/**
 * The game's splash: DebugLoader's logo and fonts, then the sounds, the menu and the intro. It
 * leaves the checkpoint alone and hands over to GdxGame.startIntro.
 */
public class Loader extends DebugLoader {

    public Loader(Viewport viewport) {
        super(viewport);
    }

    @Override
    protected void loadAssets() {
        GdxAssets.loadNonUnloadedSounds();
        GdxAssets.loadMenu();
        GdxAssets.loadIntro();
        GdxAssets.loadIntroSounds();
    }

    @Override
    protected void loaded() {
        GdxGame.self().startIntro();
    }

    @Override
    protected void hidden() {
        GdxGame.self().removeLoader();
    }
}
