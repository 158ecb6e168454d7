/*
 * An ActionBlock that, when built with canExpand, holds two smaller child blocks with localized
 * "shoot" and "go" labels. expand hides its own button and slides the two children out, one above
 * and one below. close slides them back, hides them and re-enables the button. Clicks on the
 * children reach the clickedShoot and clickedGo hooks.
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.dravorio.utils.Loc;

public class ExpandableActionBlock extends ActionBlock {

    /**
     * When false, variants stays null, so expand and close must not be used.
     */
    protected boolean canExpand;
    private boolean expanded;
    private ActionBlock[] variants;

    public ExpandableActionBlock(float width, float height, String text, BitmapFont font, boolean canExpand, int targetRoom) {
        super(width, height, text, font);
        this.canExpand = canExpand;
        if (canExpand) {
            variants = new ActionBlock[2];
            // The 200x60 children start hidden at 0,0 inside this block because ActionBlock's init
            // hides and places them. The "go" label is formatted with targetRoom.
            variants[0] = new ActionBlock(200, 60, Loc.getString("shoot"), font) {
                @Override
                public void clicked() {
                    super.clicked();
                    clickedShoot();
                }
            };
            variants[1] = new ActionBlock(200, 60, String.format(Loc.getString("go"), targetRoom), font) {
                @Override
                public void clicked() {
                    super.clicked();
                    clickedGo();
                }
            };

            addActor(variants[0]);
            addActor(variants[1]);
        }
    }

    public void expand() {
        expanded = true;
        // setEnabled hides only this block's inner button, leaving the children visible.
        // clearActions cancels a pending close so that its final step cannot hide them again.
        setEnabled(false);
        variants[0].clearActions();
        variants[1].clearActions();
        variants[0].setVisible(true);
        // moveTo is absolute within this block, so the children end 40 units above and 40 units
        // below it, whatever position they start from.
        variants[0].addAction(Actions.moveTo(0, 40, 0.3f, Interpolation.swingOut));
        variants[1].setVisible(true);
        variants[1].addAction(Actions.moveTo(0, -40, 0.3f, Interpolation.swingOut));
    }

    public void close() {
        // Does nothing unless expanded. Both slides take 0.2 s, so the step chained on the second
        // child runs after both have returned.
        if (expanded) {
            expanded = false;
            variants[0].clearActions();
            variants[1].clearActions();
            variants[0].addAction(Actions.moveTo(0, 0, 0.2f));
            variants[1].addAction(Actions.sequence(
                    Actions.moveTo(0, 0, 0.2f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            variants[0].setVisible(false);
                            variants[1].setVisible(false);
                            setEnabled(true);
                        }
                    })
            ));
        }
    }

    public void clickedShoot() {

    }

    public void clickedGo() {

    }
}
