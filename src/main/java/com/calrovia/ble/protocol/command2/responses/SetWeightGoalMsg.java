/*
 * Weight-goal reply pairing a user number with a goal weight held as a double; it exposes only
 * getters.
 */
package com.calrovia.ble.protocol.command2.responses;

/**
 * 设置体重目标
 *
 */
public class SetWeightGoalMsg {
	private int userNum;
	private double goalWeight;

	public int getUserNum() {
		return userNum;
	}

	public double getGoalWeight() {
		return goalWeight;
	}

	@Override
	public String toString() {
		return "A6SetWeightGoalMsg{" +
				"userNum=" + userNum +
				", goalWeight=" + goalWeight +
				'}';
	}
}
