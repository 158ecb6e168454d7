package com.dravorio.actors;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.dravorio.comix.GdxAssets;

/**
 * Image button drawn at the given scale. The group takes the scaled size and keeps scale 1, so
 * callers can pop it with scaleBy. Overrides of clicked() call super to keep the click sound.
 */
public class UIButton extends Group {

    public UIButton(TextureRegion region, float scale) {
        Actor image = new SimpleActor(region);
        image.setScale(scale);
        setSize(image.getWidth() * scale, image.getHeight() * scale);
        setOrigin(Align.center);
        addActor(image);

        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                UIButton.this.clicked();
            }
        });
    }

    public void clicked() {
        GdxAssets.playClick();
    }
}
