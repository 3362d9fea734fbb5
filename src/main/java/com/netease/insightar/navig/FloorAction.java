/*
 * Package-private enum pairing three constants with int codes 0 to 2, read through getValue.
 */
package com.netease.insightar.navig;

enum FloorAction {
	FLOOR_UPSTAIRS(0),
	FLOOR_DOWNSTAIRS(1),
	FLOOR_SAMEFLOOR(2);
	
	private final int state;
	FloorAction(int state) {
        this.state = state;
    }
	public int getValue() {
        return state;
    }
}
