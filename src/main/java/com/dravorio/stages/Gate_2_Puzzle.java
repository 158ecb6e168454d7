/*
 * Runs a rotation puzzle of four blocks in a 2x2 grid. Blocks 0 and 2 appear only once an item is
 * installed in their slot, tracked by flags on the maze manager (the debug one when
 * Prefs.DEBUG_MODE is set). Clicking a block turns it and linked blocks 45° clockwise, and
 * positions mirrors those turns as steps modulo 8. When both blocks are installed and every step
 * count is 0, enableGears() unlocks the exit, slides the blocks together and swaps the hint text.
 * Three titles show the puzzle's stage, one visible at a time.
 */
package com.dravorio.stages;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.ActionBlock;
import com.dravorio.actors.InfoBlock;
import com.dravorio.actors.SimpleActor;
import com.dravorio.comix.GdxAssets;
import com.dravorio.comix.GdxGame;
import com.dravorio.comix.GdxViewport;
import com.dravorio.debug.DebugGame;
import com.dravorio.utils.Loc;
import com.dravorio.utils.MazeManager;
import com.dravorio.utils.MazeNode;
import com.dravorio.utils.Prefs;

public class Gate_2_Puzzle extends UIFrame {

	/**
	 * Distance on each axis that blocks are pushed out from the grid at start and pulled back when
	 * solved.
	 */
	private static final float MOVE_BY = 40f;
	
	// Basis actors
	
	private ActionBlock backButton;
	/**
	 * Grid order: 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right.
	 */
	private SimpleActor[] blocks;
	/**
	 * Per block, the count of 45° clockwise turns, modulo 8, away from upright; 0 on all four is
	 * the solved state.
	 */
	private int[] positions;
	/**
	 * True once both removable blocks are in place; until then isCorrectPosition() reports false
	 * whatever the rotations.
	 */
	private boolean assembled = false;
	
	// Informators
	
	private InfoBlock title0, title1, title2;
	/**
	 * Lit faces for blocks 0 and 1, transparent until the puzzle is solved.
	 */
	private Actor altBlockA, altBlockB;
	
	// Service
	
	private boolean actionsLocked;
	
	/////////////////////////////////////////////////////////////
	//                     CONSTRUCTOR                         //
	/////////////////////////////////////////////////////////////
	
	public Gate_2_Puzzle(Viewport viewport, MazeNode location) {
		super(viewport, location);
	}

	@Override
	public void populate() {
		final BitmapFont font = GdxAssets.getFont();
		final TextureAtlas aback = GdxAssets.getManager().get("data_na/room_12.atlas");
		final TextureAtlas ablock = GdxAssets.getManager().get("data/room_2.txt");
		
		// Create actors		
		
		SimpleActor back = new SimpleActor(aback.findRegion("puzzle_back"));
		back.setScale(1.25f);
		content.addActor(back);
		
		// Init maze
		
		blocks = new SimpleActor[4];
		positions = new int[4];
		
		SimpleActor block = null;
		int num = 0;
		// Rows start at y = 478 and x = 740; each block sits one block width right of the
		// previous, each row one block height lower.
		float by = 478f;
		for(int i = 0; i < 2; i++) {
			float bx = 740f;
			for(int n = 0; n < 2; n++) {
				block = new SimpleActor(ablock.findRegion("block", num));
				block.setPosition(bx, by);
				block.setOrigin(Align.center);
				// Copied into a final local so each listener keeps its own index.
				final int bNum = num;
				block.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						super.clicked(event, x, y);
						blockClick(bNum);
					}
				});
				content.addActor(block);
				blocks[num] = block;
				positions[num] = 0;
				num++;
				bx += block.getWidth();
			}
			by -= block.getHeight();
		}
		
		// Alt faces
		
		altBlockA = new SimpleActor(ablock.findRegion("block_0_on"));
		// Placed from the grid positions before the blocks are pushed outward, so the lit faces
		// line up only after enableGears() moves the blocks back.
		altBlockA.setPosition(blocks[0].getX() + 1f, blocks[0].getY() - 2f);
		// Not touchable, so clicks pass through to the blocks beneath.
		altBlockA.setTouchable(Touchable.disabled);
		altBlockA.setColor(1f, 1f, 1f, 0f);
		content.addActor(altBlockA);

		altBlockB = new SimpleActor(ablock.findRegion("block_1_on"));
		altBlockB.setPosition(blocks[1].getX(), blocks[1].getY() - 1f);
		altBlockB.setTouchable(Touchable.disabled);
		altBlockB.setColor(1f, 1f, 1f, 0f);
		content.addActor(altBlockB);
		
		// Default state
		
		blocks[0].moveBy(-MOVE_BY, MOVE_BY);
		blocks[1].moveBy(MOVE_BY, MOVE_BY);
		blocks[2].moveBy(-MOVE_BY, -MOVE_BY);
		blocks[3].moveBy(MOVE_BY, -MOVE_BY);
		defaultState();
		blocks[0].setVisible(Prefs.DEBUG_MODE ? DebugGame.getMazeManager().blockAInst :
				GdxGame.getMazeManager().blockAInst);
		blocks[2].setVisible(Prefs.DEBUG_MODE ? DebugGame.getMazeManager().blockBInst :
				GdxGame.getMazeManager().blockBInst);
		// Restores the assembled state from the maze manager's flags.
		assembled = blocks[0].isVisible() && blocks[2].isVisible();
		
		// Create local UI elements
		
		title0 = new InfoBlock(550f, 70f, Loc.getString("quads_0"), font);
		title0.setPosition(30f, GdxViewport.TOP - title0.getHeight() - 30f);
		addActor(title0);
		// All three titles share one position; only one is visible at a time.
		title1 = new InfoBlock(550f, 90f, Loc.getString("quads_1"), font);
		title1.setPosition(30f, GdxViewport.TOP - title1.getHeight() - 30f);
		title1.setVisible(false);
		addActor(title1);
		title2 = new InfoBlock(820f, 120f, Loc.getString("quads_2"), font);
		title2.setPosition(30f, GdxViewport.TOP - title2.getHeight() - 30f);
		title2.setVisible(false);
		addActor(title2);
		
		backButton = new ActionBlock(240f, 40f, Loc.getString("back"), font) {
			@Override
			public void clicked() {
				super.clicked();
				GdxGame.self().returnFromGate_2();
			}
		};
		backButton.setPosition(30f, GdxViewport.BOTTOM + 30f);
		addActor(backButton);
		
		super.populate();
	}
	
	@Override
	public void ready() {
		super.ready();
		// Needs populate() to have created backButton.
		backButton.spawn();
	}
	
	/////////////////////////////////////////////////////////////
	//                  BLOCKS MOVEMENT                        //
	/////////////////////////////////////////////////////////////
	
	private void defaultState() {
		// With the origin at the centre, these instant turns match the steps set below: -90° is 2
		// steps, -315° is 7, -45° is 1, -225° is 5.
		blocks[0].rotateBy(-90f);
		blocks[1].rotateBy(-315f);
		blocks[2].rotateBy(-45f);
		blocks[3].rotateBy(-225f);
		positions[0] = 2;
		positions[1] = 7;
		positions[2] = 1;
		positions[3] = 5;
	}
	
	public boolean blockInstalled(SimpleActor item, boolean blA) {
		// Tests whether an item's hitbox overlaps the slot of block 0 (blA true) or block 2;
		// visibility of that block is not checked.
		return Intersector.overlapConvexPolygons(item.getHitbox(), blocks[blA ? 0 : 2].getHitbox());
	}
	
	/**
	 * Fades the installed block in over 0.5 s and sets its flag on the active maze manager; when
	 * both flags are set, marks the puzzle assembled and slides title1 up 25 units in place of
	 * title0.
	 */
	public void showBlock(boolean blA) {
		if(blA) {
			closeInventory(11);
			blocks[0].setColor(1f, 1f, 1f, 0f);
			blocks[0].setVisible(true);
			blocks[0].addAction(Actions.alpha(1f, 0.5f));
			if(Prefs.DEBUG_MODE) DebugGame.getMazeManager().blockAInst = true;
			else GdxGame.getMazeManager().blockAInst = true;
		} else {
			closeInventory(12);
			blocks[2].setColor(1f, 1f, 1f, 0f);
			blocks[2].setVisible(true);
			blocks[2].addAction(Actions.alpha(1f, 0.5f));
			if(Prefs.DEBUG_MODE) DebugGame.getMazeManager().blockBInst = true;
			else GdxGame.getMazeManager().blockBInst = true;
		}
		MazeManager manager = Prefs.DEBUG_MODE ? DebugGame.getMazeManager() : GdxGame.getMazeManager();
		if(manager.blockAInst && manager.blockBInst) {
			assembled = true;
			title0.setVisible(false);
			title1.moveBy(0f, -25f);
			title1.setVisible(true);
			title1.addAction(Actions.moveBy(0f, 25f, 1.2f, Interpolation.swingOut));
		}
	}
	
	/**
	 * Unlocks the exit, then after 0.2 s moves each block back by MOVE_BY, undoing the outward
	 * offsets. Block 0 arrives at 0.6 s, shakes the content and lights altBlockA; block 1 lights
	 * altBlockB; at 0.8 s title2 replaces title1.
	 */
	private void enableGears() {
		MazeManager manager = Prefs.DEBUG_MODE ? DebugGame.getMazeManager() : GdxGame.getMazeManager();
		manager.setExitUnlocked(true);
		GdxAssets.playSound("sound/mech_done.ogg");
		addAction(Actions.sequence(
				Actions.delay(0.2f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						blocks[0].addAction(Actions.sequence(
								Actions.moveBy(MOVE_BY, -MOVE_BY, 0.4f),
								Actions.run(new Runnable() {
									@Override
									public void run() {
										quake();
										altBlockA.addAction(Actions.alpha(1f, 0.3f));
									}
								})));
						blocks[1].addAction(Actions.sequence(
								Actions.moveBy(-MOVE_BY, -MOVE_BY, 0.4f),
								Actions.run(new Runnable() {
									@Override
									public void run() {
										altBlockB.addAction(Actions.alpha(1f, 0.3f));
									}
								})));
						blocks[2].addAction(Actions.moveBy(MOVE_BY, MOVE_BY, 0.4f));
						blocks[3].addAction(Actions.moveBy(-MOVE_BY, MOVE_BY, 0.4f));
					}
				}),
				Actions.delay(0.6f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						title1.setVisible(false);
						title2.moveBy(0f, -25f);
						title2.setVisible(true);
						title2.addAction(Actions.moveBy(0f, 25f, 1.2f, Interpolation.swingOut));
					}
				})));
	}
	
	/**
	 * Twelve 0.03 s jolts (0.36 s in all); the x and y moves each sum to zero, so the content ends
	 * where it began.
	 */
	private void quake() {
		content.addAction(Actions.sequence(
				Actions.moveBy(4f, 0f, 0.03f),
				Actions.moveBy(-8f, 4f, 0.03f),
				Actions.moveBy(4f, -4f, 0.03f),
				Actions.moveBy(-4f, 4f, 0.03f),
				Actions.moveBy(8f, 0f, 0.03f),
				Actions.moveBy(-4f, -4f, 0.03f),
				Actions.moveBy(4f, 0f, 0.03f),
				Actions.moveBy(-8f, 4f, 0.03f),
				Actions.moveBy(4f, -4f, 0.03f),
				Actions.moveBy(-4f, 4f, 0.03f),
				Actions.moveBy(8f, 0f, 0.03f),
				Actions.moveBy(-4f, -4f, 0.03f)
				));
	}
	
	/**
	 * Turning a block also turns linked ones: 0 turns 1 and 3, 1 turns 2, 2 turns 1 and 3, 3 turns
	 * 0. From the start (2, 7, 1, 5), clicking block 1 gives (2, 0, 2, 5).
	 */
	private void blockClick(int num) {
		if(!actionsLocked) {
			// Locked until the 0.2 s turn ends, so clicks cannot stack turns.
			actionsLocked = true;
			GdxAssets.playMechRotation();
			blocks[num].addAction(Actions.sequence(
					Actions.rotateBy(-45f, 0.2f),
					Actions.run(new Runnable() {
						@Override
						public void run() {
							// If solved, actionsLocked stays true and no further clicks are
							// accepted.
							if(isCorrectPosition()) enableGears();
							else actionsLocked = false;
						}
					})));
			// Step counts change at once; the rotations, all started together, finish as the check
			// above runs.
			updateBlockPos(num);
			switch(num) {
			
			case 0:
				blocks[1].addAction(Actions.rotateBy(-45f, 0.2f));
				blocks[3].addAction(Actions.rotateBy(-45f, 0.2f));
				updateBlockPos(1);
				updateBlockPos(3);
				break;
				
			case 1:
				blocks[2].addAction(Actions.rotateBy(-45f, 0.2f));
				updateBlockPos(2);
				break;
				
			case 2:
				blocks[1].addAction(Actions.rotateBy(-45f, 0.2f));
				blocks[3].addAction(Actions.rotateBy(-45f, 0.2f));
				updateBlockPos(1);
				updateBlockPos(3);
				break;
				
			case 3:
				blocks[0].addAction(Actions.rotateBy(-45f, 0.2f));
				updateBlockPos(0);
				break;
				
			}
		}
	}
	
	private void updateBlockPos(int num) {
		int pos = positions[num];
		pos++;
		// Wraps 7 back to 0, so eight clicks return a block to its step.
		if(pos == 8) pos = 0;
		positions[num] = pos;
	}
	
	private boolean isCorrectPosition() {
		boolean ok = false;
		// False until assembled; then true only when all four blocks are at step 0.
		if(assembled) {
			for(int i = 0; i < positions.length; i++) {
				if(positions[i] != 0) return ok;
			}
			ok = true;
		}
		return ok;
	}
}
