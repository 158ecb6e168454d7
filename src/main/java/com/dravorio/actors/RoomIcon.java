/*
 * Builds one map tile for a room: a tile image chosen by type, a number label for unknown and
 * visited rooms, an optional mark image drawn beneath the tile, and a point marking the current
 * room. The group takes the size of the tile image, so the label and the point are centred on it.
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.dravorio.comix.GdxAssets;

public class RoomIcon extends Group {

	public static final int TYPE_UNKNOWN = 0;
	public static final int TYPE_VISITED = 1;
	public static final int TYPE_EXIT = 2;
	public static final int TYPE_SHOGGOT = 3;

	public RoomIcon(int num, int type, boolean current, String markRegion) {
		TextureAtlas atlas = GdxAssets.getManager().get("data/room_1.txt");

		String regionName = "unknown_room";
		// Any type not listed keeps the unknown_room image. For example, type 7 gets that image,
		// but it gets no number, because the label is added only for TYPE_VISITED and
		// TYPE_UNKNOWN.
		switch (type) {
			case TYPE_UNKNOWN:
				break;
			case TYPE_VISITED:
				regionName = "visited_room";
				break;
			case TYPE_EXIT:
				regionName = "exit_room";
				break;
			case TYPE_SHOGGOT:
				regionName = "shoggot_room";
				break;
		}
		Actor back = new SimpleActor(atlas.findRegion(regionName));
		setSize(back.getWidth(), back.getHeight());
		setOrigin(Align.center);

		Label.LabelStyle labelStyle = new Label.LabelStyle();
		labelStyle.font = GdxAssets.getFont();

		// The [BLACK] prefix is libGDX colour markup; it colours the number only if the font has
		// markup enabled, and otherwise it is drawn as literal text.
		Label label = new Label("[BLACK]" + num, labelStyle);
		label.setWrap(true);
		label.setAlignment(Align.center);
		label.setSize(getWidth(), getHeight());
		label.setFontScale(1.4f);

		// An empty markRegion means no mark, and a null one throws here. The mark sits at 0,0 and
		// is added before the tile, so it draws beneath it.
		if (!markRegion.equals("")) {
			Actor mark = new SimpleActor(atlas.findRegion(markRegion));
			addActor(mark);
		}

		addActor(back);

		if (type == TYPE_VISITED || type == TYPE_UNKNOWN) {
			addActor(label);
		}

		if (current) {
			Actor p = new SimpleActor(atlas.findRegion("current_point"));
			// The point's top-right corner sits at the tile's centre, and with a top-right origin
			// the 0.85 scale shrinks it toward that centre.
			p.setPosition(getWidth() / 2 - p.getWidth(), getHeight() / 2 - p.getHeight());
			p.setOrigin(Align.topRight);
			p.setScale(0.85f);
			addActor(p);
		}
	}
}
