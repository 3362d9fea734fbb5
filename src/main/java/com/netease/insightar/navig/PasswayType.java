/*
 * Package-private enum pairing four constants with int codes 0 to 3, read through getValue.
 */
package com.netease.insightar.navig;

enum PasswayType {
	PASSWAY_NONE(0),
	PASSWAY_STAIR(1),
	PASSWAY_ESCALATOR(2),
	PASSWAY_ELEVATOR(3);
	
	private final int state;
	PasswayType(int state) {
        this.state = state;
    }
	public int getValue() {
        return state;
    }
}
