package com.calrovia.component.groupmanager.manager.callback.common;

/**
 * 空的通知接口
 */
public interface EmptyMarker {

}
