/*
 * Pairs five constants with int codes 0 to 4, equal to their ordinals, returned by getValue.
 */
package com.netease.insightar.navig;

public enum CrossState {
	CROSS_ON_FLOOR(0),
	CROSS_ON_STAIR(1),
	CROSS_ON_ESCALATOR(2),
	CROSS_ON_ELEVATOR(3),
	CROSS_MAY_REACH(4);
	
	private final int state;
	CrossState(int state) {
		this.state = state;
	}
	public int getValue() {
        return state;
    }
}
