package net.quamebex.glznqzd.bean.aEnum;

/**
 * The side of a TextView on which GlideUtils puts a compound drawable.
 */
public enum Direction {
    LEFT, TOP, RIGHT, BOTTOM
}
