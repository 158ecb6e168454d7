/*
 * Holds the achievement ID strings as constants and translates each one into an ACH_ key named
 * after the same constant, through a chain of equals checks in getSteamID. Callers pass one of
 * these constants where an achievement is unlocked, as Prefs does for AMNESIA and COLLECTOR.
 */
package com.dravorio.utils;

public class Ach {
	
	public final static String NOM_NOM = "CgkIuLbF9v8UEAIQAg";
	public final static String WINNER = "CgkIuLbF9v8UEAIQAw";
	
	public final static String DAGON = "CgkIuLbF9v8UEAIQBA";
	public final static String DEEP_ONES = "CgkIuLbF9v8UEAIQBQ";
	public final static String CAVE_IN = "CgkIuLbF9v8UEAIQBg";
	public final static String END = "CgkIuLbF9v8UEAIQBw";
	
	public final static String COLLECTOR = "CgkIuLbF9v8UEAIQCA";
	public final static String AMNESIA = "CgkIuLbF9v8UEAIQCQ";
	public final static String LUCKY_ONE = "CgkIuLbF9v8UEAIQCg";
	public final static String PERFECTIONIST = "CgkIuLbF9v8UEAIQCw";
	
	public final static String HOW_DARE_YOU = "CgkIuLbF9v8UEAIQDA";
	public final static String BURGLAR = "CgkIuLbF9v8UEAIQDQ";
	public final static String MASTER = "CgkIuLbF9v8UEAIQDg";
	
	public final static String AAA= "CgkIuLbF9v8UEAIQAQ";
	public final static String IMPOSSIBLE= "CgkIuLbF9v8UEAIQDw";
	
	/**
	 * Compares the argument against each constant in turn and returns the first match, e.g. DAGON
	 * gives ACH_DAGON. An unknown ID falls through to the final return, and a null argument throws
	 * NullPointerException at the first equals call.
	 */
	public static String getSteamID(String gID) {
		
		if(gID.equals(NOM_NOM)) return "ACH_NOM_NOM";
		if(gID.equals(WINNER)) return "ACH_WINNER";
		
		if(gID.equals(DAGON)) return "ACH_DAGON";
		if(gID.equals(DEEP_ONES)) return "ACH_DEEP_ONES";
		if(gID.equals(CAVE_IN)) return "ACH_CAVE_IN";
		if(gID.equals(END)) return "ACH_END";
		
		if(gID.equals(COLLECTOR)) return "ACH_COLLECTOR";
		if(gID.equals(AMNESIA)) return "ACH_AMNESIA";
		if(gID.equals(LUCKY_ONE)) return "ACH_LUCKY_ONE";
		if(gID.equals(PERFECTIONIST)) return "ACH_PERFECTIONIST";
		
		if(gID.equals(HOW_DARE_YOU)) return "ACH_HOW_DARE_YOU";
		if(gID.equals(BURGLAR)) return "ACH_BURGLAR";
		if(gID.equals(MASTER)) return "ACH_MASTER";
		
		if(gID.equals(AAA)) return "ACH_AAA";
		if(gID.equals(IMPOSSIBLE)) return "ACH_IMPOSSIBLE";
				
		return "";
	}

}
