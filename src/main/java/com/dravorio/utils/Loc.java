/*
 * Loads the translated UI text for the current language from an XML file into a static map, and
 * serves it back by key. Each constant is a key that must match a name attribute in the XML.
 * loadStrings fills the shared map from xml/strings_<language>.xml using Prefs.getLanguage, and
 * getString reads from it. loadStrings must run after the libGDX file system is available, and
 * before getString returns anything but null; Prefs.switchLanguage calls it again after changing
 * the language.
 */
package com.dravorio.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlReader.Element;
import com.dravorio.comix.GdxGame;

import java.util.HashMap;

/**
 * All members are static, so one string table serves the whole game, and a reload replaces it for
 * every caller at once.
 */
public class Loc {
	
	/**
	 * Keys for menu, intro and room text. The value after each name is the exact name attribute
	 * looked up in the XML, so renaming a value here breaks the lookup unless the XML changes too.
	 */
	public static final String START 			= "start";
	public static final String CREDITS 			= "credits";
	public static final String OPTIONS 			= "options";
	public static final String EXIT 			= "exit";
	public static final String VERSION 			= "version";
	public static final String VOTE_TEXT 		= "vote_text";
	public static final String GO_TO_VOTE 		= "go_to_vote";
	public static final String RANDOM_ROOM 		= "random_room";
	public static final String START_ROOM 		= "start_room";
	public static final String START_ROOM_2 	= "start_room_2";
	public static final String TIME_IS_UP 		= "time_is_up";
	public static final String TIME_IS_UP_ALT 	= "time_is_up_alt";
	public static final String WRONG_WAY 		= "wrong_way";
	public static final String WRONG_WAY_ALT 	= "wrong_way_alt";
	public static final String DAGON_ROOM 		= "dagon_room";
	public static final String DAGON_ROOM_ALT 	= "dagon_room_alt";
	public static final String SHOGGOT_ROOM 	= "shoggot_room";
	public static final String SHOGGOT_CATCH 	= "shoggot_catch";
	public static final String ROOM 			= "room";
	public static final String BACK_TO_ROOM 	= "back_to_room";
	public static final String BACK 			= "back";
	public static final String END 				= "end";
	public static final String END_ALPHA 		= "end_alpha";
	public static final String TO_MENU 			= "to_menu";
	public static final String YES 				= "yes";
	public static final String NO 				= "no";
	public static final String ALT_YES 			= "alt_yes";
	public static final String ALT_NO 			= "alt_no";
	public static final String GO 				= "go";
	public static final String NEXT 			= "next";
	public static final String INTRO_0 			= "intro_0";
	public static final String INTRO_00 		= "intro_00";
	public static final String INTRO_1 			= "intro_1";
	public static final String INTRO_2 			= "intro_2";
	public static final String INTRO_3 			= "intro_3";
	public static final String INTRO_3_0 		= "intro_3_0";
	public static final String INTRO_3_1 		= "intro_3_1";
	public static final String INTRO_4 			= "intro_4";
	public static final String INTRO_5 			= "intro_5";
	public static final String OUTRO_0 			= "outro_0";
	public static final String OUTRO_1 			= "outro_1";
	public static final String OUTRO_2 			= "outro_2";
	public static final String OUTRO_3 			= "outro_3";
	public static final String OUTRO_4 			= "outro_4";
	public static final String DRAFT 			= "draft";
	public static final String NOISE 			= "noise";	
	public static final String SMELL 			= "smell";
	
	/**
	 * Keys for in-play actions and hints. Like the others, they are only looked up and never
	 * checked, so a key absent from the XML yields null from getString.
	 */
	public static final String SCREAM 			= "scream";
	public static final String HACK 			= "hack";
	public static final String TURN_BACK 		= "turn_back";
	public static final String TURN_LEFT 		= "turn_left";
	public static final String TURN_RIGHT 		= "turn_right";
	public static final String THIS_WAY 		= "this_way";
	public static final String FORWARD 			= "forward";
	public static final String RISE 			= "rise";
	public static final String RUN 				= "run";
	public static final String KILL_DAGON 			= "kill_dagon";
	public static final String TIP_DRAFT 		= "tip_draft";
	public static final String TIP_NOISE 		= "tip_noise";
	public static final String TIP_SMELL 		= "tip_smell";
	public static final String SHOOT 			= "shoot";
	public static final String GUN_SHOT 		= "gun_shot";
	public static final String LOOK 			= "look";
	
	public static final String THINK_0 			= "think_0";
	public static final String THINK_1 			= "think_1";
	public static final String THINK_2 			= "think_2";
	public static final String PUZZLE_15_0 		= "puzzle_15_0";
	public static final String PUZZLE_15_1 		= "puzzle_15_1";
	public static final String PUZZLE_15_2 		= "puzzle_15_2";
	public static final String ARTIFACT_TITLE 	= "artifact_title";
	public static final String HORSE_TITLE 		= "horse_title";
	public static final String ROCKFALL_TITLE 	= "rockfall_title";
	public static final String CHEST_TITLE 		= "chest_title";
	public static final String WHEEL_TITLE 		= "wheel_title";
	public static final String RUN_TITLE 		= "run_title";
	public static final String SAFE_TITLE_0 	= "safe_title_0";
	public static final String TITLE_DAGON_DEAD = "title_dagon_dead";
	public static final String MAP_HINT 		= "map_hint";
	public static final String QUADS_0 			= "quads_0";
	public static final String QUADS_1 			= "quads_1";
	public static final String QUADS_2 			= "quads_2";	
	
	public static final String MANTRA_0 		= "mantra_0";	
	public static final String MANTRA_1 		= "mantra_1";
	public static final String MANTRA_2 		= "mantra_2";
	
	/**
	 * Three numbered series of preset keys: RUN_PRESET and RUN2_PRESET run from 0 to 8,
	 * RUN3_PRESET from 0 to 7. Each key needs its own entry in the language file, or getString
	 * returns null for it.
	 */
	public static final String RUN_PRESET_0 	= "run_preset_0";
	public static final String RUN_PRESET_1 	= "run_preset_1";
	public static final String RUN_PRESET_2 	= "run_preset_2";
	public static final String RUN_PRESET_3 	= "run_preset_3";
	public static final String RUN_PRESET_4 	= "run_preset_4";
	public static final String RUN_PRESET_5 	= "run_preset_5";
	public static final String RUN_PRESET_6 	= "run_preset_6";
	public static final String RUN_PRESET_7 	= "run_preset_7";
	public static final String RUN_PRESET_8 	= "run_preset_8";
	
	public static final String RUN2_PRESET_0 	= "run2_preset_0";
	public static final String RUN2_PRESET_1 	= "run2_preset_1";
	public static final String RUN2_PRESET_2 	= "run2_preset_2";
	public static final String RUN2_PRESET_3 	= "run2_preset_3";
	public static final String RUN2_PRESET_4 	= "run2_preset_4";
	public static final String RUN2_PRESET_5 	= "run2_preset_5";
	public static final String RUN2_PRESET_6 	= "run2_preset_6";
	public static final String RUN2_PRESET_7 	= "run2_preset_7";
	public static final String RUN2_PRESET_8 	= "run2_preset_8";
	
	public static final String RUN3_PRESET_0 	= "run3_preset_0";
	public static final String RUN3_PRESET_1 	= "run3_preset_1";
	public static final String RUN3_PRESET_2 	= "run3_preset_2";
	public static final String RUN3_PRESET_3 	= "run3_preset_3";
	public static final String RUN3_PRESET_4 	= "run3_preset_4";
	public static final String RUN3_PRESET_5 	= "run3_preset_5";
	public static final String RUN3_PRESET_6 	= "run3_preset_6";
	public static final String RUN3_PRESET_7 	= "run3_preset_7";
	
	/**
	 * The constant name and its key differ here: PIT looks up bottomless_pit.
	 */
	public static final String PIT 				= "bottomless_pit";
	public static final String DEEP_ONE 		= "deep_one";
	public static final String TAKE 			= "take";
	public static final String ACHIEVEMENTS 	= "achievements";
	public static final String MAP_INFO 		= "map_info";
	public static final String BLOCK_INFO 		= "block_info";
	public static final String ENTER 			= "enter";
	public static final String CLICK 			= "click";
	public static final String SKIP 			= "skip";
	public static final String RESTART 			= "restart";
	public static final String RIGHT 			= "right";
	public static final String LEFT 			= "left";
	public static final String DOWN 			= "down";
	public static final String CLOSE 			= "close";
	public static final String LOADING 			= "loading";
	public static final String LANG 			= "lang";
	public static final String SOUND 			= "sound";
	public static final String SHOW_MORE 		= "show_more";
	public static final String ENABLED 			= "enabled";
	public static final String DISABLED 		= "disabled";
	public static final String RESTORE 			= "restore";
	public static final String EXIT_CONFIRM 	= "exit_confirm";
	public static final String ADS 		= "ads";
	public static final String CLEAR_DATA 	= "clear_data";
	public static final String CLEAR_DATA_CONFIRM 	= "clear_data_confirm";
	public static final String DONE 	= "done";
	/**
	 * Descriptions for artifacts 0 to 7, the same eight indices Prefs.foundArtifact checks.
	 */
	public static final String ART_0_DESC 	= "art_0_desc";
	public static final String ART_1_DESC 	= "art_1_desc";
	public static final String ART_2_DESC 	= "art_2_desc";
	public static final String ART_3_DESC 	= "art_3_desc";
	public static final String ART_4_DESC 	= "art_4_desc";
	public static final String ART_5_DESC 	= "art_5_desc";
	public static final String ART_6_DESC 	= "art_6_desc";
	public static final String ART_7_DESC 	= "art_7_desc";	
	public static final String FOUND_ARTS 	= "found_arts";
	public static final String ARTIFACTS 	= "artifacts";
	
	
	/**
	 * The string table shared by all callers, keyed by name attribute, with the element text as
	 * value; only loadStrings fills it.
	 */
	private static final HashMap<String, String> VALUES = new HashMap<String, String>();
	
	// перевод
	public static void loadStrings() {
		// Cleared first so strings of the previous language do not survive a switch. If loading
		// then fails before any entry is read, the map stays empty and every getString returns
		// null.
		VALUES.clear();
		// Builds the path from the stored language code, e.g. en gives xml/strings_en.xml.
		String fName = "xml/strings_" + Prefs.getLanguage() + ".xml";
		// Lower-cases the whole path, so a stored code such as RU still opens xml/strings_ru.xml.
		fName = fName.toLowerCase();
		try {
			XmlReader reader = new XmlReader();
			// Internal files resolve against the packaged assets. A missing file surfaces as an
			// exception from the read below, which the catch handles.
			FileHandle file = Gdx.files.internal(fName);
			// Reads explicitly as UTF-8 so non-Latin text such as the Russian strings decodes the
			// same on every platform.
			Element xml = reader.parse(file.reader("UTF-8"));
			// Only direct children of the root are read. Each child's name attribute becomes the
			// key and its text the value, and a repeated name overwrites the earlier one. A child
			// without a name attribute makes getAttribute throw, leaving only the entries read
			// before it.
			for (int i = 0; i < xml.getChildCount(); i++) {
				Element e = xml.getChild(i);
				VALUES.put(e.getAttribute("name"), e.getText());
			}
			Gdx.app.log(GdxGame.TAG, "Loaded strings from file: " + fName);
		} catch (Exception e) {
			// Any failure is only logged; the game keeps running with whatever the map holds, and
			// callers see null for missing keys.
			Gdx.app.log(GdxGame.TAG, "Error loading strings file: " + fName);
		}
	}
	
	// string resources
	public static String getString(String stringId) {		
		// Plain map lookup that returns null for a key not in the loaded file, or for every key
		// before loadStrings has succeeded.
		return VALUES.get(stringId);
	}		

}
