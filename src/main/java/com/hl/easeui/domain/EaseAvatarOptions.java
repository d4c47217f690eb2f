/*
 * Holds four int settings for drawing avatars (shape, border width, border colour and corner
 * radius), exposed only through getters.
 */
package com.hl.easeui.domain;

/**
 * How avatars are drawn; 0 means "not set" for each value.
 */
public class EaseAvatarOptions {
    private int avatarShape;
    private int avatarBorderWidth;
    private int avatarBorderColor;
    private int avatarRadius;

    public int getAvatarShape() {
        return avatarShape;
    }

    public int getAvatarBorderWidth() {
        return avatarBorderWidth;
    }

    public int getAvatarBorderColor() {
        return avatarBorderColor;
    }

    public int getAvatarRadius() {
        return avatarRadius;
    }
}
