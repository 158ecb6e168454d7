/*
 * Builds one room variant from a shared atlas: a background scaled by 1.25, then one of four
 * decoration sets picked by the node's room subtype, then placement of three action actors from
 * the base frame. Each set places arcs, lit animated lamps or unlit lamp sprites, and a hero seen
 * from behind. Subtypes 0 and 1 also create a thought bubble, which ready spawns only if it
 * exists. A subtype outside 0 to 3 leaves only the background.
 */
package com.dravorio.stages;

import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.SimpleActor;
import com.dravorio.actors.SimpleAnimatedActor;
import com.dravorio.actors.Think;
import com.dravorio.comix.GdxAssets;
import com.dravorio.utils.Loc;
import com.dravorio.utils.MazeNode;

public class Level_1_Room_0 extends RoomFrame {
	/**
	 * Assigned only by decorSubType_0 and decorSubType_1, and otherwise left null.
	 */
	private Think think;
	
	public Level_1_Room_0(Viewport viewport, MazeNode node) {
		super(viewport, node);
	}

	/**
	 * Two face arcs, two mirrored side arcs, a column and two lit lamps, with the hero scaled to
	 * 0.6.
	 */
	private void decorSubType_3() {
		TextureAtlas a = GdxAssets.getManager().get("data/room_0.txt");
		
		Actor centerArc = new SimpleActor(a.findRegion("arc_0_face"));
		centerArc.setPosition(480, 290);
		
		Actor centerArc2 = new SimpleActor(a.findRegion("arc_3_face"));
		centerArc2.setPosition(452, 265);
		
		Actor leftArc = new SimpleActor(a.findRegion("arc_3_side"));
		leftArc.setPosition(15, 245);
		
		Actor column = new SimpleActor(a.findRegion("column", 0));
		column.setPosition(290, 0);
		
		// Copying the region before flipping leaves the original atlas region unflipped for the
		// left arc.
		TextureRegion tr = new TextureRegion(a.findRegion("arc_3_side"));
		tr.flip(true, false);
		Actor rightArc = new SimpleActor(tr);
		rightArc.setPosition(958, 238);
		
		Array<TextureRegion> faceFrames = new Array<TextureRegion>();
		// Uses the lamp frames with indices 9, 10 and 11.
		for (int i = 9; i < 12; i++) {
			faceFrames.add(a.findRegion("lamp", i));
		}
		
		SimpleAnimatedActor lamp_0 = new SimpleAnimatedActor(0.1f, faceFrames, PlayMode.LOOP_REVERSED);
		lamp_0.setPosition(375, 490);
		lamp_0.setOrigin(Align.center);
		lamp_0.setScale(0.8f);
		lamp_0.start();
		
		// Both lamps share one frame array but run in opposite play modes, so they flicker out of
		// step.
		SimpleAnimatedActor lamp_1 = new SimpleAnimatedActor(0.1f, faceFrames, PlayMode.LOOP);
		lamp_1.setPosition(780, 490);
		lamp_1.setOrigin(Align.center);
		lamp_1.setScale(0.8f);
		lamp_1.start();
		
		SimpleActor hero = new SimpleActor(a.findRegion("gg_back"));
		hero.setPosition(540, -20);
		hero.setScale(0.6f);
		
		// Order of adding sets the draw order: later actors draw on top, so the hero covers
		// everything.
		content.addActor(centerArc);
		content.addActor(centerArc2);
		content.addActor(leftArc);
		content.addActor(rightArc);
		content.addActor(column);
		content.addActor(lamp_0);
		content.addActor(lamp_1);
		content.addActor(hero);
	}

	/**
	 * Mirrored side arcs, a face arc, a column and two unlit lamp sprites, with no animation.
	 */
	private void decorSubType_2() {
		TextureAtlas a = GdxAssets.getManager().get("data/room_0.txt");
		
		Actor leftArc = new SimpleActor(a.findRegion("arc_2_side"));
		leftArc.setPosition(58, 215);
		// The origin is set to the center before scaling so each arc grows around its middle, not
		// its lower-left corner.
		leftArc.setOrigin(Align.center);
		leftArc.setScale(1.1f, 1.2f);
		
		TextureRegion tr = new TextureRegion(a.findRegion("arc_2_side"));
		tr.flip(true, false);
		Actor rightArc = new SimpleActor(tr);
		rightArc.setPosition(988, 198);
		rightArc.setOrigin(Align.center);
		rightArc.setScale(1.1f);
		
		Actor centerArc = new SimpleActor(a.findRegion("arc_2_face"));
		centerArc.setPosition(450, 315);
		centerArc.setOrigin(Align.center);
		centerArc.setScale(1, 1.1f);
		
		Actor column = new SimpleActor(a.findRegion("column", 1));
		column.setPosition(848, 265);
		
		Actor lamp_0 = new SimpleActor(a.findRegion("no_light", 0));
		lamp_0.setPosition(40, 450);
		
		Actor lamp_1 = new SimpleActor(a.findRegion("no_light", 1));
		lamp_1.setPosition(407, 485);
		lamp_1.setOrigin(Align.center);
		lamp_1.setScale(0.9f);
		
		SimpleActor hero = new SimpleActor(a.findRegion("gg_back"));
		hero.setPosition(330, -50);
		hero.setScale(0.6f);
		
		content.addActor(leftArc);
		content.addActor(centerArc);
		content.addActor(column);
		content.addActor(rightArc);
		content.addActor(lamp_0);
		content.addActor(lamp_1);
		content.addActor(hero);
	}

	/**
	 * The left lamp uses frames 0 to 2, the right lamp uses flipped copies of the same frames, and
	 * the center lamp uses frames 3 to 5. There is also an unlit lamp, a barrel and a swaying
	 * hero.
	 */
	private void decorSubType_1() {
		TextureAtlas a = GdxAssets.getManager().get("data/room_0.txt");
		
		Array<TextureRegion> sideFramesLeft = new Array<TextureRegion>();
		for (int i = 0; i < 3; i++) {
			sideFramesLeft.add(a.findRegion("lamp", i));
		}
		
		SimpleAnimatedActor lamp_0 = new SimpleAnimatedActor(0.1f, sideFramesLeft, PlayMode.LOOP);
		lamp_0.setPosition(-15, 490);
		lamp_0.start();
		
		Array<TextureRegion> sideFramesRight = new Array<TextureRegion>();
		for (int i = 0; i < 3; i++) {
			TextureRegion tr = new TextureRegion(a.findRegion("lamp", i));
			tr.flip(true, false);
			sideFramesRight.add(tr);
		}
		
		SimpleAnimatedActor lamp_1 = new SimpleAnimatedActor(0.1f, sideFramesRight, PlayMode.LOOP_REVERSED);
		lamp_1.setPosition(876, 470);
		lamp_1.setOrigin(Align.center);
		lamp_1.setScale(0.75f);
		lamp_1.start();
		
		Array<TextureRegion> faceFrames = new Array<TextureRegion>();
		for (int i = 3; i < 6; i++) {
			faceFrames.add(a.findRegion("lamp", i));
		}
		SimpleAnimatedActor lamp_2 = new SimpleAnimatedActor(0.1f, faceFrames, PlayMode.LOOP);
		lamp_2.setPosition(397, 520);
		lamp_2.start();
		
		Actor lamp_3 = new SimpleActor(a.findRegion("no_light", 3));
		lamp_3.setPosition(800, 520);
		
		Actor leftArc = new SimpleActor(a.findRegion("arc_0_side"));
		leftArc.setPosition(115, 198);
		
		TextureRegion tr = new TextureRegion(a.findRegion("arc_0_side"));
		tr.flip(true, false);
		Actor rightArc = new SimpleActor(tr);
		rightArc.setPosition(1005, 185);
		
		Actor centerArc = new SimpleActor(a.findRegion("arc_1_face"));
		centerArc.setPosition(475, 288);
		
		Actor barrel = new SimpleActor(a.findRegion("barrel"));
		barrel.setPosition(755, 260);
		
		SimpleActor hero = new SimpleActor(a.findRegion("gg_back"));
		hero.setPosition(300, -420);
		// The hero moves 10 px left over 2.6 s and back over 2.6 s, repeating forever, which is a
		// 5.2 s cycle.
		hero.addAction(Actions.forever(Actions.sequence(Actions.moveBy(-10, 0, 2.6f), Actions.moveBy(10, 0, 2.6f))));
		
		think = new Think(Loc.getString("think_0"));
		think.setPosition(510, 480);
		
		content.addActor(leftArc);
		// Added before the right arc so the arc draws over this lamp.
		content.addActor(lamp_1);
		content.addActor(rightArc);
		content.addActor(centerArc);
		content.addActor(lamp_0);
		content.addActor(lamp_2);
		content.addActor(lamp_3);
		content.addActor(barrel);
		content.addActor(hero);
		content.addActor(think);
	}

	/**
	 * A pentagram, mirrored side arcs, four lit lamps and a smaller hero at scale 0.5.
	 */
	private void decorSubType_0() {
		TextureAtlas a = GdxAssets.getManager().get("data/room_0.txt");
		
		Actor pentagram = new SimpleActor(a.findRegion("penta"));
		// Subtracting half the width centers the pentagram on x = 640.
		pentagram.setPosition(640 - pentagram.getWidth() / 2, 75);
		
		Actor leftArc = new SimpleActor(a.findRegion("arc_1_side"));
		leftArc.setPosition(80, 210);
		
		TextureRegion tr = new TextureRegion(a.findRegion("arc_1_side"));
		tr.flip(true, false);
		Actor rightArc = new SimpleActor(tr);
		rightArc.setPosition(995, 195);
		
		Array<TextureRegion> sideFramesLeft = new Array<TextureRegion>();
		for (int i = 6; i < 9; i++) {
			sideFramesLeft.add(a.findRegion("lamp", i));
		}
		SimpleAnimatedActor lamp_0 = new SimpleAnimatedActor(0.1f, sideFramesLeft, PlayMode.LOOP);
		lamp_0.setPosition(10, 480);
		lamp_0.start();
		
		Array<TextureRegion> sideFramesRight = new Array<TextureRegion>();
		for (int i = 6; i < 9; i++) {
			tr = new TextureRegion(a.findRegion("lamp", i));
			tr.flip(true, false);
			sideFramesRight.add(tr);
		}
		
		SimpleAnimatedActor lamp_1 = new SimpleAnimatedActor(0.1f, sideFramesRight, PlayMode.LOOP_REVERSED);
		// Places the lamp's right edge at x = 1265.
		lamp_1.setPosition(1265 - lamp_1.getWidth(), 470);
		lamp_1.start();
		
		Array<TextureRegion> faceFrames = new Array<TextureRegion>();
		for (int i = 9; i < 12; i++) {
			faceFrames.add(a.findRegion("lamp", i));
		}
		SimpleAnimatedActor lamp_2 = new SimpleAnimatedActor(0.1f, faceFrames, PlayMode.LOOP_REVERSED);
		lamp_2.setPosition(400, 515);
		lamp_2.setOrigin(Align.center);
		lamp_2.setScale(0.8f);
		lamp_2.start();
		
		// Shares the face frames with lamp_2 but plays forward, so the two lamps are not in sync.
		SimpleAnimatedActor lamp_3 = new SimpleAnimatedActor(0.1f, faceFrames, PlayMode.LOOP);
		lamp_3.setPosition(745, 515);
		lamp_3.setOrigin(Align.center);
		lamp_3.setScale(0.8f);
		lamp_3.start();
		
		SimpleActor hero = new SimpleActor(a.findRegion("gg_back"));
		hero.setPosition(280, 20);
		hero.setScale(0.5f);
		
		think = new Think(Loc.getString("think_1"));
		think.setPosition(390, 470);
		
		content.addActor(pentagram);
		content.addActor(leftArc);
		content.addActor(rightArc);
		content.addActor(lamp_0);
		content.addActor(lamp_1);
		content.addActor(lamp_2);
		content.addActor(lamp_3);
		content.addActor(hero);
		content.addActor(think);
	}

	@Override
	public void populate() {
		// The base frame populates first. The background and decorations are added afterwards and
		// the base frame's action actors are then placed.
		super.populate();
		TextureAtlas a = GdxAssets.getManager().get("data_na/room_1.atlas");
		
		SimpleActor back = new SimpleActor(a.findRegion("room"));
		back.setScale(1.25f);
		content.addActor(back);
		
		// There is no default case, so any other subtype adds no decorations and leaves think
		// null.
		switch (node.roomSubType) {
		case 0: 
			decorSubType_0();
			break;
		case 1: 
			decorSubType_1();
			break;
		case 2: 
			decorSubType_2();
			break;
		case 3: 
			decorSubType_3();
			break;
		}
		
		// The first action sits at x = 150, the second is centered on x = 644 (640 minus half its
		// width, plus 4), and the third has its right edge at x = 1130.
		actions[0].setPosition(150, 440);
		actions[1].setPosition(640 - actions[1].getWidth() / 2 + 4, 340);
		actions[2].setPosition(1130 - actions[2].getWidth(), 440);
	}
	
	@Override
	public void ready() {
		super.ready();
		// Only subtypes 0 and 1 create a thought bubble, so the null check skips the others.
		if (think != null) {
			think.spawn();
		}
	}

}
