package com.dravorio.actors;

/**
 * Black bars BAR_SIZE (16) thick framing an image, drawn over it inside its bounds.
 */
public class BlackBars extends FrameBorders {

    private static final int BAR_SIZE = 16;

    public BlackBars(float width, float height) {
        super(width, height, BAR_SIZE);
    }
}
