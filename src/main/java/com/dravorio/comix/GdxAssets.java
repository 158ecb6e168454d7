/*
 * Central registry for the game's sounds, music and texture atlases, all held by one libGDX
 * AssetManager. Each stage (menu, intro, levels, run, outro) has a load method that queues a group
 * of paths, and most have an unload method that releases the group. Most unloads test one path
 * with isLoaded before releasing the rest. The play methods look a path up in the manager and do
 * nothing unless sound is enabled in Prefs and that asset has finished loading. Looping tracks are
 * tracked per path in musicMap, and their volume fades run as repeating Timer tasks recorded in
 * fadeMap; small helpers build numbered variant paths from the templates, either at random or in a
 * fixed rotation.
 */
package com.dravorio.comix;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Timer;
import com.dravorio.utils.Prefs;

import java.util.HashMap;
import java.util.Random;

/**
 * Every public member is static and works on the single INSTANCE, so the manager, the maps and the
 * counters are shared by every caller in the process.
 */
@SuppressWarnings("unused")
public class GdxAssets {
    /**
     * Created eagerly when the class loads; its private fields are the only mutable state and are
     * reached only through the static methods below.
     */
    private static final GdxAssets INSTANCE = new GdxAssets();
    /**
     * Built lazily by getManager and set back to null by clear. getFont and clear read this field
     * directly rather than through getManager, so they need a manager to exist already.
     */
    private AssetManager manager;
    /**
     * Maps an asset path to the Music started for it. An entry stays while the track plays or
     * fades out, and goes when a stop method runs or when musicFadeOut's last tick removes it.
     * AssetManager.get returns the one loaded object per path, so replaying a path puts the same
     * Music back under the same key.
     */
    private HashMap<String, Music> musicMap = new HashMap<String, Music>();
    /**
     * The fade last started on each track, keyed by asset path like musicMap, so that a new fade
     * cancels the one before it.
     */
    private HashMap<String, Timer.Task> fadeMap = new HashMap<String, Timer.Task>();
    /**
     * Seeded from the clock, so random variant choices differ between runs.
     */
    private Random random = new Random(System.currentTimeMillis());
    /**
     * Next page variant; playPage plays it and then moves it along the cycle 1, 2, 1, 2.
     */
    private int pageNum = 1;
    /**
     * Next run variant, cycled 1, 2 by playRun independently of the other counters.
     */
    private int runNum = 1;
    /**
     * Next rocks variant, cycled 1, 2 by playRocks.
     */
    private int rockNum = 1;

    /**
     * Each TEMPLATE takes one number through String.format and must produce exactly the path of a
     * numbered constant, because playSound plays only paths the manager has loaded. For example,
     * S_ACTION_TEMPLATE with 3 gives "sound/action_3.ogg", which equals S_ACTION_3.
     */
    public static final String S_ACTION_TEMPLATE = "sound/action_%s.ogg";
    public static final String S_ACTION_1 = "sound/action_1.ogg";
    public static final String S_ACTION_2 = "sound/action_2.ogg";
    public static final String S_ACTION_3 = "sound/action_3.ogg";
    public static final String S_ACTION_4 = "sound/action_4.ogg";
    public static final String S_STONE_TEMPLATE = "sound/stone_%s.ogg";
    public static final String S_STONE_1 = "sound/stone_1.ogg";
    public static final String S_STONE_2 = "sound/stone_2.ogg";
    public static final String S_STONE_3 = "sound/stone_3.ogg";
    public static final String S_STONE_4 = "sound/stone_4.ogg";
    public static final String S_CLICK_TEMPLATE = "sound/click_%s.ogg";
    public static final String S_CLICK_1 = "sound/click_1.ogg";
    public static final String S_CLICK_2 = "sound/click_2.ogg";
    public static final String S_CLICK_3 = "sound/click_3.ogg";
    public static final String S_TAP_PLANT_TEMPLATE = "sound/tap_plant_%s.ogg";
    public static final String S_TAP_PLANT_1 = "sound/tap_plant_1.ogg";
    public static final String S_TAP_PLANT_2 = "sound/tap_plant_2.ogg";
    public static final String S_TAP_PLANT_3 = "sound/tap_plant_3.ogg";
    public static final String S_EVENT = "sound/event.ogg";
    public static final String S_INVENTORY = "sound/inventory.ogg";
    public static final String S_TAP_LOCK_TEMPLATE = "sound/tap_lock_%s.ogg";
    public static final String S_TAP_LOCK_1 = "sound/tap_lock_1.ogg";
    public static final String S_TAP_LOCK_2 = "sound/tap_lock_2.ogg";
    public static final String S_TAP_LOCK_3 = "sound/tap_lock_3.ogg";
    public static final String S_CHEST_EYE_TEMPLATE = "sound/chest_eye_%s.ogg";
    public static final String S_CHEST_EYE_1 = "sound/chest_eye_1.ogg";
    public static final String S_CHEST_EYE_2 = "sound/chest_eye_2.ogg";
    public static final String S_CHEST_EYE_3 = "sound/chest_eye_3.ogg";
    public static final String S_CHEST_INTRO = "sound/chest_intro.ogg";
    public static final String S_CHEST_WRONG = "sound/chest_wrong.ogg";
    public static final String S_CHEST_OPENED = "sound/chest_opened.ogg";
    public static final String S_MECH_ROT_TEMPLATE = "sound/mech_rot_%s.ogg";
    public static final String S_MECH_ROT_1 = "sound/mech_rot_1.ogg";
    public static final String S_MECH_ROT_2 = "sound/mech_rot_2.ogg";
    public static final String S_MECH_ROT_3 = "sound/mech_rot_3.ogg";
    public static final String S_MECH_ROT_4 = "sound/mech_rot_4.ogg";
    public static final String S_MECH_DONE = "sound/mech_done.ogg";
    public static final String S_MECH_PLACE = "sound/mech_place.ogg";
    public static final String S_CHEST_LID_TEMPLATE = "sound/chest_lid_%s.ogg";
    public static final String S_CHEST_LID_1 = "sound/chest_lid_1.ogg";
    public static final String S_CHEST_LID_2 = "sound/chest_lid_2.ogg";
    public static final String S_CHEST_LID_3 = "sound/chest_lid_3.ogg";
    public static final String S_PICK = "sound/inv_pick.ogg";
    public static final String S_PUT = "sound/inv_put.ogg";
    public static final String S_THOUGHT = "sound/thought.ogg";
    public static final String S_PUZZLE_DONE = "sound/puzzle_done.ogg";
    public static final String S_TAP_ROCK_TEMPLATE = "sound/tap_rock_%s.ogg";
    public static final String S_TAP_ROCK_1 = "sound/tap_rock_1.ogg";
    public static final String S_TAP_ROCK_2 = "sound/tap_rock_2.ogg";
    public static final String S_TAP_ROCK_3 = "sound/tap_rock_3.ogg";
    public static final String S_ROCKS_TEMPLATE = "sound/rocks_%s.ogg";
    public static final String S_ROCKS_1 = "sound/rocks_1.ogg";
    public static final String S_ROCKS_2 = "sound/rocks_2.ogg";
    public static final String S_CHASE_INTRO = "sound/chase_intro.ogg";
    public static final String S_TIP = "sound/tip.ogg";
    public static final String S_DOOR = "sound/door.ogg";
    public static final String S_BANG = "sound/bang.ogg";
    public static final String S_CHASE_CORRECT = "sound/chase_correct.ogg";
    public static final String S_CHASE_WRONG = "sound/chase_wrong.ogg";
    public static final String S_RUN_TEMPLATE = "sound/run_%s.ogg";
    public static final String S_RUN_1 = "sound/run_1.ogg";
    public static final String S_RUN_2 = "sound/run_2.ogg";
    public static final String S_DEATH = "sound/mus_death.ogg";
    public static final String S_ENDING_FALL = "sound/ending_fall.ogg";
    public static final String S_ENDING_DAGON = "sound/ending_dagon.ogg";
    public static final String S_ENDING_SHOGGOT = "sound/ending_shoggot.ogg";
    public static final String S_SHINE = "sound/shine.ogg";
    public static final String S_POPUP = "sound/popup.ogg";
    public static final String S_ENDING_ROCKS = "sound/ending_rocks.ogg";
    public static final String S_MADNESS = "sound/madness.ogg";
    public static final String S_PAGE_TEMPLATE = "sound/page_%s.ogg";
    public static final String S_PAGE_1 = "sound/page_1.ogg";
    public static final String S_PAGE_2 = "sound/page_2.ogg";
    public static final String S_LOGO = "sound/logo.ogg";
    public static final String S_ENDING_MAP = "sound/ending_map.ogg";
    /**
     * Every M_ path is loaded as Music in the load methods below, and the S_ paths are loaded as
     * Sound. playMusic and playSound also check the type with isLoaded, so a path passed to the
     * wrong one is silently ignored.
     */
    public static final String M_STORM = "sound/storm.ogg";
    public static final String M_UNDERWATER = "sound/underwater.ogg";
    public static final String M_DOCKS = "sound/docks.ogg";
    public static final String M_MUS_TITLE = "sound/mus_title.ogg";
    public static final String M_BEACH = "sound/beach.ogg";
    public static final String M_DUNGEON = "sound/dungeon.ogg";
    public static final String M_DUNGEON_2 = "sound/dungeon_2.ogg";
    public static final String M_MUS_FINAL = "sound/mus_final.ogg";
    public static final String M_MUS_CHASE = "sound/mus_chase.ogg";
    public static final String M_AMB_ROCKS = "sound/amb_rocks.ogg";
    public static final String M_CHASE = "sound/chase.ogg";
    public static final String M_MUS_3 = "sound/mus_3.ogg";
    /**
     * The tomb, circle and horse groups are loaded and released together by loadSoundsLevel_3 and
     * unloadSoundsLevel_3.
     */
    public static final String S_TOMB_BAR = "sound/tomb_bar.ogg";
    public static final String S_TOMB_OPENED = "sound/tomb_opened.ogg";
    public static final String S_TOMB_ROT_1 = "sound/tomb_rot_1.ogg";
    public static final String S_TOMB_ROT_2 = "sound/tomb_rot_2.ogg";
    public static final String S_TOMB_ROT_3 = "sound/tomb_rot_3.ogg";
    public static final String S_TOMB_ROT_TEMPLATE = "sound/tomb_rot_%s.ogg";
    public static final String S_ZOOM = "sound/zoom.ogg";
    public static final String S_CIRCLE_CLICK_1 = "sound/circle_click_1.ogg";
    public static final String S_CIRCLE_CLICK_2 = "sound/circle_click_2.ogg";
    public static final String S_CIRCLE_CLICK_3 = "sound/circle_click_3.ogg";
    public static final String S_CIRCLE_CLICK_TEMPLATE = "sound/circle_click_%s.ogg";
    public static final String S_CIRCLE_CORRECT_1 = "sound/circle_correct_1.ogg";
    public static final String S_CIRCLE_CORRECT_2 = "sound/circle_correct_2.ogg";
    public static final String S_CIRCLE_CORRECT_3 = "sound/circle_correct_3.ogg";
    public static final String S_CIRCLE_CORRECT_TEMPLATE = "sound/circle_correct_%s.ogg";
    public static final String S_CIRCLE_WRONG = "sound/circle_wrong.ogg";
    public static final String S_CIRCLE_OPEN = "sound/circle_open.ogg";
    public static final String S_HORSE_CELL_1 = "sound/horse_cell_1.ogg";
    public static final String S_HORSE_CELL_2 = "sound/horse_cell_2.ogg";
    public static final String S_HORSE_CELL_3 = "sound/horse_cell_3.ogg";
    public static final String S_HORSE_CELL_TEMPLATE = "sound/horse_cell_%s.ogg";
    public static final String S_HORSE_CLICK_1 = "sound/horse_click_1.ogg";
    public static final String S_HORSE_CLICK_2 = "sound/horse_click_2.ogg";
    public static final String S_HORSE_CLICK_3 = "sound/horse_click_3.ogg";
    public static final String S_HORSE_CLICK_TEMPLATE = "sound/horse_click_%s.ogg";
    public static final String S_HORSE_MOVE_1 = "sound/horse_move_1.ogg";
    public static final String S_HORSE_MOVE_2 = "sound/horse_move_2.ogg";
    public static final String S_HORSE_MOVE_3 = "sound/horse_move_3.ogg";
    public static final String S_HORSE_MOVE_TEMPLATE = "sound/horse_move_%s.ogg";
    public static final String S_HORSE_RESET = "sound/horse_reset.ogg";
    public static final String S_HORSE_REVEAL = "sound/horse_reveal.ogg";
    public static final String S_SAIL = "sound/sail.ogg";
    public static final String S_HALLWAY = "sound/hallway.ogg";

    /**
     * Creates the manager on the first call and again after clear. Every load, unload and play
     * helper goes through here, so after clear they all see a new, empty manager.
     */
    public static AssetManager getManager() {
        if (INSTANCE.manager == null)
            INSTANCE.manager = new AssetManager();
        return INSTANCE.manager;
    }

    /**
     * AssetManager.dispose frees every asset it holds, so after this call every group must be
     * loaded again before it can be used or heard. A manager must already exist: calling this
     * before any getManager call, or twice with no getManager between, dereferences the null
     * field.
     */
    public static void clear() {
        INSTANCE.manager.dispose();
        INSTANCE.manager = null;
    }

    public static BitmapFont getFont() {
        // The font must already be loaded under this exact name; AssetManager.get throws if it is
        // not.
        BitmapFont font = INSTANCE.manager.get("dialog_font.ttf");
        // Linear filtering on the glyph texture smooths text that is drawn scaled. Both this
        // setting and the markup flag change the shared font instance, so every caller gets them.
        font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // Turns on libGDX colour markup, so tags in brackets inside drawn strings change the text
        // colour instead of being printed.
        font.getData().markupEnabled = true;
        return font;
    }

    public static void playSound(String sound) {
        // These checks make the call a no-op when sound is off or the path is not loaded as a
        // Sound. For example, a level 2 sound played after unloadSoundsLevel_2 is simply not
        // heard.
        if (Prefs.soundEnabled() && getManager().isLoaded(sound, Sound.class)) {
            getManager().get(sound, Sound.class).play();
        }
    }

    public static void playMusic(String music) {
        if (Prefs.soundEnabled() && getManager().isLoaded(music, Music.class)) {
            // Stopping the old entry first means the track restarts from its beginning instead of
            // continuing.
            if (INSTANCE.musicMap.containsKey(music)) {
                INSTANCE.musicMap.get(music).stop();
                INSTANCE.musicMap.remove(music);
            }
            Music newMusic = getManager().get(music, Music.class);
            INSTANCE.musicMap.put(music, newMusic);
            newMusic.setLooping(true);
            // Starts almost silent at 0.01; musicFadeIn then adds 0.01 per tick, so it reaches
            // full volume after about 99 ticks. Because fade registers the fade-in under this
            // path, a fade-out still running on the track from stopMusic is cancelled.
            newMusic.setVolume(0.01f);
            newMusic.play();
            musicFadeIn(newMusic, music);
        }
    }

    /**
     * Stops at once with no fade; a path that is not in musicMap is ignored.
     */
    public static void forceStopMusic(String music) {
        if (INSTANCE.musicMap.containsKey(music)) {
            INSTANCE.musicMap.get(music).stop();
            INSTANCE.musicMap.remove(music);
        }
    }

    /**
     * Restarts the track the same way playMusic does, but at full volume at once and without
     * scheduling a fade task.
     */
    public static void forcePlayMusic(String music) {
        if (Prefs.soundEnabled() && getManager().isLoaded(music, Music.class)) {
            if (INSTANCE.musicMap.containsKey(music)) {
                INSTANCE.musicMap.get(music).stop();
                INSTANCE.musicMap.remove(music);
            }
            Music newMusic = getManager().get(music, Music.class);
            INSTANCE.musicMap.put(music, newMusic);
            newMusic.setLooping(true);
            newMusic.setVolume(1f);
            newMusic.play();
        }
    }

    /**
     * Only starts the fade-out. The track keeps playing more quietly and stays in musicMap until
     * musicFadeOut's final tick. A path that is not in musicMap is ignored.
     */
    public static void stopMusic(final String music) {
        if (INSTANCE.musicMap.containsKey(music)) {
            Music prevMusic = INSTANCE.musicMap.get(music);
            musicFadeOut(prevMusic, music);
        }
    }

    /**
     * Plays M_CHASE once from an offset chosen by time, reusing the mapped object if it is already
     * there. With time 9 playback starts at 0 s; with time 3 it starts 6 s into the track, so a
     * smaller time skips further in.
     */
    public static void playTimer(float time) {
        if (Prefs.soundEnabled() && getManager().isLoaded(M_CHASE, Music.class)) {
            Music music;
            if (INSTANCE.musicMap.containsKey(M_CHASE)) {
                music = INSTANCE.musicMap.get(M_CHASE);
                // Stopping before the seek means play below starts again from the new position,
                // not from wherever the track had reached.
                music.stop();
            } else {
                music = getManager().get(M_CHASE, Music.class);
                INSTANCE.musicMap.put(M_CHASE, music);
            }
            music.setPosition(9f - time);
            music.setVolume(1f);
            // Plays once with no loop; the musicMap entry stays after the track ends until
            // stopTimer or forceStopMusic removes it.
            music.setLooping(false);
            music.play();
        }
    }

    /**
     * Stops and forgets M_CHASE at once, whether playTimer or one of the music methods started it.
     */
    public static void stopTimer() {
        if (INSTANCE.musicMap.containsKey(M_CHASE)) {
            INSTANCE.musicMap.get(M_CHASE).stop();
            INSTANCE.musicMap.remove(M_CHASE);
        }
    }

    /**
     * The task adds 0.01 per tick while the volume is below 1, then cancels itself.
     */
    private static void musicFadeIn(final Music music, String fileName) {
        fade(fileName, new Timer.Task() {
            @Override
            public void run() {
                if (music.getVolume() < 1f) {
                    music.setVolume(music.getVolume() + 0.01f);
                } else {
                    // Ends the repeating schedule. The finished task stays in fadeMap until the
                    // next fade on this path replaces it.
                    cancel();
                }
            }
        });
    }

    private static void musicFadeOut(final Music music, final String fileName) {
        fade(fileName, new Timer.Task() {
            @Override
            public void run() {
                // Counts down by 0.01 per tick, about 100 ticks from full volume. The track is
                // stopped and dropped from musicMap only once it falls below 0.01, so until then
                // musicMap still lists it and playMusic or forceStopMusic on the same path will
                // find it; playMusic's fade-in cancels this one, and a tick already posted
                // then doesn't stop the restarted track.
                if (music.getVolume() >= 0.01f) {
                    music.setVolume(music.getVolume() - 0.01f);
                } else if (isScheduled()) {
                    music.stop();
                    INSTANCE.musicMap.remove(fileName);
                    cancel();
                }
            }
        });
    }

    /**
     * Runs the task every 0.01 s as the track's only fade: a fade still running on it is
     * cancelled.
     */
    private static void fade(String fileName, Timer.Task task) {
        // put hands back the task stored under this path before. For example, stopMusic followed
        // by playMusic on the same track returns the fade-out here, and it is cancelled so the
        // fade-in alone controls the volume.
        Timer.Task previous = INSTANCE.fadeMap.put(fileName, task);
        if (previous != null) {
            previous.cancel();
        }
        // Zero delay puts the first tick on the next timer run; it then repeats every 0.01 s until
        // the task cancels itself.
        Timer.schedule(task, 0f, 0.01f);
    }

    public static void playAction() {
        // nextInt(4) + 1 gives 1 to 4, matching S_ACTION_1 to S_ACTION_4 queued by
        // loadNonUnloadedSounds.
        playSound(String.format(S_ACTION_TEMPLATE, INSTANCE.random.nextInt(4) + 1));
    }

    public static void playStone() {
        // Stone variants 1 to 4 are queued only with the level 1 sounds, so this is silent in any
        // other stage.
        playSound(String.format(S_STONE_TEMPLATE, INSTANCE.random.nextInt(4) + 1));
    }

    public static void playClick() {
        // Gives 1 to 3, matching the three click paths in loadNonUnloadedSounds.
        playSound(String.format(S_CLICK_TEMPLATE, INSTANCE.random.nextInt(3) + 1));
    }

    public static void playTapPlant() {
        // Plant variants come from loadRun and are heard only while those assets are loaded.
        playSound(String.format(S_TAP_PLANT_TEMPLATE, INSTANCE.random.nextInt(3) + 1));
    }

    public static void playTapLock() {
        // Lock variants 1 to 3, also queued by loadRun.
        playSound(String.format(S_TAP_LOCK_TEMPLATE, INSTANCE.random.nextInt(3) + 1));
    }

    public static void playBlink() {
        // Chest eye variants 1 to 3, queued with the level 2 sounds.
        playSound(String.format(S_CHEST_EYE_TEMPLATE, INSTANCE.random.nextInt(3) + 1));
    }

    public static void playMechRotation() {
        // Four mechanism variants, 1 to 4, queued with the level 2 sounds.
        playSound(String.format(S_MECH_ROT_TEMPLATE, INSTANCE.random.nextInt(4) + 1));
    }

    public static void playTombRotation() {
        // Tomb rotation variants 1 to 3 from the level 3 group.
        playSound(String.format(S_TOMB_ROT_TEMPLATE, INSTANCE.random.nextInt(3) + 1));
    }

    public static void playChestLid() {
        // Chest lid variants 1 to 3 from the level 2 group.
        playSound(String.format(S_CHEST_LID_TEMPLATE, INSTANCE.random.nextInt(3) + 1));
    }

    public static void playTapRock() {
        // Rock tap variants 1 to 3, queued by loadRun.
        playSound(String.format(S_TAP_ROCK_TEMPLATE, INSTANCE.random.nextInt(3) + 1));
    }

    public static void playCircleClick() {
        // Circle click variants 1 to 3 from the level 3 group.
        playSound(String.format(S_CIRCLE_CLICK_TEMPLATE, INSTANCE.random.nextInt(3) + 1));
    }

    public static void playCircleCorrect() {
        // Circle correct variants 1 to 3, also from level 3.
        playSound(String.format(S_CIRCLE_CORRECT_TEMPLATE, INSTANCE.random.nextInt(3) + 1));
    }

    public static void playHorseCell() {
        // The three horse helpers pick from variants 1 to 3 in the level 3 group.
        playSound(String.format(S_HORSE_CELL_TEMPLATE, INSTANCE.random.nextInt(3) + 1));
    }

    public static void playHorseClick() {
        playSound(String.format(S_HORSE_CLICK_TEMPLATE, INSTANCE.random.nextInt(3) + 1));
    }

    public static void playHorseMove() {
        playSound(String.format(S_HORSE_MOVE_TEMPLATE, INSTANCE.random.nextInt(3) + 1));
    }

    public static void playPage() {
        // Plays the current variant and then advances the counter: the calls go page_1, page_2,
        // page_1, and so on. The counter advances even when playSound plays nothing.
        playSound(String.format(S_PAGE_TEMPLATE, INSTANCE.pageNum));
        INSTANCE.pageNum++;
        if (INSTANCE.pageNum > 2) {
            INSTANCE.pageNum = 1;
        }
    }

    public static void playRocks() {
        // Same rotation as playPage, but with its own counter, so page and rocks calls don't
        // affect each other.
        playSound(String.format(S_ROCKS_TEMPLATE, INSTANCE.rockNum));
        INSTANCE.rockNum++;
        if (INSTANCE.rockNum > 2) {
            INSTANCE.rockNum = 1;
        }
    }

    public static void playRun() {
        // Alternates run_1 and run_2 on a separate counter.
        playSound(String.format(S_RUN_TEMPLATE, INSTANCE.runNum));
        INSTANCE.runNum++;
        if (INSTANCE.runNum > 2) {
            INSTANCE.runNum = 1;
        }
    }

    /**
     * load only queues these paths; they become playable once the manager finishes loading them
     * through update or finishLoading, which is called from outside this class.
     */
    public static void loadIntroSounds() {
        AssetManager manager = getManager();
        manager.load(M_STORM, Music.class);
        manager.load(M_UNDERWATER, Music.class);
        manager.load(M_DOCKS, Music.class);
        manager.load(S_SAIL, Sound.class);
    }

    /**
     * Has no guard of its own, so it expects the intro sounds to be loaded. unloadIntro calls it
     * only after its own isLoaded check.
     */
    public static void unloadIntroSounds() {
        AssetManager manager = getManager();
        manager.unload(M_STORM);
        manager.unload(M_UNDERWATER);
        manager.unload(M_DOCKS);
        manager.unload(S_SAIL);
        Gdx.app.log(GdxGame.TAG, "Intro sounds unloaded");
    }

    /**
     * Game-wide sounds that loadGame queues whatever the checkpoint is.
     */
    public static void loadGameSounds() {
        AssetManager manager = getManager();
        manager.load(S_HALLWAY, Sound.class);
        manager.load(S_INVENTORY, Sound.class);
        manager.load(S_BANG, Sound.class);
        manager.load(S_PICK, Sound.class);
        manager.load(S_PUT, Sound.class);
        manager.load(S_THOUGHT, Sound.class);
        manager.load(S_ENDING_DAGON, Sound.class);
        manager.load(S_DEATH, Sound.class);
        manager.load(S_ENDING_FALL, Sound.class);
        manager.load(S_CHASE_INTRO, Sound.class);
        manager.load(S_TIP, Sound.class);
        manager.load(S_EVENT, Sound.class);
        manager.load(S_ENDING_MAP, Sound.class);
    }

    /**
     * Level 1 group: its music track plus the stone variants used by playStone.
     */
    public static void loadSoundsLevel_1() {
        AssetManager manager = getManager();
        manager.load(M_DUNGEON, Music.class);
        manager.load(S_STONE_1, Sound.class);
        manager.load(S_STONE_2, Sound.class);
        manager.load(S_STONE_3, Sound.class);
        manager.load(S_STONE_4, Sound.class);
        manager.load(S_PUZZLE_DONE, Sound.class);
    }

    /**
     * Level 2 group, covering the chest, mechanism and chest lid variants.
     */
    public static void loadSoundsLevel_2() {
        AssetManager manager = getManager();
        manager.load(M_DUNGEON_2, Music.class);
        manager.load(S_CHEST_INTRO, Sound.class);
        manager.load(S_CHEST_EYE_1, Sound.class);
        manager.load(S_CHEST_EYE_2, Sound.class);
        manager.load(S_CHEST_EYE_3, Sound.class);
        manager.load(S_CHEST_WRONG, Sound.class);
        manager.load(S_CHEST_OPENED, Sound.class);
        manager.load(S_MECH_ROT_1, Sound.class);
        manager.load(S_MECH_ROT_2, Sound.class);
        manager.load(S_MECH_ROT_3, Sound.class);
        manager.load(S_MECH_ROT_4, Sound.class);
        manager.load(S_MECH_DONE, Sound.class);
        manager.load(S_MECH_PLACE, Sound.class);
        manager.load(S_CHEST_LID_1, Sound.class);
        manager.load(S_CHEST_LID_2, Sound.class);
        manager.load(S_CHEST_LID_3, Sound.class);
    }

    /**
     * Level 3 group; loadGame queues it for checkpoints CP_2 and CP_3.
     */
    public static void loadSoundsLevel_3() {
        AssetManager manager = getManager();
        manager.load(M_MUS_3, Music.class);
        manager.load(S_ROCKS_1, Sound.class);
        manager.load(S_ROCKS_2, Sound.class);
        manager.load(S_TOMB_BAR, Sound.class);
        manager.load(S_TOMB_OPENED, Sound.class);
        manager.load(S_TOMB_ROT_1, Sound.class);
        manager.load(S_TOMB_ROT_2, Sound.class);
        manager.load(S_TOMB_ROT_3, Sound.class);
        manager.load(S_ZOOM, Sound.class);
        manager.load(S_CIRCLE_CLICK_1, Sound.class);
        manager.load(S_CIRCLE_CLICK_2, Sound.class);
        manager.load(S_CIRCLE_CLICK_3, Sound.class);
        manager.load(S_CIRCLE_CORRECT_1, Sound.class);
        manager.load(S_CIRCLE_CORRECT_2, Sound.class);
        manager.load(S_CIRCLE_CORRECT_3, Sound.class);
        manager.load(S_CIRCLE_WRONG, Sound.class);
        manager.load(S_CIRCLE_OPEN, Sound.class);
        manager.load(S_HORSE_CELL_1, Sound.class);
        manager.load(S_HORSE_CELL_2, Sound.class);
        manager.load(S_HORSE_CELL_3, Sound.class);
        manager.load(S_HORSE_CLICK_1, Sound.class);
        manager.load(S_HORSE_CLICK_2, Sound.class);
        manager.load(S_HORSE_CLICK_3, Sound.class);
        manager.load(S_HORSE_MOVE_1, Sound.class);
        manager.load(S_HORSE_MOVE_2, Sound.class);
        manager.load(S_HORSE_MOVE_3, Sound.class);
        manager.load(S_HORSE_RESET, Sound.class);
        manager.load(S_HORSE_REVEAL, Sound.class);
        // S_MECH_PLACE is also queued by level 2. The manager counts references per path, so each
        // group's unload releases only its own reference.
        manager.load(S_MECH_PLACE, Sound.class);
    }

    public static void unloadSoundsLevel_3() {
        AssetManager manager = getManager();
        // One path stands in for the whole group: if S_ROCKS_1 is loaded, every path below is
        // assumed to be loaded too.
        if (manager.isLoaded(S_ROCKS_1)) {
            manager.unload(M_MUS_3);
            manager.unload(S_ROCKS_1);
            manager.unload(S_ROCKS_2);
            manager.unload(S_TOMB_BAR);
            manager.unload(S_TOMB_OPENED);
            manager.unload(S_TOMB_ROT_1);
            manager.unload(S_TOMB_ROT_2);
            manager.unload(S_TOMB_ROT_3);
            manager.unload(S_ZOOM);
            manager.unload(S_CIRCLE_CLICK_1);
            manager.unload(S_CIRCLE_CLICK_2);
            manager.unload(S_CIRCLE_CLICK_3);
            manager.unload(S_CIRCLE_CORRECT_1);
            manager.unload(S_CIRCLE_CORRECT_2);
            manager.unload(S_CIRCLE_CORRECT_3);
            manager.unload(S_CIRCLE_WRONG);
            manager.unload(S_CIRCLE_OPEN);
            manager.unload(S_HORSE_CELL_1);
            manager.unload(S_HORSE_CELL_2);
            manager.unload(S_HORSE_CELL_3);
            manager.unload(S_HORSE_CLICK_1);
            manager.unload(S_HORSE_CLICK_2);
            manager.unload(S_HORSE_CLICK_3);
            manager.unload(S_HORSE_MOVE_1);
            manager.unload(S_HORSE_MOVE_2);
            manager.unload(S_HORSE_MOVE_3);
            manager.unload(S_HORSE_RESET);
            manager.unload(S_HORSE_REVEAL);
            manager.unload(S_MECH_PLACE);
            Gdx.app.log(GdxGame.TAG, "Level 3 sounds unloaded");
        }
    }

    public static void unloadSoundsLevel_1() {
        AssetManager manager = getManager();
        // M_DUNGEON is the marker for the level 1 group; if it is not loaded, nothing here is
        // touched.
        if (manager.isLoaded(M_DUNGEON)) {
            manager.unload(M_DUNGEON);
            manager.unload(S_STONE_1);
            manager.unload(S_STONE_2);
            manager.unload(S_STONE_3);
            manager.unload(S_STONE_4);
            manager.unload(S_PUZZLE_DONE);
            Gdx.app.log(GdxGame.TAG, "Level 1 sounds unloaded");
        }
    }

    public static void unloadSoundsLevel_2() {
        AssetManager manager = getManager();
        // M_DUNGEON_2 is the marker for the level 2 group.
        if (manager.isLoaded(M_DUNGEON_2)) {
            manager.unload(M_DUNGEON_2);
            manager.unload(S_CHEST_INTRO);
            manager.unload(S_CHEST_EYE_1);
            manager.unload(S_CHEST_EYE_2);
            manager.unload(S_CHEST_EYE_3);
            manager.unload(S_CHEST_WRONG);
            manager.unload(S_CHEST_OPENED);
            manager.unload(S_MECH_ROT_1);
            manager.unload(S_MECH_ROT_2);
            manager.unload(S_MECH_ROT_3);
            manager.unload(S_MECH_ROT_4);
            manager.unload(S_MECH_DONE);
            manager.unload(S_MECH_PLACE);
            manager.unload(S_CHEST_LID_1);
            manager.unload(S_CHEST_LID_2);
            manager.unload(S_CHEST_LID_3);
            Gdx.app.log(GdxGame.TAG, "Level 2 sounds unloaded");
        }
    }

    public static void unloadGameSounds() {
        AssetManager manager = getManager();
        // S_HALLWAY is the marker for the game-wide sounds.
        if (manager.isLoaded(S_HALLWAY)) {
            manager.unload(S_HALLWAY);
            manager.unload(S_INVENTORY);
            manager.unload(S_BANG);
            manager.unload(S_PICK);
            manager.unload(S_PUT);
            manager.unload(S_THOUGHT);
            manager.unload(S_ENDING_DAGON);
            manager.unload(S_DEATH);
            manager.unload(S_ENDING_FALL);
            manager.unload(S_CHASE_INTRO);
            manager.unload(S_TIP);
            manager.unload(S_EVENT);
            manager.unload(S_ENDING_MAP);
            Gdx.app.log(GdxGame.TAG, "Game sounds unloaded");
        }
    }

    /**
     * No method in this class unloads these; they stay loaded until clear disposes the manager.
     */
    public static void loadNonUnloadedSounds() {
        AssetManager manager = getManager();

        manager.load(S_ACTION_1, Sound.class);
        manager.load(S_ACTION_2, Sound.class);
        manager.load(S_ACTION_3, Sound.class);
        manager.load(S_ACTION_4, Sound.class);
        manager.load(S_CLICK_1, Sound.class);
        manager.load(S_CLICK_2, Sound.class);
        manager.load(S_CLICK_3, Sound.class);
        manager.load(S_PAGE_1, Sound.class);
        manager.load(S_PAGE_2, Sound.class);
        manager.load(S_SHINE, Sound.class);
        manager.load(S_POPUP, Sound.class);

        manager.load(M_MUS_TITLE, Music.class);
        manager.load(M_BEACH, Music.class);
    }

    public static void loadMenu() {
        AssetManager manager = getManager();
        // Queues the menu atlases. This class has no matching unload method.
        manager.load("data/menu.txt", TextureAtlas.class);

        manager.load("data_na/menu.atlas", TextureAtlas.class);
    }

    public static void loadIntro() {
        AssetManager manager = getManager();
        manager.load("data/intro_0.txt", TextureAtlas.class);
        // Loop runs with i = 0 and 1, so it queues intro_0.atlas and intro_1.atlas.
        for (int i = 0; i < 2; i++) {
            manager.load("data_na/intro_" + i + ".atlas", TextureAtlas.class);
        }
    }

    public static void unloadIntro() {
        AssetManager manager = getManager();
        // data/intro_0.txt is the marker for the intro group; a true result also releases the
        // intro sounds.
        if (manager.isLoaded("data/intro_0.txt")) {
            for (int i = 0; i < 2; i++) {
                manager.unload("data_na/intro_" + i + ".atlas");
                Gdx.app.log(GdxGame.TAG, "data_na/intro_" + i + ".atlas unloaded");
            }
            manager.unload("data/intro_0.txt");
            Gdx.app.log(GdxGame.TAG, "data/intro_0.txt unloaded");
            unloadIntroSounds();
        }
    }

    public static void loadOutro() {
        AssetManager manager = getManager();
        // Outro atlases, with its two music tracks and one sound queued below.
        manager.load("data/outro_0.txt", TextureAtlas.class);
        manager.load("data_na/outro_0.atlas", TextureAtlas.class);

        manager.load(M_AMB_ROCKS, Music.class);
        manager.load(M_MUS_FINAL, Music.class);
        manager.load(S_MADNESS, Sound.class);
    }

    public static void unloadOutro() {
        AssetManager manager = getManager();
        // data/outro_0.txt is the marker for all the outro paths, sounds included.
        if (manager.isLoaded("data/outro_0.txt")) {
            manager.unload("data/outro_0.txt");
            Gdx.app.log(GdxGame.TAG, "data/outro_0.txt unloaded");
            manager.unload("data_na/outro_0.atlas");
            Gdx.app.log(GdxGame.TAG, "data_na/outro_0.atlas unloaded");

            manager.unload(M_AMB_ROCKS);
            manager.unload(M_MUS_FINAL);
            manager.unload(S_MADNESS);
        }
    }

    public static void loadGame() {
        loadGameSounds();
        // CP_2 and CP_3 go straight to level 3, CP_1 loads the maze with level 2, and any other
        // checkpoint value falls through to level 1.
        if (Prefs.getCheckpoint().equals(Prefs.CP_2) || Prefs.getCheckpoint().equals(Prefs.CP_3)) {
            loadLevel_3();
            loadSoundsLevel_3();
        } else if (Prefs.getCheckpoint().equals(Prefs.CP_1)) {
            loadMaze();
            loadSoundsLevel_2();
            loadGameLevel_2();
        } else {
            loadMaze();
            loadSoundsLevel_1();
            loadGameLevel_1();
        }
    }

    public static void loadLevel_3() {
        AssetManager manager = getManager();
        // room_1.txt and room_4.atlas are shared with loadMaze; the manager's reference count
        // keeps them loaded until every load has a matching unload.
        manager.load("data/room_1.txt", TextureAtlas.class);
        manager.load("data_na/room_4.atlas", TextureAtlas.class);

        manager.load("data/room_3.txt", TextureAtlas.class);
        manager.load("data_na/room_13.atlas", TextureAtlas.class);
    }

    /**
     * Releases only the two atlases that belong to level 3 alone. The shared room_1.txt and
     * room_4.atlas are released by unloadMaze, which checks each path separately.
     */
    public static void unloadLevel_3() {
        AssetManager manager = getManager();
        if (manager.isLoaded("data/room_3.txt")) {
            manager.unload("data/room_3.txt");
            Gdx.app.log(GdxGame.TAG, "data/room_3.txt unloaded");
        }
        if (manager.isLoaded("data_na/room_13.atlas")) {
            manager.unload("data_na/room_13.atlas");
            Gdx.app.log(GdxGame.TAG, "data_na/room_13.atlas unloaded");
        }
    }

    /**
     * Also queues data/artifacts.txt, the same path that loadArtifacts queues; the manager counts
     * both requests.
     */
    private static void loadMaze() {
        AssetManager manager = getManager();
        manager.load("data/room_1.txt", TextureAtlas.class);
        manager.load("data_na/room_2.atlas", TextureAtlas.class);
        manager.load("data_na/room_4.atlas", TextureAtlas.class);
        manager.load("data_na/room_6.atlas", TextureAtlas.class);

        manager.load("data/artifacts.txt", TextureAtlas.class);
    }

    public static void unloadMaze() {
        AssetManager manager = getManager();
        // Each path is checked on its own because loadLevel_3 loads only part of this set.
        if (manager.isLoaded("data/room_1.txt")) {
            manager.unload("data/room_1.txt");
            Gdx.app.log(GdxGame.TAG, "data/room_1.txt unloaded");
        }
        if (manager.isLoaded("data_na/room_2.atlas")) {
            manager.unload("data_na/room_2.atlas");
            Gdx.app.log(GdxGame.TAG, "data_na/room_2.atlas unloaded");
        }
        if (manager.isLoaded("data_na/room_4.atlas")) {
            manager.unload("data_na/room_4.atlas");
            Gdx.app.log(GdxGame.TAG, "data_na/room_4.atlas unloaded");
        }
        if (manager.isLoaded("data_na/room_6.atlas")) {
            manager.unload("data_na/room_6.atlas");
            Gdx.app.log(GdxGame.TAG, "data_na/room_6.atlas unloaded");
        }
    }

    /**
     * Calls every unload whatever the checkpoint was, and relies on each method's isLoaded test to
     * skip groups that were never loaded.
     */
    public static void unloadGame() {
        unloadMaze();
        unloadGameSounds();

        unloadGameLevel_1();
        unloadSoundsLevel_1();
        unloadGameLevel_2();
        unloadSoundsLevel_2();
        unloadLevel_3();
        unloadSoundsLevel_3();
    }

    /**
     * Artifact atlases; unloadArtifacts checks each path separately.
     */
    public static void loadArtifacts() {
        AssetManager manager = getManager();
        manager.load("data/artifacts.txt", TextureAtlas.class);
        manager.load("data_na/artifacts.atlas", TextureAtlas.class);
    }

    public static void unloadArtifacts() {
        AssetManager manager = getManager();
        if (manager.isLoaded("data/artifacts.txt")) {
            manager.unload("data/artifacts.txt");
            Gdx.app.log(GdxGame.TAG, "data/artifacts.txt unloaded");
        }
        if (manager.isLoaded("data_na/artifacts.atlas")) {
            manager.unload("data_na/artifacts.atlas");
            Gdx.app.log(GdxGame.TAG, "data_na/artifacts.atlas unloaded");
        }
    }

    /**
     * Queues the chase stage: its atlases, the chase music and timer track, and the plant, lock,
     * run and rock tap variants.
     */
    public static void loadRun() {
        AssetManager manager = getManager();
        manager.load("data_na/escape.atlas", TextureAtlas.class);
        manager.load("data/escape.txt", TextureAtlas.class);
        manager.load(S_ENDING_SHOGGOT, Sound.class);
        manager.load(S_ENDING_ROCKS, Sound.class);
        manager.load(M_MUS_CHASE, Music.class);
        manager.load(S_CHASE_CORRECT, Sound.class);
        manager.load(S_CHASE_WRONG, Sound.class);
        manager.load(S_TAP_PLANT_1, Sound.class);
        manager.load(S_TAP_PLANT_2, Sound.class);
        manager.load(S_TAP_PLANT_3, Sound.class);
        manager.load(S_TAP_LOCK_1, Sound.class);
        manager.load(S_TAP_LOCK_2, Sound.class);
        manager.load(S_TAP_LOCK_3, Sound.class);
        manager.load(S_DOOR, Sound.class);
        manager.load(S_RUN_1, Sound.class);
        manager.load(S_RUN_2, Sound.class);
        manager.load(M_CHASE, Music.class);
        manager.load(S_TAP_ROCK_1, Sound.class);
        manager.load(S_TAP_ROCK_2, Sound.class);
        manager.load(S_TAP_ROCK_3, Sound.class);
    }

    /**
     * Unlike most unloads here it has no isLoaded test, so it expects the assets from loadRun to
     * be loaded.
     */
    public static void unloadRun() {
        AssetManager manager = getManager();
        manager.unload("data_na/escape.atlas");
        Gdx.app.log(GdxGame.TAG, "data_na/escape.atlas unloaded");
        manager.unload("data/escape.txt");
        Gdx.app.log(GdxGame.TAG, "data/escape.txt unloaded");
        manager.unload(S_ENDING_SHOGGOT);
        manager.unload(S_ENDING_ROCKS);
        manager.unload(M_MUS_CHASE);
        manager.unload(S_CHASE_CORRECT);
        manager.unload(S_CHASE_WRONG);
        manager.unload(S_TAP_PLANT_1);
        manager.unload(S_TAP_PLANT_2);
        manager.unload(S_TAP_PLANT_3);
        manager.unload(S_TAP_LOCK_1);
        manager.unload(S_TAP_LOCK_2);
        manager.unload(S_TAP_LOCK_3);
        manager.unload(S_DOOR);
        manager.unload(S_RUN_1);
        manager.unload(S_RUN_2);
        manager.unload(M_CHASE);
        manager.unload(S_TAP_ROCK_1);
        manager.unload(S_TAP_ROCK_2);
        manager.unload(S_TAP_ROCK_3);
        Gdx.app.log(GdxGame.TAG, "Run sounds unloaded");
    }

    /**
     * Level 1 rooms; unloadGameLevel_1 uses data/room_0.txt as the marker for all three.
     */
    public static void loadGameLevel_1() {
        AssetManager manager = getManager();
        manager.load("data/room_0.txt", TextureAtlas.class);
        manager.load("data_na/room_1.atlas", TextureAtlas.class);
        manager.load("data_na/room_3.atlas", TextureAtlas.class);
    }

    /**
     * All three paths are released together when the marker is loaded.
     */
    public static void unloadGameLevel_1() {
        AssetManager manager = getManager();
        if (manager.isLoaded("data/room_0.txt")) {
            manager.unload("data/room_0.txt");
            manager.unload("data_na/room_1.atlas");
            manager.unload("data_na/room_3.atlas");
            Gdx.app.log(GdxGame.TAG, "Level 1 unloaded");
        }
    }

    /**
     * Level 2 rooms; room_7.atlas is the marker used by unloadGameLevel_2.
     */
    public static void loadGameLevel_2() {
        AssetManager manager = getManager();
        manager.load("data_na/room_7.atlas", TextureAtlas.class);
        manager.load("data_na/room_9.atlas", TextureAtlas.class);
        manager.load("data_na/room_11.atlas", TextureAtlas.class);
        manager.load("data_na/room_12.atlas", TextureAtlas.class);

        manager.load("data/room_2.txt", TextureAtlas.class);
    }

    /**
     * If room_7.atlas is loaded, all five level 2 room paths are assumed loaded and released
     * together.
     */
    public static void unloadGameLevel_2() {
        AssetManager manager = getManager();
        if (manager.isLoaded("data_na/room_7.atlas")) {
            manager.unload("data_na/room_7.atlas");
            manager.unload("data_na/room_9.atlas");
            manager.unload("data_na/room_11.atlas");
            manager.unload("data_na/room_12.atlas");
            manager.unload("data/room_2.txt");
            Gdx.app.log(GdxGame.TAG, "Level 2 unloaded");
        }
    }

}
