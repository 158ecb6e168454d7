/*
 * Runs a knight-move puzzle on a 3x4 board of ChessCell actors and, once it is solved, reveals a
 * valve the player can pick up. populate builds the board, links each cell to the cells a knight's
 * move away, puts the horse on the top-left cell, and hides the whole puzzle if the maze manager
 * already marks it solved. A click on an available cell animates the horse there and destroys the
 * cell it left, and restartPuzzle brings every cell and the horse back. The shared flags locked
 * and started, together with current, decide which clicks are obeyed while animations run.
 */
package com.dravorio.stages;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.ActionBlock;
import com.dravorio.actors.ChessCell;
import com.dravorio.actors.InfoBlock;
import com.dravorio.actors.Inventory;
import com.dravorio.actors.SimpleActor;
import com.dravorio.actors.SimpleRectangle;
import com.dravorio.comix.GdxAssets;
import com.dravorio.comix.GdxGame;
import com.dravorio.comix.GdxViewport;
import com.dravorio.debug.DebugGame;
import com.dravorio.utils.Loc;
import com.dravorio.utils.MazeNode;
import com.dravorio.utils.Prefs;

public class HorseRoom extends UIFrame {
	/**
	 * Indexed [row][column], with row 0 at the top (y = 569) and each later row one cell height
	 * lower.
	 */
	private ChessCell[][] field;
	private ActionBlock leftButton;
	private Actor horse;
	/**
	 * The cell the horse stands on; it changes only when a move or restart animation finishes.
	 */
	private ChessCell current;
	/**
	 * Set by the first accepted move and cleared by restartPuzzle, so restart is ignored until at
	 * least one move has been made.
	 */
	private boolean started;
	/**
	 * True while a move or restart animation runs. It stays true for good once the puzzle is
	 * solved, because that branch never clears it, or when the room opens already solved.
	 */
	private boolean locked;
	/**
	 * Added after the valve, so it covers the valve until givePrize fades it out.
	 */
	private SimpleRectangle black;
	private Actor valve;
	private InfoBlock infoBlock;
	
	public HorseRoom(Viewport viewport, MazeNode node) {
		super(viewport, node);
	}

	@Override
	public void populate() {
		BitmapFont fnt = GdxAssets.getFont();
		
		TextureAtlas naAtlas = GdxAssets.getManager().get("data_na/room_13.atlas");
		TextureAtlas a = GdxAssets.getManager().get("data/room_3.txt");
		
		SimpleActor back = new SimpleActor(naAtlas.findRegion("chess_back"));
		back.setScale(1.25f);
		content.addActor(back);
		
		// Goes back to CthulhuRoom through the debug game when Prefs.DEBUG_MODE is set, and
		// through GdxGame otherwise.
		leftButton = new ActionBlock(240, 40, Loc.getString("back"), fnt) {
			@Override
			public void clicked() {
				super.clicked();
				if (Prefs.DEBUG_MODE) {
					DebugGame.self().switchRight(new CthulhuRoom(HorseRoom.this.getViewport(), null));
				} else {
					GdxGame.self().switchRight(new CthulhuRoom(HorseRoom.this.getViewport(), null));
				}
			}
		};
		leftButton.setPosition(1250 - leftButton.getWidth(), GdxViewport.BOTTOM + 30);
		addActor(leftButton);
		
		final SimpleActor restart = new SimpleActor(a.findRegion("restart_button"));
		restart.setPosition(981, 394);
		// The restart image is fully transparent and only shows for 0.1 s fades while it is
		// pressed, because touchDown fades it in and touchUp fades it out.
		restart.addAction(Actions.alpha(0));
		restart.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				restart.clearActions();
				restart.addAction(Actions.alpha(1, 0.1f));
				return super.touchDown(event, x, y, pointer, button);
			}
			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				restart.clearActions();
				restart.addAction(Actions.alpha(0, 0.1f));
				super.touchUp(event, x, y, pointer, button);
			}
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// The sound plays on every click, even when the restart is ignored because a move
				// is running or nothing has been moved yet.
				GdxAssets.playSound("sound/horse_reset.ogg");
				if (!locked && started) {
					locked = true;
					restartPuzzle();
				}
			}
		});
		content.addActor(restart);
		
		valve = new SimpleActor(a.findRegion("valve"));
		valve.setPosition(640 - valve.getWidth() / 2, 480 - valve.getHeight() / 2, Align.center);
		valve.moveBy(10, -95);
		content.addActor(valve);
		
		// Touch is disabled so the rectangle never takes input.
		black = new SimpleRectangle(710, 540, new Color(0, 0, 0, 1));
		black.setTouchable(Touchable.disabled);
		black.setPosition(205, 211);
		content.addActor(black);
		
		field = new ChessCell[3][4];
		float y = 569;
		ChessCell cell = null;
		// Cells are laid out left to right from x = 204, each one placed at the previous x plus
		// its width.
		for (int i = 0; i < 3; i++) {
			float x = 204;
			for (int j = 0; j < 4; j++) {
				final ChessCell cl = cell = new ChessCell() {
					@Override
					public void clicked() {
						super.clicked();
						GdxAssets.playHorseClick();
						clickOn(this);
					}
				};
				cl.setPosition(x, y);
				content.addActor(cl);
				field[i][j] = cl;
				x += cl.getWidth();
			}
			// Row spacing uses the height of the last cell made in the row.
			y -= cell.getHeight();
		}
		
		// Each list holds every knight move that stays on the board. For example, from [0][0], two
		// rows down and one column right gives [2][1], and one row down and two right gives
		// [1][2]. Every link is also listed in the opposite direction, as [2][1] lists [0][0].
		field[0][0].availableMoves.add(field[2][1]);
		field[0][0].availableMoves.add(field[1][2]);
		
		field[0][1].availableMoves.add(field[2][0]);
		field[0][1].availableMoves.add(field[2][2]);
		field[0][1].availableMoves.add(field[1][3]);
		
		field[0][2].availableMoves.add(field[1][0]);
		field[0][2].availableMoves.add(field[2][1]);
		field[0][2].availableMoves.add(field[2][3]);
		
		field[0][3].availableMoves.add(field[2][2]);
		field[0][3].availableMoves.add(field[1][1]);
		
		field[1][0].availableMoves.add(field[0][2]);
		field[1][0].availableMoves.add(field[2][2]);
		
		field[1][1].availableMoves.add(field[0][3]);
		field[1][1].availableMoves.add(field[2][3]);
		
		field[1][2].availableMoves.add(field[0][0]);
		field[1][2].availableMoves.add(field[2][0]);
		
		field[1][3].availableMoves.add(field[0][1]);
		field[1][3].availableMoves.add(field[2][1]);
		
		field[2][0].availableMoves.add(field[0][1]);
		field[2][0].availableMoves.add(field[1][2]);
		
		field[2][1].availableMoves.add(field[0][0]);
		field[2][1].availableMoves.add(field[0][2]);
		field[2][1].availableMoves.add(field[1][3]);
		
		field[2][2].availableMoves.add(field[0][1]);
		field[2][2].availableMoves.add(field[0][3]);
		field[2][2].availableMoves.add(field[1][0]);
		
		field[2][3].availableMoves.add(field[0][2]);
		field[2][3].availableMoves.add(field[1][1]);
		
		horse = new SimpleActor(a.findRegion("horse"));
		// Centers the horse on the cell. clickOn and restartPuzzle use the same formula for their
		// targets.
		horse.setPosition(field[0][0].getX() + field[0][0].getWidth() / 2 - horse.getWidth() / 2,
				field[0][0].getY() + field[0][0].getHeight() / 2 - horse.getHeight() / 2);
		horse.setOrigin(Align.center);
		horse.setTouchable(Touchable.disabled);
		content.addActor(horse);
		field[0][0].stepIn(horse);
		current = field[0][0];
		
		super.populate();
		
		infoBlock = new InfoBlock(1080, 35, Loc.getString("horse_title"), GdxAssets.getFont());
		infoBlock.setPosition(7, GdxViewport.TOP - infoBlock.getHeight() - 7);
		addActor(infoBlock);
		
		// The solved flag is read from whichever game object matches the debug setting, the same
		// choice the valve pickup uses when it writes the flag.
		boolean horseSolved;
		if (Prefs.DEBUG_MODE) {
			horseSolved = DebugGame.getMazeManager().horseSolved;
		} else {
			horseSolved = GdxGame.getMazeManager().horseSolved;
		}
		// Once the valve has been taken, the puzzle, the cover, the title and the valve are
		// hidden, and locked stops any cell clicks.
		if (horseSolved) {
			valve.setVisible(false);
			infoBlock.setVisible(false);
			black.setVisible(false);
			horse.setVisible(false);
			locked = true;
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 4; j ++) {
					field[i][j].setVisible(false);
				}
			}
		}
	}
	
	/**
	 * Called with locked already set by the restart listener. That flag stays set until the horse
	 * is back on [0][0].
	 */
	private void restartPuzzle() {
		started = false;
		
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 4; j++) {
				field[i][j].reset();
			}
		}
		
		GdxAssets.playHorseCell();
		GdxAssets.playHorseMove();
		float tX = field[0][0].getX() + field[0][0].getWidth() / 2 - horse.getWidth() / 2;
		float tY = field[0][0].getY() + field[0][0].getHeight() / 2 - horse.getHeight() / 2;
		// Scales up for 0.1 s, slides horizontally for 0.4 s, then vertically for 0.4 s, and
		// scales back for 0.1 s, which is an L-shaped path of 1.0 s in total.
		horse.addAction(Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 0.1f), Actions.moveTo(tX, horse.getY(), 0.4f),
				Actions.moveTo(tX, tY, 0.4f), Actions.scaleTo(1, 1, 0.1f),  Actions.run(new Runnable() {
					@Override
					public void run() {
						field[0][0].stepIn(horse);
						current = field[0][0];
						locked = false;
					}
				})));
	}

	/**
	 * Clicks are dropped while locked or when the cell reports it is not available.
	 */
	private void clickOn(final ChessCell cell) {
		if (!locked) {
			if (cell.isAvailable()) {
				locked = true;
				started = true;
				
				current.clearHorseLink();
				// The old cell is destroyed 0.1 s later, while current still points to it, because
				// current is only reassigned at the end of the horse's 1.0 s animation.
				addAction(Actions.sequence(Actions.delay(0.1f), Actions.run(new Runnable() {
					@Override
					public void run() {
						GdxAssets.playHorseCell();
						current.destroy();
					}
				})));
				
				GdxAssets.playHorseMove();
				float tX = cell.getX() + cell.getWidth() / 2 - horse.getWidth() / 2;
				float tY = cell.getY() + cell.getHeight() / 2 - horse.getHeight() / 2;
				horse.addAction(Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 0.1f), Actions.moveTo(tX, horse.getY(), 0.4f),
						Actions.moveTo(tX, tY, 0.4f), Actions.scaleTo(1, 1, 0.1f), Actions.run(new Runnable() {
					@Override
					public void run() {
						// Runs after the 0.1 s destroy step has already fired, so solved sees the
						// cell just left as destroyed.
						current.stepOut();
						cell.stepIn(horse);
						current = cell;
						
						// When solved, locked is left true so no further moves can start.
						if (solved()) {
							givePrize();
						} else {
							locked = false;	
						}
					}
				})));
			}
		}
	}
	
	/**
	 * The black cover waits 0.2 s, then hides the title, destroys the last cell and fades the
	 * horse. After another 0.7 s the cover fades over 0.8 s, so the valve only becomes clickable
	 * about 1.7 s after solving.
	 */
	private void givePrize() {
		GdxGame.self().unlockAchievement("ACHIEVEMENT_ID_PLACEHOLDER");
		
		black.addAction(Actions.sequence(Actions.delay(0.2f), Actions.run(new Runnable() {
			@Override
			public void run() {
				GdxAssets.playSound("sound/horse_reveal.ogg");
				
				infoBlock.setVisible(false);
				
				current.destroy();
				horse.addAction(Actions.alpha(0, 0.2f));
			}
		}), Actions.delay(0.7f), Actions.alpha(0, 0.8f), Actions.run(new Runnable() {
			@Override
			public void run() {
				valve.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						super.clicked(event, x, y);
						GdxAssets.playSound("sound/inv_pick.ogg");
						// A z-index of 1000 lifts the valve above its siblings while it flies to
						// the inventory position. Clearing the listeners makes the pickup happen
						// only once.
						valve.setZIndex(1000);
						valve.clearListeners();
						valve.addAction(Actions.sequence(Actions.parallel(Actions.moveTo(995, GdxViewport.TOP - 150, 0.5f),
								Actions.scaleTo(0.4f, 0.4f, 0.5f)), Actions.visible(false)));
						// Setting horseSolved makes populate hide the finished puzzle the next
						// time this room is built.
						Inventory.content.add(MazeNode.TREASURE_VALVE_1);
						
						if (Prefs.DEBUG_MODE) {
							DebugGame.getMazeManager().horseSolved = true;
						} else {
							GdxGame.getMazeManager().horseSolved = true;
						}
					}
				});
			}
		})));
	}

	/**
	 * Counts cells that are not destroyed and returns false as soon as a second one is found. With
	 * 12 cells, true means 11 were destroyed and only the horse's cell remains, so every cell has
	 * been visited.
	 */
	private boolean solved() {
		int left = 0;
		
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 4; j++) {
				if (!field[i][j].isDestroyed()) {
					left++;
					if (left > 1) {
						return false;
					}
				}
			}
		}
		return true;
	}
	
	@Override
	public void ready() {
		super.ready();
		leftButton.spawn();
	}

}
