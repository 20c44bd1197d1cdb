/*
 * Mutable Serializable holder for a user goal: an int kind from the four constants below plus a
 * float target. A fresh instance starts as STEP with a value of 60000.
 */
package com.calrovia.component.device.model;

import java.io.Serializable;

public class LSUserGoal implements Serializable {

  private static final long serialVersionUID = 8288565804030555706L;

  /**
   * 用户目标.步数
   */
  public static final int STEP = 1;

  /**
   * 用户目标.消耗卡路里
   */
  public static final int CALORIE = 2;

  /**
   * 用户目标.运动距离
   */
  public static final int DISTANCE = 3;

  /**
   * 用户目标.运动量
   */
  public static final int EXERCISE_AMOUNT = 4;

  /**
   * 设置的目标
   */
  private int goal = STEP;

  /**
   * 目标对应的值
   */
  private float value = 60000;

  public int getGoal() {
    return goal;
  }

  public float getValue() {
    return value;
  }

  public void setGoal(int goal) {
    // Any int is stored; nothing checks that it matches one of the four constants.
    this.goal = goal;
  }

  public void setValue(float value) {
    this.value = value;
  }

  @Override
  public String toString() {
    return "LSUserGoal{" + ", goal=" + goal + ", value=" + value + "}";
  }

}
