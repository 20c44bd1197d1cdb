/*
 * DeviceSetting2 subtype combining a list of integers with five separate int values. Each field is
 * set on its own, in any order, and the ints default to zero.
 */
package com.calrovia.component.device.model.setting;

import java.util.List;

public class ListAndIntSetting extends DeviceSetting2 {

  private List<Integer> items;

  private int first;

  private int second;

  private int third;

  private int fourth;

  private int fifth;

  public void setItems(List<Integer> items) {
    // Keeps the caller's list reference as given, so later changes to that list show up here.
    this.items = items;
  }

  public void setFirst(int first) {
    this.first = first;
  }

  public void setSecond(int second) {
    this.second = second;
  }

  public void setThird(int third) {
    this.third = third;
  }

  public void setFourth(int fourth) {
    this.fourth = fourth;
  }

  public void setFifth(int fifth) {
    this.fifth = fifth;
  }
}
