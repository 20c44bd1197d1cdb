/*
 * Screen-display setting holding an ordered list of contents and a per-content on/off map. Both
 * start null until their setters run.
 */
package com.calrovia.component.device.model.setting;

import com.calrovia.component.device.constant.setting.LSScreenContent;

import java.util.List;
import java.util.Map;

/**
 * 屏显设置
 */
public class ScreenContentSetting extends DeviceSetting2 {

  /**
   * 屏显列表
   */
  private List<LSScreenContent> screenContents;

  /**
   * 屏显开关
   */
  private Map<LSScreenContent, Boolean> contentStates;

  public void setScreenContents(List<LSScreenContent> screenContents) {
    this.screenContents = screenContents;
  }

  public void setContentStates(Map<LSScreenContent, Boolean> contentStates) {
    // Stores the caller's map as given, without creating or copying one.
    this.contentStates = contentStates;
  }
}
