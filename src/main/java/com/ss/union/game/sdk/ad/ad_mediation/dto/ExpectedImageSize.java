package com.ss.union.game.sdk.ad.ad_mediation.dto;

/**
 * Size of an ad's image, in px.
 */
public class ExpectedImageSize {
    public int width;
    public int height;

    /**
     * Leaves both at 0, the size every DTO starts with.
     */
    public ExpectedImageSize() {
    }

    public ExpectedImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
