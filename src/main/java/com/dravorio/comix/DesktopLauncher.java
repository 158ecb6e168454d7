/*
 * Sets the desktop flag, opens a 1280 x 720 LWJGL3 window titled Comix and runs GdxGame with a
 * null argument.
 */
package com.dravorio.comix;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.dravorio.utils.Prefs;

/**
 * The desktop start, with no Platform.
 */
public class DesktopLauncher {

    public static void main(String[] args) {
        // The flag is set before GdxGame is created, so the game sees it from the start.
        Prefs.IS_DESKTOP = true;
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Comix");
        config.setWindowedMode(1280, 720);
        new Lwjgl3Application(new GdxGame(null), config);
    }
}
