/*
 * A UIButton at scale 1 with a wrapping label filling its bounds. It starts invisible; spawn()
 * plays a sound, drops the button 20 units, shows it and lets it swing back up over 0.6 seconds.
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.dravorio.comix.GdxAssets;

/**
 * Hidden image button with a centred label: spawn() shows it, as ActionBlock's does.
 */
public class UITextButton extends UIButton {

    public UITextButton(TextureRegion region, String text) {
        super(region, 1);
        setVisible(false);

        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = GdxAssets.getFont();
        Label label = new Label(text, labelStyle);
        label.setWrap(true);
        label.setAlignment(Align.center);
        // The label takes the button's size, which the super constructor has already set from the
        // region.
        label.setSize(getWidth(), getHeight());
        addActor(label);
    }

    public void spawn() {
        GdxAssets.playAction();
        moveBy(0, -20);
        setVisible(true);
        addAction(Actions.moveBy(0, 20, 0.6f, Interpolation.swingOut));
    }
}
