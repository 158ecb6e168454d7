/*
 * A tappable scene2d block made of an inner group that holds a RectangleBlock background, a
 * wrapped centred label and an optional icon. Every block starts hidden. spawn plays a sound and
 * slides the block up into view, and drop slides it down and hides it. The touch listener darkens
 * and shrinks the inner group while it is pressed, restores it on release or on exit, and forwards
 * presses and clicks to the overridable touchDown and clicked hooks. blink starts a timed colour
 * toggle that act advances frame by frame.
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.dravorio.comix.GdxAssets;

public class ActionBlock extends Group {

    /**
     * Background colours for the idle, pressed and blinking looks, applied through
     * RectangleBlock.setBackgroundColor.
     */
    private static final Color DEFAULT_COLOR = new Color(0.38039216f, 0.75686276f, 0.8627451f, 1);
    private static final Color PRESSED_COLOR = new Color(0.3137255f, 0.5921569f, 0.67058825f, 1);
    private static final Color BLINK_COLOR = new Color(0.7058824f, 0.8235294f, 0.92156863f, 1);


    /**
     * Number of colour switches in one blink, with 0.1 s per switch, so about 0.8 s in total.
     * Because blink starts from the blink colour, odd switches paint BLINK_COLOR and even ones
     * paint DEFAULT_COLOR, so the 8th switch leaves the idle colour.
     */
    private static final int BLINK_TOTAL_SWITCH = 8;
    /**
     * Inner group that receives the press scaling and is hidden by setEnabled, while the outer
     * group and any other children stay visible.
     */
    private Group button;
    private Label buttonText;
    private RectangleBlock buttonBack;

    private int blinkCounter;
    private float blinkTimer;
    private boolean blinking;
    /**
     * True when the next blink switch should paint DEFAULT_COLOR.
     */
    private boolean defaultColor;

    public ActionBlock(float width, float height, String text, BitmapFont font, Actor icon) {
        init(width, height, text, font);
        // The icon is made untouchable so it never becomes the hit target. It is added after the
        // label, so it draws on top of it.
        icon.setTouchable(Touchable.disabled);
        button.addActor(icon);
    }

    public ActionBlock(float width, float height, String text, BitmapFont font) {
        init(width, height, text, font);
    }

    private void init(float width, float height, String text, BitmapFont font) {
        // Hidden until spawn is called.
        setVisible(false);

        button = new Group();
        setSize(width, height);
        // Places the block at 0,0, so callers must position it after construction.
        setBounds(0, 0, width, height);
        button.setSize(width, height);
        button.setBounds(0, 0, width, height);
        // Centre origin makes the 0.9 press scale shrink the button toward its middle rather than
        // toward its corner.
        button.setOrigin(Align.center);

        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = font;
        buttonText = new Label(text, labelStyle);
        buttonText.setWrap(true);
        buttonText.setAlignment(Align.center);
        // Insets the text by 10 units on each side. For example, a 200x60 block gets a 180x40
        // wrapping area.
        buttonText.setSize(width - 20, height - 20);
        buttonText.setPosition(10, 10);

        buttonBack = new RectangleBlock(width, height, DEFAULT_COLOR);

        // The background is added before the label so that the label draws over it.
        button.addActor(buttonBack);
        button.addActor(buttonText);
        addActor(button);

        button.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                buttonBack.setBackgroundColor(PRESSED_COLOR);
                // The parameter named button shadows the field, so the outer instance is named
                // explicitly.
                ActionBlock.this.button.setScale(0.9f);
                ActionBlock.this.touchDown();
                // The super call's result decides whether the listener tracks this touch, which
                // the later touchUp and clicked callbacks depend on.
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                buttonBack.setBackgroundColor(DEFAULT_COLOR);
                ActionBlock.this.button.setScale(1);
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                // Dragging off the button restores the idle look before release, so it never stays
                // shrunk.
                super.exit(event, x, y, pointer, toActor);
                buttonBack.setBackgroundColor(DEFAULT_COLOR);
                ActionBlock.this.button.setScale(1);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                ActionBlock.this.clicked();
            }
        });
    }


    public void setText(String text) {
        buttonText.setText(text);
    }

    /**
     * Only the inner button is hidden. Children added straight to this group, such as the variants
     * in ExpandableActionBlock, stay visible.
     */
    public void setEnabled(boolean enabled) {
        button.setVisible(enabled);
    }


    public void spawn() {
        GdxAssets.playAction();
        // Drops the block 20 units and then animates it back up by 20 over 0.6 s, so it ends where
        // it was before the call.
        moveBy(0, -20);
        setVisible(true);
        addAction(Actions.moveBy(0, 20, 0.6f, Interpolation.swingOut));
    }

    public void drop() {
        // Moves the block 80 units down over 0.3 s and then hides it. The block is left 80 units
        // below its previous position.
        addAction(Actions.sequence(
                Actions.moveBy(0, -80, 0.3f),
                Actions.visible(false)
                ));
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // The timer counts down by the frame delta and is reset to 0.1 rather than carried over,
        // so one long frame produces only one switch.
        if (blinking) {
            blinkTimer -= delta;
            if (blinkTimer <= 0) {
                buttonBack.setBackgroundColor(defaultColor ? DEFAULT_COLOR : BLINK_COLOR);
                defaultColor = !defaultColor;
                blinkTimer = 0.1f;
                blinkCounter++;
                if (blinkCounter == BLINK_TOTAL_SWITCH) {
                    blinking = false;
                }
            }
        }
    }

    /**
     * Restarts the blink from the beginning even when one is already running. The first colour
     * change comes 0.1 s later, not at once.
     */
    public void blink() {
        defaultColor = false;
        blinkTimer = 0.1f;
        blinkCounter = 0;
        blinking = true;
    }

    /**
     * Click hook: the base version plays the click sound, so overrides call super to keep it.
     */
    public void clicked() {
        GdxAssets.playClick();
    }

    /**
     * Press hook with an empty body, called on each touchDown before the listener's own handling.
     */
    public void touchDown() {

    }
}
