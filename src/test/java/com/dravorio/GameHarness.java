package com.dravorio;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.utils.Array;
import com.dravorio.actors.ActionBlock;
import com.dravorio.actors.InfoBlock;
import com.dravorio.actors.UIButton;
import com.dravorio.comix.GdxAssets;
import com.dravorio.comix.GdxGame;
import com.dravorio.comix.Platform;
import com.dravorio.intro.Intro_0;
import com.dravorio.stages.Menu;
import com.dravorio.stages.Walk;
import com.dravorio.utils.Loc;

/**
 * Runs the real GdxGame in libGDX's headless backend, one fixed 1/30 s frame at a time, on the
 * test's thread. GL is a stand-in that answers defaults; input keeps the processor GdxGame hands
 * over, so current() is the settled frame.
 */
public class GameHarness {

    public static final float FRAME = 1 / 30f;

    private static HeadlessApplication headless;
    private final Array<Runnable> runnables = new Array<Runnable>();
    private InputProcessor processor;
    public final GdxGame game;
    /** Platform calls by method name, app exits and opened URIs, in order. */
    public final Array<String> calls = new Array<String>();
    /** Set when next() passed the Walk hallway. */
    public boolean walked;

    /** A desktop-less game with no Platform. */
    public GameHarness() {
        this(false);
    }

    /** With a Platform that records its calls, as on a phone. */
    public GameHarness(boolean platform) {
        if (headless == null) {
            HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
            config.updatesPerSecond = -1;
            config.preferencesDirectory = ".prefs-comix-test/";
            headless = new HeadlessApplication(new ApplicationAdapter() {}, config);
        }
        game = new GdxGame(platform ? stub(Platform.class, null, new Handler() {
            public Object call(Method m, Object[] args) {
                if (!m.getName().endsWith("SteamAPI")) calls.add(m.getName());
                return null;
            }
        }) : null);
        Gdx.app = stub(Application.class, headless, new Handler() {
            public Object call(Method m, Object[] args) throws Exception {
                if (m.getName().equals("getApplicationListener")) return game;
                if (m.getName().equals("exit")) {
                    calls.add("exit");
                    return null;
                }
                if (m.getName().equals("postRunnable")) {
                    synchronized (runnables) {
                        runnables.add((Runnable) args[0]);
                    }
                    return null;
                }
                return m.invoke(headless, args);
            }
        });
        GL20 gl = stub(GL20.class, null, new Handler() {
            public Object call(Method m, Object[] args) {
                // Shaders and programs compile and link, with no attributes or uniforms.
                if (m.getName().equals("glGetShaderiv") || m.getName().equals("glGetProgramiv")) {
                    int pname = (Integer) args[1];
                    ((IntBuffer) args[2]).put(0, pname == GL20.GL_ACTIVE_ATTRIBUTES
                            || pname == GL20.GL_ACTIVE_UNIFORMS ? 0 : 1);
                }
                if (m.getName().startsWith("glCreate")) return 1;
                return m.getReturnType() == String.class ? "" : null;
            }
        });
        Gdx.gl = Gdx.gl20 = gl;
        Gdx.graphics = new MockGraphics() {
            @Override
            public float getDeltaTime() {
                return FRAME;
            }

            // The window's size, so that taps turn into stage coordinates as on a screen.
            @Override
            public int getWidth() {
                return 1280;
            }

            @Override
            public int getHeight() {
                return 720;
            }
        };
        // Music keeps its volume and whether it plays, so that its fades show; sounds stay mock.
        Gdx.audio = stub(Audio.class, null, new Handler() {
            public Object call(Method m, Object[] args) throws Exception {
                return m.getName().equals("newMusic") ? music() : m.invoke(headless.getAudio(), args);
            }
        });
        Gdx.input = stub(Input.class, null, new Handler() {
            public Object call(Method m, Object[] args) {
                if (m.getName().equals("setInputProcessor")) processor = (InputProcessor) args[0];
                if (m.getName().equals("getInputProcessor")) return processor;
                return null;
            }
        });
        Gdx.net = stub(Net.class, null, new Handler() {
            public Object call(Method m, Object[] args) {
                if (m.getName().equals("openURI")) calls.add((String) args[0]);
                return null;
            }
        });
        Gdx.app.getPreferences("lq-data.sav").clear();
        Gdx.app.getPreferences("lq-data.sav").flush();
        game.create();
        game.resize(1280, 720);
    }

    private static Music music() {
        final float[] volume = {1};
        final boolean[] playing = {false};
        return stub(Music.class, null, new Handler() {
            public Object call(Method m, Object[] args) {
                if (m.getName().equals("setVolume")) volume[0] = (Float) args[0];
                if (m.getName().equals("play") || m.getName().equals("stop")) playing[0] = m.getName().equals("play");
                if (m.getName().equals("getVolume")) return volume[0];
                return m.getName().equals("isPlaying") ? (Object) playing[0] : null;
            }
        });
    }

    interface Handler {
        Object call(Method m, Object[] args) throws Exception;
    }

    /** A proxy of the interface; methods that return primitives answer their defaults. */
    @SuppressWarnings("unchecked")
    private static <T> T stub(Class<T> type, Object target, final Handler handler) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, m, args) -> {
            Object out;
            try {
                out = handler.call(m, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Class<?> r = m.getReturnType();
            if (out == null && r.isPrimitive() && r != void.class) {
                if (r == boolean.class) return false;
                if (r == float.class) return 0f;
                if (r == long.class) return 0L;
                if (r == double.class) return 0d;
                return r == int.class ? 0 : (Object) (byte) 0;
            }
            return out;
        });
    }

    /** Runs the game for the given seconds, posted runnables and queued assets first in each frame. */
    public void step(float seconds) {
        for (float t = 0; t < seconds; t += FRAME) {
            Array<Runnable> now;
            synchronized (runnables) {
                now = new Array<Runnable>(runnables);
                runnables.clear();
            }
            for (Runnable r : now) r.run();
            // Loading finishes within the frame, so the game's update() polls see it done.
            GdxAssets.getManager().finishLoading();
            game.render();
        }
    }

    /** Runs the game at its real pace for the given seconds, for what it times by the clock (music fades). */
    public void live(float seconds) throws InterruptedException {
        for (float t = 0; t < seconds; t += FRAME) {
            step(FRAME);
            Thread.sleep((long) (FRAME * 1000));
        }
    }

    /** The frame that has input, once GdxGame has settled it. */
    public Stage current() {
        return (Stage) processor;
    }

    /** Steps until the settled frame is of the given class. */
    public <T extends Stage> T waitFor(Class<T> type, float seconds) {
        for (float t = 0; t < seconds && !type.isInstance(current()); t += FRAME) step(FRAME);
        if (!type.isInstance(current())) {
            throw new AssertionError("expected " + type.getSimpleName() + " but was " + current());
        }
        return type.cast(current());
    }

    /** Skips the intro to the Menu. */
    public Menu menu() {
        waitFor(Intro_0.class, 10);
        click("skip");
        return waitFor(Menu.class, 3);
    }

    /** The frame that GdxGame shows as its background. */
    private Stage shown() {
        try {
            return (Stage) field(game, "background");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Steps until a frame other than the given one has input; the Walk hallway never gets it. */
    public Stage next(Stage old) {
        for (float t = 0; t < 15; t += FRAME) {
            Stage now = current();
            if (now != null && now != old) return now;
            if (shown() instanceof Walk) walked = true;
            step(FRAME);
        }
        throw new AssertionError("no frame after " + old);
    }

    /** Taps the screen where the actor's centre shows, once a tap there reaches it on the frame that has input. */
    public void tap(Actor actor) {
        for (float t = 0; t < 10 && !reaches(actor); t += FRAME) step(FRAME);
        if (!reaches(actor)) throw new AssertionError("a tap does not reach " + actor + " on " + current());
        touch(actor);
    }

    /** Touches the screen at once where the actor's centre shows, whatever a touch there reaches. */
    public void touch(Actor actor) {
        Vector2 at = current().stageToScreenCoordinates(centre(actor));
        current().touchDown(Math.round(at.x), Math.round(at.y), 0, Input.Buttons.LEFT);
        current().touchUp(Math.round(at.x), Math.round(at.y), 0, Input.Buttons.LEFT);
    }

    /** Whether what a tap at the actor's centre hits, visible, touchable and on top, is the actor or lies in it. */
    private boolean reaches(Actor actor) {
        if (current() == null || actor.getStage() != current()) return false;
        Vector2 at = centre(actor);
        for (Actor hit = current().hit(at.x, at.y, true); hit != null; hit = hit.getParent()) {
            if (hit == actor) return true;
        }
        return false;
    }

    private static Vector2 centre(Actor actor) {
        return actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
    }

    /** Whether a visible InfoBlock on the stage reads the text. */
    public static boolean shows(Stage stage, String text) {
        return find(stage.getRoot(), text, InfoBlock.class) != null;
    }

    /** A field of the owner's own class, private ones too. */
    public static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** A chase's (Run's or CthulhuRun's) right choice, or a wrong one, on the preset shown. */
    @SuppressWarnings("unchecked")
    public static ActionBlock choice(Stage chase, boolean right) throws Exception {
        int index = (Integer) field(chase, "rightIndex");
        return ((Array<ActionBlock>) field(chase, "actions")).get(right ? index : (index + 1) % 3);
    }

    /** The n-th item on the stage that an open inventory gave a drag listener of that class. */
    public static Actor item(Stage stage, Class<? extends DragListener> type, int n) {
        int found = 0;
        for (Actor actor : stage.getActors()) {
            for (EventListener listener : actor.getListeners()) {
                if (type.isInstance(listener) && found++ == n) return actor;
            }
        }
        throw new AssertionError("no item " + n);
    }

    /** Drops the item with its centre on the target's centre, then runs the game for a second. */
    public void drop(Actor item, Actor target) {
        Vector2 centre = item.getParent().stageToLocalCoordinates(centre(target));
        item.setPosition(centre.x - item.getWidth() / 2, centre.y - item.getHeight() / 2);
        release(item);
    }

    /** Ends the item's drag where it stands, then runs the game for a second. */
    public void release(Actor item) {
        InputEvent event = new InputEvent();
        event.setListenerActor(item);
        ((DragListener) item.getListeners().first()).dragStop(event, 0, 0, 0);
        step(1);
    }

    /** Clicks the ActionBlock or UIButton whose label reads Loc's text for the key, once it has spawned and input is on. */
    public void click(String key) {
        Group button = null;
        for (float t = 0; t < 10 && button == null; t += FRAME) {
            // While input is off (a slide or a popup opening) nothing can be clicked.
            if (current() != null) {
                button = find(current().getRoot(), Loc.getString(key), ActionBlock.class);
                if (button == null) button = find(current().getRoot(), Loc.getString(key), UIButton.class);
            }
            if (button == null) step(FRAME);
        }
        if (button == null) throw new AssertionError("no button " + key + " on " + current());
        if (button instanceof ActionBlock) ((ActionBlock) button).clicked();
        else ((UIButton) button).clicked();
    }

    /** The first visible actor of that class under the group with a label that reads text (any, for null). */
    public static <T extends Actor> T find(Group group, String text, Class<T> type) {
        for (Actor actor : group.getChildren()) {
            if (!actor.isVisible()) continue;
            // The innermost match wins, so a shoot choice is found rather than the block holding it.
            if (actor instanceof Group) {
                T found = find((Group) actor, text, type);
                if (found != null) return found;
            }
            if (type.isInstance(actor) && (text == null || actor instanceof Group && hasLabel((Group) actor, text))) {
                return type.cast(actor);
            }
        }
        return null;
    }

    private static boolean hasLabel(Group group, String text) {
        for (Actor actor : group.getChildren()) {
            if (!actor.isVisible()) continue;
            if (actor instanceof Label && ((Label) actor).getText().toString().equals(text)) return true;
            if (actor instanceof Group && hasLabel((Group) actor, text)) return true;
        }
        return false;
    }

    public void dispose() {
        GdxAssets.clear();
    }
}
