/*
 * Stand-in for the Polyv SDK's PolyvBitRate: the bit rates, by level.
 */
package com.easefun.polyvsdk;

public enum PolyvBitRate {
	FLUENT(1), HIGH(2), SUPER(3);

	private final int mNum;

	PolyvBitRate(int num) {
		mNum = num;
	}

	public int getNum() {
		return mNum;
	}

	/** Level 1, 2 or 3; null for another. */
	public static PolyvBitRate getBitRate(int level) {
		for (PolyvBitRate bitRate : values()) {
			if (bitRate.mNum == level) {
				return bitRate;
			}
		}
		return null;
	}
}
