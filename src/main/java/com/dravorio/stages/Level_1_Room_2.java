/*
 * Calls RoomFrame.populate() first, which builds the exits, then draws the backdrop and the
 * subtype's prop into content and places the three exits. ready() spawns the thought bubble after
 * RoomFrame's own ready work.
 */
package com.dravorio.stages;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.SimpleActor;
import com.dravorio.actors.Think;
import com.dravorio.comix.GdxAssets;
import com.dravorio.utils.Loc;
import com.dravorio.utils.MazeNode;

/**
 * Level 1 decor room with its own backdrop and one prop per roomSubType (0 to 3); subtype 0 also
 * has a thought bubble. Any other subtype gets only the backdrop.
 */
public class Level_1_Room_2 extends RoomFrame {
	private Think think;

	public Level_1_Room_2(Viewport viewport, MazeNode node) {
		super(viewport, node);
	}

	@Override
	public void populate() {
		// Must run before the exits are positioned below, because the actions array is created
		// there.
		super.populate();
		TextureAtlas back = GdxAssets.getManager().get("data_na/room_3.atlas");
		TextureAtlas a = GdxAssets.getManager().get("data/room_0.txt");

		SimpleActor room = new SimpleActor(back.findRegion("room_2"));
		room.setScale(1.25f);
		content.addActor(room);

		Actor prop = null;
		switch (node.roomSubType) {
		case 0:
			prop = new SimpleActor(a.findRegion("no_light", 3));
			think = new Think(Loc.getString("think_2"));
			think.setPosition(510, 480);
			break;
		case 1:
			prop = new SimpleActor(a.findRegion("trash", 0));
			break;
		case 2:
			prop = new SimpleActor(a.findRegion("barrel"));
			break;
		case 3:
			prop = new SimpleActor(a.findRegion("column", 1));
			break;
		}
		if (prop != null) {
			// Props are centred on x 640 and stand 100 units up; a 200-wide prop starts at x 540.
			prop.setPosition(640 - prop.getWidth() / 2, 100);
			content.addActor(prop);
		}
		// think stays null for every subtype but 0, so no bubble is added here or spawned in
		// ready().
		if (think != null) {
			content.addActor(think);
		}

		// Setting three positions assumes three links, which MazeManager gives every room.
		actions[0].setPosition(50, 480);
		actions[1].setPosition(550, 520);
		actions[2].setPosition(1030, 480);
	}

	@Override
	public void ready() {
		super.ready();
		if (think != null) {
			think.spawn();
		}
	}
}
