/*
 * Keeps static bounds of the visible band of the 1280x960 world, recomputed by resize from the
 * window aspect and read by GdxGame's vertical slides.
 */
package com.dravorio.comix;

import com.badlogic.gdx.Gdx;

public class GdxViewport {
	
	public static final float WORLD_WIDTH = 1280;
	public static final float WORLD_HEIGHT = 960;
	public static float TOP;
	public static float BOTTOM;
	public static float HEIGHT;
	public static float REF_OFFSET;
	
	/**
	 * For a 1920x1080 window: dTop 720, BOTTOM 120, TOP 840, HEIGHT 720, REF_OFFSET 120.
	 */
	public static void resize(int width, int height){
		
		float aspectRatio = (float)height / (float)width;
		
		float dTop = WORLD_WIDTH * aspectRatio;
		
		BOTTOM = (WORLD_HEIGHT - dTop) / 2;
		
		TOP = BOTTOM + dTop;
		
		HEIGHT = TOP - BOTTOM;
		
		REF_OFFSET = (WORLD_HEIGHT - HEIGHT) / 2;
		
		Gdx.app.log(GdxGame.TAG, "Bottom = " + BOTTOM + " Top = " + TOP);
	}
}
