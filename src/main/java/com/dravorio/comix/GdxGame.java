/*
 * Drives the game's screen flow: two Stage frames are kept, a background that is on screen and
 * takes input and a foreground that slides in over it. Each switch method turns input off, places
 * the incoming frame off screen and moves both frames by the same distance; when the incoming move
 * ends it sets focusChanged, and the next render swaps the frames in drawFrames. Navigation
 * methods ask MazeManager for the destination node and pick the room class from the checkpoint and
 * the node's roomType. Platform services are skipped whenever no Platform was given.
 */
package com.dravorio.comix;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.intro.Intro_0;
import com.dravorio.stages.ChestRoom;
import com.dravorio.stages.Dagon;
import com.dravorio.stages.Gate_2_Puzzle;
import com.dravorio.stages.Level_1_Room_0;
import com.dravorio.stages.Level_1_Room_1;
import com.dravorio.stages.Level_1_Room_2;
import com.dravorio.stages.Level_2_Room_0;
import com.dravorio.stages.Level_2_Room_1;
import com.dravorio.stages.Level_2_Room_2;
import com.dravorio.stages.Loader;
import com.dravorio.stages.Map;
import com.dravorio.stages.Menu;
import com.dravorio.stages.Options;
import com.dravorio.stages.Pit;
import com.dravorio.stages.Puzzle_15;
import com.dravorio.stages.RoomFrame;
import com.dravorio.stages.Shoggot;
import com.dravorio.stages.Shot;
import com.dravorio.stages.SimpleFrame;
import com.dravorio.stages.UIFrame;
import com.dravorio.stages.Walk;
import com.dravorio.utils.MazeManager;
import com.dravorio.utils.MazeNode;
import com.dravorio.utils.Prefs;

/**
 * The static helpers reach the instance through the running application listener, so only one
 * GdxGame is expected per app.
 */
public class GdxGame extends ApplicationAdapter {

	/**
	 * Slide times in seconds; switchUp uses this one and switchDown uses VERTICAL_MOVE_DUR, both
	 * 1.4, while the Fast variants use 0.6.
	 */
	private static final float HORIZONTAL_MOVE_DUR = 1.4f;
	private static final float VERTICAL_MOVE_DUR = 1.4f;
	private static final float VERTICAL_MOVE_DUR_FAST = 0.6f;
	
	/**
	 * Log tag, also used by GdxViewport.
	 */
	public static final String TAG = "L-Q-GAME";
	private OrthographicCamera camera;
	private Viewport viewport;
	private MazeManager mazeManager;
	/**
	 * Frame on screen that owns input; null from create until startIntro.
	 */
	private Stage background;
	/**
	 * Frame sliding in, or the Loader at start; null when no switch is pending.
	 */
	private Stage foreground;	
	/**
	 * Set by the end action of a slide and read and cleared by drawFrames on the next render.
	 */
	private boolean focusChanged;
	/**
	 * One-shot requests consumed by showAd; restartGame arms armInt.
	 */
	public boolean armVideo;
	public boolean armInt;
	public boolean gamePlayed;
	// Steamworks
	private Platform platform;

	/**
	 * platform may be null, in which case every platform call is skipped.
	 */
	public GdxGame(Platform platform) {
		this.platform = platform;
	}

	/**
	 * Casts the current listener, so it works only while this class is the running application
	 * listener.
	 */
	public static GdxGame self(){
		return (GdxGame)Gdx.app.getApplicationListener();
	}
	
	public static Viewport getViewport(){
		return self().viewport;
	}
	
	public static MazeManager getMazeManager(){
		return self().mazeManager;
	}
	
	@Override
	public void create () {
		
		camera = new OrthographicCamera();
		viewport = new FillViewport(GdxViewport.WORLD_WIDTH, GdxViewport.WORLD_HEIGHT, camera);
		
		// The Loader is the first foreground and background stays null, which drawFrames tolerates
		// through its null checks.
		foreground = new Loader(viewport);
		mazeManager = new MazeManager();
		
		if (platform != null){
			platform.initSteamAPI();
		}
		
		// Keeps the back key from being passed on to the system.
		Gdx.input.setCatchBackKey(true);
	}
	
	public void displayAchievements(){
		if (platform != null){
			platform.displayAchievements();
		}
	}
	
	public void unlockAchievement(String achievementID){
		if (platform != null){
			platform.unlockAchievement(achievementID);
		}
	}	
	
	/**
	 * If both flags are armed, the video runs first, then the interstitial; without a platform the
	 * flags are not cleared.
	 */
	public void showAd(){
		
		if (platform != null){
			if (armVideo){
				platform.showAd(true);
				armVideo = false;
			}
			if (armInt){
				platform.showAd(false);
				armInt = false;
			}
		}
	}
	
	public void startIntro(){
		// The intro is built as background while the Loader still covers it as foreground.
		background = new Intro_0(viewport, null);
		((Loader)foreground).hide();
	}
	
	/**
	 * Needs startIntro to have set background, since ready() and input go straight to it.
	 */
	public void removeLoader(){
		foreground.dispose();
		foreground = null;
		
		Gdx.input.setInputProcessor(background);
		((SimpleFrame)background).ready();
	}
	
	/**
	 * The maze is reset, then go(0, 1, false) yields the entry node; checkpoint CP_1 starts at
	 * Level_2_Room_2, any other checkpoint at Level_1_Room_0.
	 */
	public void startGame(){
		mazeManager.restart();

		if (Prefs.getCheckpoint().equals(Prefs.CP_1)){
			switchUp(new Level_2_Room_2(viewport, mazeManager.go(0, 1, false)));
		}else{
			switchUp(new Level_1_Room_0(viewport, mazeManager.go(0, 1, false)));
		}
	}
	
	/**
	 * All four level tracks are stopped before the menu music starts, and the menu slides down.
	 */
	public void endGame(){
		gamePlayed = true;
		GdxAssets.stopMusic("sound/dungeon.ogg");
		GdxAssets.stopMusic("sound/dungeon_2.ogg");
		GdxAssets.stopMusic("sound/mus_3.ogg");
		GdxAssets.stopMusic("sound/mus_final.ogg");
		GdxAssets.playMusic("sound/beach.ogg");
		switchDown(new Menu(viewport, null));
	}
	
	/**
	 * Same start rooms as startGame but sliding down, with the matching track and armInt set so
	 * the next showAd shows an interstitial.
	 */
	public void restartGame(){
		Prefs.updateStageVar();
		mazeManager.restart();
		armInt = true;
		if (Prefs.getCheckpoint().equals(Prefs.CP_1)){
			GdxAssets.playMusic("sound/dungeon_2.ogg");
			switchDown(new Level_2_Room_2(viewport, mazeManager.go(0, 1, false)));
		}else{
			GdxAssets.playMusic("sound/dungeon.ogg");
			switchDown(new Level_1_Room_0(viewport, mazeManager.go(0, 1, false)));
		}
	}
	
	public void startRandomRoom(){
		if (Prefs.getCheckpoint().equals(Prefs.CP_1)){
			GdxAssets.playMusic("sound/dungeon_2.ogg");
		}else{
			GdxAssets.playMusic("sound/dungeon.ogg");
		}
		self().unlockAchievement("ACHIEVEMENT_ID_PLACEHOLDER");
		
		// The node is marked visited before switching; a roomType outside 0..2 switches nothing,
		// though the music has already started.
		MazeNode node = mazeManager.getRandomNode();
		node.visited = true;
		
		if (Prefs.getCheckpoint().equals(Prefs.CP_1)){
			switch (node.roomType) {
			case 0:
				switchUp(new Level_2_Room_0(viewport, node));
				break;
			case 1:
				switchUp(new Level_2_Room_1(viewport, node));
				break;
			case 2:
				switchUp(new Level_2_Room_2(viewport, node));
				break;
			default:
				break;
			}
		}else{
			switch (node.roomType) {
			case 0:
				switchUp(new Level_1_Room_0(viewport, node));
				break;
			case 1:
				switchUp(new Level_1_Room_1(viewport, node));
				break;
			case 2:
				switchUp(new Level_1_Room_2(viewport, node));
				break;
			default:
				break;
			}
		}
	}
	
	public void shootToRoom(int roomType, int roomDir){
		GdxAssets.playSound("sound/bang.ogg");
		switchLeft(new Shot(viewport, null, roomType, roomDir));
	}
	
	/**
	 * go(roomDir, 0, false) records the step so returnFromPuzzle_15 can undo it with back(); each
	 * goTo must be paired with its return.
	 */
	public void goToPuzzle_15(int roomDir){
		mazeManager.go(roomDir, 0, false);
		switchDown(new Puzzle_15(viewport, null));
	}
	
	public void returnFromPuzzle_15(){
		MazeNode node = mazeManager.back();
		// The return always rebuilds Level_1_Room_1, whatever the node's roomType.
		switchUp(new Level_1_Room_1(viewport, node));
	}
	
	/**
	 * Gate_2 slides up on the way in and down on the way back, the opposite of Puzzle_15.
	 */
	public void goToGate_2(int roomDir){
		mazeManager.go(roomDir, 0, false);
		switchUp(new Gate_2_Puzzle(viewport, null));
	}
	
	public void returnFromGate_2(){
		MazeNode node = mazeManager.back();
		switchDown(new Level_2_Room_0(viewport, node));
	}
	
	public void goToChest(int roomDir){
		GdxAssets.playSound("sound/chest_intro.ogg");
		mazeManager.go(roomDir, 0, false);
		switchUp(new ChestRoom(viewport, null));
	}
	
	public void returnFromChest(){
		MazeNode node = mazeManager.back();
		switchDown(new Level_2_Room_1(viewport, node));
	}
	
	/**
	 * The map uses the 0.6-second slides both ways; the return picks the room class from roomType
	 * like startRandomRoom.
	 */
	public void goToMap(int roomDir){
		mazeManager.go(roomDir, 0, false);
		switchDownFast(new Map(viewport, null));
	}
	
	public void returnFromMap(){
		MazeNode node = mazeManager.back();
		if (Prefs.getCheckpoint().equals(Prefs.CP_1)){
			switch (node.roomType) {
			case 0:
				switchUpFast(new Level_2_Room_0(viewport, node));
				break;
			case 1:
				switchUpFast(new Level_2_Room_1(viewport, node));
				break;
			case 2:
				switchUpFast(new Level_2_Room_2(viewport, node));
				break;
			default:
				break;
			}
		}else{
			switch (node.roomType) {
			case 0:
				switchUpFast(new Level_1_Room_0(viewport, node));
				break;
			case 1:
				switchUpFast(new Level_1_Room_1(viewport, node));
				break;
			case 2:
				switchUpFast(new Level_1_Room_2(viewport, node));
				break;
			default:
				break;
			}
		}
	}
	
	public void checkShot(int fromDir, int toDir){
		MazeNode node = mazeManager.go(fromDir, toDir, false);
		// A monster room is emptied and shown in its place; any other room goes to Dagon with
		// true.
		if (node.nodeType == MazeNode.NODE_TYPE_MONSTER){
			node.nodeType = MazeNode.NODE_TYPE_EMPTY;
			node.roomTitle = MazeNode.TITLE_DAGON;
			getMazeManager().clearMonsterMarks();
			GdxAssets.playSound("sound/event.ogg");
			
			if (Prefs.getCheckpoint().equals(Prefs.CP_1)){
				switchLeft(new Level_2_Room_0(viewport, node));
			}else{
				switchLeft(new Level_1_Room_1(viewport, node));
			}
		}else{
			switchLeft(new Dagon(viewport, null, true));
		}
	}
	
	/**
	 * back only changes the slide direction in switchFrames; pit, shoggot and monster screens
	 * always come in from the right.
	 */
	public void go(int fromDir, int toDir, boolean back) {
		MazeNode node = mazeManager.go(fromDir, toDir, back);
		// A pit, shoggot or monster shows its own screen; any other room is built from roomType,
		// and a roomType outside 0..2 does nothing.
		switch (node.nodeType) {
		case MazeNode.NODE_TYPE_PIT:
			switchLeft(new Pit(viewport, null));
			break;
		case MazeNode.NODE_TYPE_BATS:
			switchLeft(new Shoggot(viewport, null));
			break;
		case MazeNode.NODE_TYPE_MONSTER:
			switchLeft(new Dagon(viewport, null, false));
			break;
		default:
			if (Prefs.getCheckpoint().equals(Prefs.CP_1)){
				switch (node.roomType) {
				case 0:
					switchFrames(new Level_2_Room_0(viewport, node), back);
					break;
				case 1:
					switchFrames(new Level_2_Room_1(viewport, node), back);
					break;
				case 2:
					switchFrames(new Level_2_Room_2(viewport, node), back);
					break;
				default:
					break;
				}
			}else{
				switch (node.roomType) {
				case 0:
					switchFrames(new Level_1_Room_0(viewport, node), back);
					break;
				case 1:
					switchFrames(new Level_1_Room_1(viewport, node), back);
					break;
				case 2:
					switchFrames(new Level_1_Room_2(viewport, node), back);
					break;
				default:
					break;
				}
			}
			break;
		}
	}

	/**
	 * Going back slides in from the left with no walk. Going forward, when timeToWalk() holds, a
	 * Walk frame comes first; its ready() is called by drawFrames once it becomes background and
	 * starts the slide to toFrame, so foreground is set again and drawFrames gives Walk no input.
	 */
	private void switchFrames(final RoomFrame toFrame, boolean back){
		
		if (back){
			switchRight(toFrame);
		}else{
			if (mazeManager.timeToWalk()){
				GdxAssets.playSound("sound/hallway.ogg");
				switchLeft(new Walk(viewport, null){
					@Override
					public void ready() {
						super.ready();
						GdxGame.this.switchLeft(toFrame);
					}
				});
			}else{
				switchLeft(toFrame);
			}
		}
	}
	
	/**
	 * Input is off until drawFrames hands it to the arrived frame. For a 1280x960 window BOTTOM is
	 * 0, HEIGHT 960 and REF_OFFSET 0, so next starts at y = -946 and both frames rise 946 to end
	 * with next at 0; during the slide the frames' edges overlap by 14 units.
	 */
	public void switchUp(final SimpleFrame next){
		
		Gdx.input.setInputProcessor(null);
		
		GdxAssets.playPage();
		
		float delta = GdxViewport.HEIGHT - 14;

		next.upStartPoint();
		next.getRoot().setPosition(0, GdxViewport.BOTTOM - GdxViewport.WORLD_HEIGHT + GdxViewport.REF_OFFSET + 14);
		next.getRoot().addAction(Actions.sequence(Actions.moveBy(0, delta, HORIZONTAL_MOVE_DUR, Interpolation.smooth), Actions.run(new Runnable() {
			@Override
			public void run() {
				focusChanged = true;
				next.upEndPoint();
			}
		})));
		background.getRoot().addAction(Actions.moveBy(0, delta, HORIZONTAL_MOVE_DUR, Interpolation.smooth));
		// Set last, so drawFrames draws next over background from this frame on.
		foreground = next;
	}
	
	/**
	 * Same geometry as switchUp, with the short duration and the upEndPointFast hook.
	 */
	public void switchUpFast(final SimpleFrame next){
		
		Gdx.input.setInputProcessor(null);
		
		GdxAssets.playPage();
		
		float delta = GdxViewport.HEIGHT - 14;

		next.upStartPoint();
		next.getRoot().setPosition(0, GdxViewport.BOTTOM - GdxViewport.WORLD_HEIGHT + GdxViewport.REF_OFFSET + 14);
		next.getRoot().addAction(Actions.sequence(Actions.moveBy(0, delta, VERTICAL_MOVE_DUR_FAST, Interpolation.smooth), Actions.run(new Runnable() {
			@Override
			public void run() {
				focusChanged = true;
				next.upEndPointFast();
			}
		})));
		background.getRoot().addAction(Actions.moveBy(0, delta, VERTICAL_MOVE_DUR_FAST, Interpolation.smooth));
		foreground = next;
	}
	
	/**
	 * For a 1280x960 window TOP is 960, so next starts at y = 960 - 0 - 14 = 946 and both frames
	 * fall by 946.
	 */
	public void switchDown(final SimpleFrame next){
		
		Gdx.input.setInputProcessor(null);
		
		GdxAssets.playPage();
		
		float delta = GdxViewport.HEIGHT - 14;
		
		next.downStartPoint();
		next.getRoot().setPosition(0, GdxViewport.TOP - GdxViewport.REF_OFFSET - 14);
		next.getRoot().addAction(Actions.sequence(Actions.moveBy(0, -delta, VERTICAL_MOVE_DUR, Interpolation.smooth), Actions.run(new Runnable() {
			@Override
			public void run() {
				focusChanged = true;
				next.downEndPoint();
			}
		})));
		background.getRoot().addAction(Actions.moveBy(0, -delta, VERTICAL_MOVE_DUR, Interpolation.smooth));
		foreground = next;
	}
	
	/**
	 * Same geometry as switchDown, with the short duration and the downEndPointFast hook.
	 */
	public void switchDownFast(final SimpleFrame next){
		
		Gdx.input.setInputProcessor(null);
		
		GdxAssets.playPage();
		
		float delta = GdxViewport.HEIGHT - 14;
		
		next.downStartPoint();
		next.getRoot().setPosition(0, GdxViewport.TOP - GdxViewport.REF_OFFSET - 14);
		next.getRoot().addAction(Actions.sequence(Actions.moveBy(0, -delta, VERTICAL_MOVE_DUR_FAST, Interpolation.smooth), Actions.run(new Runnable() {
			@Override
			public void run() {
				focusChanged = true;
				next.downEndPointFast();
			}
		})));
		background.getRoot().addAction(Actions.moveBy(0, -delta, VERTICAL_MOVE_DUR_FAST, Interpolation.smooth));
		foreground = next;
	}
	
	/**
	 * next starts at x = 1280 - 14 = 1266 and both frames move 1266 left; unlike the vertical
	 * slides no start or end hooks are called.
	 */
	public void switchLeft(final SimpleFrame next){
		
		Gdx.input.setInputProcessor(null);
		
		GdxAssets.playPage();
		
		float delta = GdxViewport.WORLD_WIDTH - 14;
		
		next.getRoot().setPosition(delta, 0);
		next.getRoot().addAction(Actions.sequence(Actions.moveBy(-delta, 0, HORIZONTAL_MOVE_DUR, Interpolation.smooth), Actions.run(new Runnable() {
			@Override
			public void run() {
				focusChanged = true;
			}
		})));
		background.getRoot().addAction(Actions.moveBy(-delta, 0, HORIZONTAL_MOVE_DUR, Interpolation.smooth));
		foreground = next;
	}
	
	/**
	 * delta is negative, -1266 or -1452 with the inventory open, so moveBy(-delta) moves both
	 * frames right.
	 */
	public void switchRight(final SimpleFrame next){
		
		Gdx.input.setInputProcessor(null);
		
		GdxAssets.playPage();
		
		float delta = - GdxViewport.WORLD_WIDTH + 14;
		
		// an open inventory panel widens the distance to travel
		if ( ( background instanceof UIFrame)  &&  ((UIFrame)background).isInventoryOpen() )
			delta = delta - 186;
		
		next.getRoot().setPosition(delta, 0);
		next.getRoot().addAction(Actions.sequence(Actions.moveBy(-delta, 0, HORIZONTAL_MOVE_DUR, Interpolation.smooth), Actions.run(new Runnable() {
			@Override
			public void run() {
				focusChanged = true;
			}
		})));
		background.getRoot().addAction(Actions.moveBy(-delta, 0, HORIZONTAL_MOVE_DUR, Interpolation.smooth));
		foreground = next;
	}
	
	/**
	 * On swap the old background is disposed, the arrived frame becomes background, gets ready()
	 * and then input, in that order; a frame whose ready() starts the next switch gets none.
	 */
	private void drawFrames(){
		if (focusChanged){
			focusChanged = false;
			background.dispose();
			background = foreground;
			foreground = null;
			((SimpleFrame)background).ready();
			if (foreground == null)
				Gdx.input.setInputProcessor(background);
		}
		// Both stages act with the same frame delta, background before foreground, so the sliding
		// frame is drawn on top.
		float dt = Gdx.graphics.getDeltaTime();
		if (background != null)
			background.act(dt);
		if (background != null)
			background.draw();
		if (foreground != null)
			foreground.act(dt);
		if (foreground != null)
			foreground.draw();
	}
	
	/**
	 * Ads are disabled in Prefs; the label is refreshed only if Options is the frame on screen.
	 */
	public void onPurchasedCallback() {
		Prefs.disableAds();

		if (background instanceof Options)
			((Options)background).updateAdsText();
	}
	
	public void purchaseNoAds(){
		if (platform != null){
			platform.purchase();
		}
	}
	
	public void restorePurchases(){
		if (platform != null){
			platform.restorePurchases();
		}
	}
	
	/**
	 * Clears to black, draws the frames, then lets the platform process its callbacks once per
	 * frame.
	 */
	@Override
	public void render() {
		
		camera.update();
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		drawFrames();
		
		if (platform != null){
			platform.updateSteamAPI();
		}
	}
	
	@Override
	public void resize(int width, int height) {
		// Centers the camera, then recomputes the bounds the vertical slides use.
		viewport.update(width, height, true);
		GdxViewport.resize(width, height);
	}

	@Override
	public void dispose(){
		if (platform != null){
			platform.shutdownSteamAPI();
		}
		if (background != null)
			background.dispose();
		if (foreground != null)
			foreground.dispose();
		GdxAssets.clear();
	}
}
