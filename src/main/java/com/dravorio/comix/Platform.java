/*
 * Platform services for achievements, ads and purchases; GdxGame calls each method only when its
 * Platform is non-null.
 */
package com.dravorio.comix;

public interface Platform {
	public void initSteamAPI();
	public void updateSteamAPI();
	public void shutdownSteamAPI();
	public void displayAchievements();
	public void unlockAchievement(String achievementID);
	
	public void showAd(boolean video);
	public void purchase();
    public void restorePurchases();
}
