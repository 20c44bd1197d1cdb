/*
 * Setting that lists which sport types the screen shows. The list is stored as given, so later
 * changes the caller makes to it show through.
 */
package com.calrovia.ble.protocol.command2.settings;

import com.calrovia.ble.protocol.model.SportType2;

import java.util.List;

/**
 * 屏幕内容
 */
public class ScreenContent {
	/**
	 * 显示内容列表
	 */
	public final List<SportType2> contentList;

	public ScreenContent(List<SportType2> contentList) {
		this.contentList = contentList;
	}

	@Override
	public String toString() {
		return "A5ScreenContent{" +
				"contentList=" + contentList +
				'}';
	}
}
