/*
 * Builds a fixed-size, non-touchable panel: a RectangleBlock filled with BACK_COLOR behind a
 * wrapping, centred Label. setText later swaps the label's text without resizing the panel or the
 * label.
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

/**
 * ActionBlock's look without its button: visible at once, wrapped centred text. The mid-grey
 * background keeps both white text and [BLACK] markup readable.
 */
public class InfoBlock extends Group {

    private static final Color BACK_COLOR = new Color(0.5f, 0.5f, 0.55f, 1);

    private Label text;

    public InfoBlock(float width, float height, String text, BitmapFont font) {
        setSize(width, height);
        setTouchable(Touchable.disabled);

        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = font;
        this.text = new Label(text, labelStyle);
        this.text.setWrap(true);
        this.text.setAlignment(Align.center);
        // The label is inset 10 on every side, so a 600 x 140 block leaves a 580 x 120 text area.
        this.text.setSize(width - 20, height - 20);
        this.text.setPosition(10, 10);

        // The background is added before the label so it is drawn beneath it.
        addActor(new RectangleBlock(width, height, BACK_COLOR));
        addActor(this.text);
    }

    public void setText(String text) {
        this.text.setText(text);
    }
}
