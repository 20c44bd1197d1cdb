/*
 * Receives a TopListThumbInfo ArrayList or an error message and code; ThumbCallback declares the
 * same two method signatures.
 */
package com.calrovia.component.groupmanager.manager.callback.common;

import com.calrovia.component.groupmanager.database.module.TopListThumbInfo;
import com.calrovia.commonlogic.logicmanager.Delegate;

import java.util.ArrayList;

/**
 * 加载点赞列表
 */
public interface ThumbListCallback extends Delegate {
    void onThumbsLoaded(ArrayList<TopListThumbInfo> thumbs);

    void onError(String errorMsg, int code);
}
