package com.calrovia.commonlogic.logicmanager;

/**
 * 处理请求结果接口
 */
public interface Delegate {

}
