/*
 * Wraps the game's persistent settings and progress in one libGDX Preferences store named
 * lq-data.sav. Every method fetches that store by name and then either reads a value with a
 * fallback default or writes one and flushes at once so it reaches storage. Some writes also reach
 * other code: clearSavedData and foundArtifact unlock achievements through GdxGame, and
 * switchLanguage reloads the Loc string table.
 */
package com.dravorio.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.dravorio.comix.GdxGame;

import java.util.Arrays;

public class Prefs {
		
	private static final String PREFS_NAME = "lq-data.sav";
	
	private static final String STAGE_1_VAR = "STAGE_1_VAR";
	
	private static final String LANGUAGE = "LANGUAGE";
	
	private static final String CHECKPOINT = "CHECKPOINT";
	private static final String ADS_DISABLED = "ADS_DISABLED";
	
	private static final String FIRST_PLAY = "FIRST_PLAY";
	
	private static final String VOTED = "VOTED";
	private static final String FOUND_ARTIFACT = "FOUND_ARTIFACT_";
	
	private static final String SOUND_ENABLED = "SOUND_ENABLED";
	
	private static final String LANGUAGE_SELECTED = "LANGUAGE_SELECTED";
	
	public static boolean soundEnabled() {
		Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
		return prefs.getBoolean(SOUND_ENABLED, true);
	}
	
	public static void setSound(boolean newVal) {
		Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
		prefs.putBoolean(SOUND_ENABLED, newVal);
		prefs.flush();
	}
	
	public static final String END_DAGON_ROOM 		= "END_DAGON_ROOM";
	public static final String END_SHOGGOT 			= "END_SHOGGOT";
	public static final String END_CTHULHU 			= "END_CTHULHU";
	public static final String END_DEEP_ONE 		= "END_DEEP_ONE";
	public static final String END_ROCKFALL 		= "END_ROCKFALL";
	public static final String END_BOTTOMLESS_PIT 	= "END_BOTTOMLESS_PIT";
	
	/**
	 * Resets only the checkpoint and the three tutorial flags; artifacts, endings, language,
	 * sound, vote and stage variant stay stored. Every call also unlocks AMNESIA.
	 */
	public static void clearSavedData() {
		Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
		prefs.putString(CHECKPOINT, CP_0);
		prefs.putBoolean(T_DRAFT, false);
		prefs.putBoolean(T_NOISE, false);
		prefs.putBoolean(T_SMELL, false);
		prefs.flush();
		Gdx.app.log(GdxGame.TAG, "Checkpoint removed");
		GdxGame.self().unlockAchievement(Ach.AMNESIA);
	}	
	
	/**
	 * Returns CP_0 when no checkpoint has been saved, the same value clearSavedData writes.
	 */
	public static String getCheckpoint() {
		Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);		
		return prefs.getString(CHECKPOINT, Prefs.CP_0);
	}
	
	public static void setCheckpoint(String cp) {
		Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
		prefs.putString(CHECKPOINT, cp);
		prefs.flush();
	}

	public static void disableAds() {
		Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
		prefs.putBoolean(ADS_DISABLED, true);
		prefs.flush();
		Gdx.app.log(GdxGame.TAG, "Ads disabled");
	}

	/**
	 * Defaults to 1, the bottom of the 1 to 4 cycle kept by updateStageVar.
	 */
	public static int getStageVar() {
		Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
		return prefs.getInteger(STAGE_1_VAR, 1);
	}

	public static boolean isAdsDisabled() {
		Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);

		return prefs.getBoolean(ADS_DISABLED, false);
	}

	public static boolean isFirstPlay() {
		Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);

		return prefs.getBoolean(FIRST_PLAY, true);
	}

	public static void setFirstPlayNo() {
		Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
		prefs.putBoolean(FIRST_PLAY, false);
		prefs.flush();
	}

	/**
	 * Advances the stage variant through 1, 2, 3, 4 and back to 1. For example, 4 becomes 5, which
	 * is over 4, so 1 is stored.
	 */
	public static void updateStageVar() {
		Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
		int var = prefs.getInteger(STAGE_1_VAR, 1);
		var++;
		if (var > 4)
			var = 1;
		prefs.putInteger(STAGE_1_VAR, var);
		prefs.flush();
	}
	
	/**
	 * Stores the value with no range check. updateStageVar then corrects it on its next call, e.g.
	 * 7 becomes 8 and wraps to 1.
	 */
	public static void debugStageVar(int stageVar) {
		Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
		prefs.putInteger(STAGE_1_VAR, stageVar);
		prefs.flush();	
	}

	public final static String T_DRAFT = "T_DRAFT";
	public final static String T_NOISE = "T_NOISE";	
	public final static String T_SMELL = "T_SMELL";

	public static void tComplete(String tutKey) {
		Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
		prefs.putBoolean(tutKey, true);
		prefs.flush();
	}
	
	/**
	 * Stores the flag under FOUND_ARTIFACT_ plus the index, then checks indices 0 to 7. Once all
	 * eight are set, every further call unlocks COLLECTOR again. An index outside 0 to 7 is stored
	 * but never counted.
	 */
	public static void foundArtifact(int n) {
		Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
		prefs.putBoolean(FOUND_ARTIFACT + n, true);
		prefs.flush();
		
		boolean allFound = true;
		for(int i = 0; i < 8; i++) {
			if(!Prefs.isArtifactFound(i)) {
				allFound = false;
				break;
			}
		}
		
		if (allFound)
			GdxGame.self().unlockAchievement(Ach.COLLECTOR);
	}
	
	public static boolean isArtifactFound(int n) {
		Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
		return prefs.getBoolean(FOUND_ARTIFACT + n, false);
	}

	public static boolean isTCompleted(String tutKey) {
		Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
		return prefs.getBoolean(tutKey, false);
	}
	
	public static boolean alreadyVoted() {
		Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
		return prefs.getBoolean(VOTED, false);
	}
	
	public static void vote() {
		Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
		prefs.putBoolean(VOTED, true);
		prefs.flush();		
	}
	


	/**
	 * Checkpoint values. CP_0 is both the default and the reset value; the others are stored as
	 * opaque strings.
	 */
	public final static String CP_0 = "";
	public final static String CP_1 = "d015a4d2";
	public final static String CP_2 = "1bf95ca9";
	public final static String CP_3 = "f89e4651";
	
	/**
	 * Order matters: switchLanguage cycles through this array, and setLanguage accepts only these
	 * codes.
	 */
	private static final String[] SUPPORTED_LANGUAGES = {"ru", "en"};
	public static final String DEFAULT_LANG = "en";
	
	public static String getLanguageDisplay() {
		
		String l = Gdx.app.getPreferences(PREFS_NAME).getString(LANGUAGE, DEFAULT_LANG);
		
		// Any stored code other than ru shows English; the [BLACK] prefix is colour markup for the
		// font renderer.
		String display = "[BLACK]English";
		if(l.equals("ru")) display = "[BLACK]Русский";	
		
		return display;
	}
	
	public static String getLanguage() {

		String l = Gdx.app.getPreferences(PREFS_NAME).getString(LANGUAGE, DEFAULT_LANG);
		
		return l;
	}
	
	public static boolean isLanguageSelected() {

		Preferences p = Gdx.app.getPreferences(PREFS_NAME);
		
		boolean hasLang = p.getBoolean(LANGUAGE_SELECTED, false);		
				
		return hasLang;
	}
		
			
	
	public static void switchLanguage() {
		Preferences p = Gdx.app.getPreferences(PREFS_NAME);
		String l = Gdx.app.getPreferences(PREFS_NAME).getString(LANGUAGE, DEFAULT_LANG);
		
			
		// indexOf gives -1 for a stored code not in the array, so index + 1 is 0 and the first
		// entry, ru, is chosen. en at index 1 gives 2, which also wraps to ru, and ru moves to en.
		int index = Arrays.asList(SUPPORTED_LANGUAGES).indexOf(l);
		
		if(index + 1 >= SUPPORTED_LANGUAGES.length) 
			p.putString(LANGUAGE, SUPPORTED_LANGUAGES[0]);
		 else
			p.putString(LANGUAGE, SUPPORTED_LANGUAGES[index + 1]);
		
		
		p.putBoolean(LANGUAGE_SELECTED, true);
		
		p.flush();
		
		// Reloads the string table after the write so Loc picks up the new language.
		Loc.loadStrings();
		
		
	}
	
	/**
	 * An unsupported code falls back to DEFAULT_LANG. Unlike switchLanguage, this neither sets
	 * LANGUAGE_SELECTED nor reloads Loc, so callers that need the new text must call
	 * Loc.loadStrings themselves.
	 */
	public static void setLanguage(String language) {
		Preferences p = Gdx.app.getPreferences(PREFS_NAME);
		
		if(Arrays.asList(SUPPORTED_LANGUAGES).contains(language)) {
			p.putString(LANGUAGE, language);
		} else {
			p.putString(LANGUAGE, DEFAULT_LANG);
		}

		p.flush();
	}
	
	/**
	 * Sets any key to true, but getOpenedEndingCount counts only the six END_ constants.
	 */
	public static void openEnding(String n) {
		Preferences p = Gdx.app.getPreferences(PREFS_NAME);
		
		
		p.putBoolean(n, true).flush();
	}
	
	/**
	 * Counts the six ending flags with false as the default, so the result ranges from 0 to 6.
	 */
	public static int getOpenedEndingCount() {
		int count = 0;
		
		
		Preferences p = Gdx.app.getPreferences(PREFS_NAME);
		
		if(p.getBoolean(END_BOTTOMLESS_PIT)) count++;
		if(p.getBoolean(END_DAGON_ROOM)) count++;
		if(p.getBoolean(END_SHOGGOT)) count++;
		if(p.getBoolean(END_CTHULHU)) count++;
		if(p.getBoolean(END_ROCKFALL)) count++;
		if(p.getBoolean(END_DEEP_ONE)) count++;
		
		return count;
	}
	
	// настройки
	public static boolean DEBUG_MODE = false;
	public static boolean IS_DESKTOP = false;
	
	/**
	 * Compile-time constants, so code guarded by them is decided at build time.
	 */
	public static final boolean ALPHA_BUILD = false;
	public static final boolean DEV_BUILD = false;

}
