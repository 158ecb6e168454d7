/*
 * Runs a debug build of the game as a libGDX application: it shows a loading stage, then runs
 * rooms as scene2d stages chosen by a maze manager, and animates moves between them. Two stage
 * fields hold the state: background is the current room, and foreground is the loader or the
 * incoming room. Each switch method slides both stages together, and its last action sets
 * focusChanged. On the next render, drawFrames disposes the old room, promotes the new one and
 * gives it input. The loader calls startDebug once assets are loaded, then removeLoader after it
 * has faded out.
 */
package com.dravorio.debug;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.Inventory;
import com.dravorio.comix.GdxAssets;
import com.dravorio.comix.GdxViewport;
import com.dravorio.stages.ChestRoom;
import com.dravorio.stages.DeepOne;
import com.dravorio.stages.Level_1_Room_0;
import com.dravorio.stages.Level_1_Room_1;
import com.dravorio.stages.Level_2_Room_1;
import com.dravorio.stages.RoomFrame;
import com.dravorio.stages.SimpleFrame;
import com.dravorio.utils.MazeManager;
import com.dravorio.utils.MazeNode;

public class DebugGame extends ApplicationAdapter {
    private static final float HORIZONTAL_MOVE_DUR = 2;
    private static final float VERTICAL_MOVE_DUR = 2;
    private OrthographicCamera camera;
    private Viewport viewport;
    /**
     * background is the room that takes input and is drawn first; foreground is drawn over it and
     * is null when no loader or transition is on screen.
     */
    private Stage foreground, background;
    private MazeManager mazeManager;
    /**
     * Set by a slide's final action during foreground.act and cleared at the start of the next
     * drawFrames, so the swap waits for a new frame.
     */
    private boolean focusChanged;

    /**
     * Casts the running listener, so this works only while DebugGame is the registered application
     * listener; the static getters below depend on it.
     */
    public static DebugGame self() {
        return (DebugGame) Gdx.app.getApplicationListener();
    }

    public static Viewport getViewport() {
        return self().viewport;
    }

    public static MazeManager getMazeManager() {
        return self().mazeManager;
    }

    @Override
    public void create() {
        camera = new OrthographicCamera();
        viewport = new FillViewport(GdxViewport.WORLD_WIDTH, GdxViewport.WORLD_HEIGHT, camera);

        // The loader starts loading in its constructor and later calls back into startDebug;
        // background stays null until then, and drawFrames allows for that.
        foreground = new DebugLoader(viewport);
        mazeManager = new MazeManager();
        Gdx.input.setCatchBackKey(true);
    }

    /**
     * Called by the loader once its asset queue is done: resets the maze, puts the treasure block
     * in the inventory and builds the first room as background under the loader, then starts the
     * loader's fade-out, which ends in removeLoader.
     */
    public void startDebug() {
        getMazeManager().restart();
        MazeNode vertex = (MazeNode) getMazeManager().getMaze().get(1);
        Inventory.content.add(MazeNode.TREASURE_BLOCK);

        background = new DeepOne(viewport, null);
        ((DebugLoader) foreground).hide();
    }

    /**
     * Runs after the fade-out and bypasses the focusChanged swap, so it gives the room input and
     * calls ready and movingDone on it directly.
     */
    public void removeLoader() {
        foreground.dispose();
        foreground = null;
        Gdx.input.setInputProcessor(background);
        ((SimpleFrame) background).ready();
        ((SimpleFrame) background).movingDone();
    }

    /**
     * Records the move in the maze with target type 0 before sliding the chest room up over the
     * current room.
     */
    public void goToChest(int fromType) {
        mazeManager.go(fromType, 0, false);
        switchUp(new ChestRoom(viewport, null));
    }

    public void returnFromChest() {
        // back() returns the node to show again, and the room after a chest is always built as
        // Level_2_Room_1.
        MazeNode vertex = mazeManager.back();
        switchDown(new Level_2_Room_1(viewport, vertex));
    }

    /**
     * The maze manager picks the next node, its roomType chooses the room class, and back chooses
     * the slide direction; types other than 0 and 1 start no slide.
     */
    public void go(int fromType, int toType, boolean back) {
        MazeNode vertex = mazeManager.go(fromType, toType, back);
        switch (vertex.roomType) {
            case 0:
                switchFrames(new Level_1_Room_0(viewport, vertex), back);
                break;
            case 1:
                switchFrames(new Level_1_Room_1(viewport, vertex), back);
                break;
        }
    }

    private void switchFrames(RoomFrame toFrame, boolean backward) {
        if (backward) {
            switchRight(toFrame);
        } else {
            switchLeft(toFrame);
        }
    }

    /**
     * Input is cleared first so no room reacts during the slide; drawFrames restores it when it
     * promotes nextFrame.
     */
    public void switchUp(final SimpleFrame nextFrame) {
        Gdx.input.setInputProcessor(null);
        GdxAssets.playPage();

        // Both stages move up by the same amount, so the old room leaves through the top while the
        // new one, placed below the view, rises into place.
        final float moveBy = GdxViewport.HEIGHT - 14;

        nextFrame.upStartPoint();
        nextFrame.getRoot().setPosition(0, GdxViewport.BOTTOM - GdxViewport.WORLD_HEIGHT + GdxViewport.REF_OFFSET + 14);
        nextFrame.getRoot().addAction(Actions.sequence(
                Actions.moveBy(0, moveBy, HORIZONTAL_MOVE_DUR, Interpolation.smooth),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        focusChanged = true;
                        nextFrame.upEndPoint();
                    }
                })
        ));
        background.getRoot().addAction(Actions.moveBy(0, moveBy, HORIZONTAL_MOVE_DUR, Interpolation.smooth));
        // The old room stays in background and keeps drawing until the swap in drawFrames.
        foreground = nextFrame;
    }

    public void switchDown(final SimpleFrame nextFrame) {
        Gdx.input.setInputProcessor(null);
        GdxAssets.playPage();

        final float moveBy = GdxViewport.HEIGHT - 14;

        nextFrame.downStartPoint();
        // Starts above the view, and both stages then move down by moveBy.
        nextFrame.getRoot().setPosition(0, GdxViewport.TOP - GdxViewport.REF_OFFSET - 14);
        nextFrame.getRoot().addAction(Actions.sequence(
                Actions.moveBy(0, -moveBy, HORIZONTAL_MOVE_DUR, Interpolation.smooth),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        focusChanged = true;
                        nextFrame.downEndPoint();
                    }
                })
        ));
        background.getRoot().addAction(Actions.moveBy(0, -moveBy, HORIZONTAL_MOVE_DUR, Interpolation.smooth));
        foreground = nextFrame;
    }

    public void switchRight(final SimpleFrame nextFrame) {
        Gdx.input.setInputProcessor(null);
        GdxAssets.playPage();

        // The next room starts 1266 units to the left; moving both stages by +1266 brings it to x
        // 0 while the old room leaves to the right.
        final float moveBy = -1266;

        nextFrame.getRoot().setPosition(moveBy, 0);
        nextFrame.getRoot().addAction(Actions.sequence(
                Actions.moveBy(-moveBy, 0, HORIZONTAL_MOVE_DUR, Interpolation.smooth),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        focusChanged = true;
                    }
                })
        ));
        background.getRoot().addAction(Actions.moveBy(-moveBy, 0, HORIZONTAL_MOVE_DUR, Interpolation.smooth));
        foreground = nextFrame;
    }

    public void switchLeft(final SimpleFrame nextFrame) {
        Gdx.input.setInputProcessor(null);
        GdxAssets.playPage();

        // The next room starts at x 1266, and both stages move by -1266, so the old room leaves to
        // the left.
        final float moveBy = 1266;

        nextFrame.getRoot().setPosition(moveBy, 0);
        nextFrame.getRoot().addAction(Actions.sequence(
                Actions.moveBy(-moveBy, 0, HORIZONTAL_MOVE_DUR, Interpolation.smooth),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        focusChanged = true;
                    }
                })
        ));
        background.getRoot().addAction(Actions.moveBy(-moveBy, 0, HORIZONTAL_MOVE_DUR, Interpolation.smooth));
        foreground = nextFrame;
    }

    /**
     * The swap runs before acting, so the old room is disposed only after the frame that ran its
     * last action has been drawn.
     */
    private void drawFrames() {
        if (focusChanged) {
            focusChanged = false;
            background.dispose();
            background = foreground;
            foreground = null;
            Gdx.input.setInputProcessor(background);
            ((SimpleFrame) background).ready();
        }

        float delta = Gdx.graphics.getDeltaTime();

        // Background is acted and drawn first, so the foreground (the loader or an incoming room)
        // appears on top of it.
        if (background != null) {
            background.act(delta);
        }
        if (background != null) {
            background.draw();
        }

        if (foreground != null) {
            foreground.act(delta);
        }
        if (foreground != null) {
            foreground.draw();
        }
    }

    @Override
    public void render() {
        camera.update();
        Gdx.gl.glClearColor(0,0,0,1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        drawFrames();
    }

    @Override
    public void resize(int width, int height) {
        // true recentres the camera on the world after the resize.
        viewport.update(width, height, true);
        GdxViewport.resize(width, height);
    }

    @Override
    public void dispose() {
        if (background != null) {
            background.dispose();
        }
        if (foreground != null) {
            foreground.dispose();
        }
        // Releases the assets still held by the shared manager after both stages have been
        // disposed.
        GdxAssets.getManager().dispose();
    }
}
