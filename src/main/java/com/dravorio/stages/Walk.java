/*
 * Builds a scene from a background scaled by 5/4 in the content group and a frame group, sized to
 * the frame image, that holds the frame and BlackBars of matching size at (120, BOTTOM + 7).
 */
package com.dravorio.stages;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.BlackBars;
import com.dravorio.actors.SimpleActor;
import com.dravorio.comix.GdxAssets;
import com.dravorio.comix.GdxViewport;
import com.dravorio.utils.MazeNode;

public class Walk extends SimpleFrame {
    public Walk(Viewport viewport, MazeNode node) {
        super(viewport, node);
    }

    @Override
    public void populate() {
        TextureAtlas atlas = GdxAssets.getManager().get("data_na/room_6.atlas");

        Actor back = new SimpleActor(atlas.findRegion("walk_back"));
        back.setScale(5/4f);

        Group frameGroup = new Group();
        Actor frame = new SimpleActor(atlas.findRegion("walk_frame"));
        frameGroup.setSize(frame.getWidth(), frame.getHeight());
        frameGroup.setPosition(120, GdxViewport.BOTTOM+7);
        BlackBars borders = new BlackBars(frameGroup.getWidth(), frameGroup.getHeight());
        frameGroup.addActor(frame);
        frameGroup.addActor(borders);

        content.addActor(back);
        super.populate();
        // Added after super.populate(), so the frame group comes after whatever that call adds in
        // the stage's child order.
        addActor(frameGroup);
    }
}
