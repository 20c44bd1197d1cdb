package com.calrovia.commonlogic.logicmanager;

import android.content.Intent;

import com.calrovia.util.StringUtils;

/**
 * 请求对应的处理方法对象
 */
public class Operation {
	/** 处理回调 */
	Delegate delegate = null;
	/** 唯一id */
	long id;
	/** 类别code */
	int code = -1;
	/** 系统显示消息 */
	String message = null;
	/** 扩展消息 */
	Intent intent = null;

	/**
	 * 构造
	 * 
	 * @param message 系统显示消息
	 * @param delegate 处理回调
	 * @param code 类别code
	 * @param intent 扩展消息
	 */
	public Operation(String message, Delegate delegate, int code, Intent intent) {
		// The id is left at 0 until OperationTable.add assigns one.
		setMessage(message);
		setDelegate(delegate);
		setCode(code);
		setIntent(intent);

	}

	/**
	 * 获取回调处理功能类
	 * 
	 * @return Delegate 返回功能接口
	 */
	public Delegate getDelegate() {
		return delegate;
	}

	/**
	 * 设置处理回调
	 * 
	 * @param delegate 回调对象
	 */
	public void setDelegate(Delegate delegate) {
		this.delegate = delegate;
	}

	/**
	 * 设置方法类别code
	 * 
	 * @param code 类别code
	 */
	public void setCode(int code) {
		this.code = code;
	}

	/**
	 * 获取对象标识
	 * 
	 * @return long 返回对象标识
	 */
	public long getId() {
		return id;
	}

	/**
	 * 设置对象标识
	 * 
	 * @param id 标识
	 */
	public void setId(long id) {
		this.id = id;
	}

	/**
	 * 获取系统显示消息
	 * 
	 * @return String 返回显示消息
	 */
	public String getMessage() {
		// Never returns null; a null or empty message becomes "", which is also the grouping key
		// in OperationTable.
		return StringUtils.isEmpty(message) ? "" : message;
	}

	/**
	 * 设置系统显示消息
	 * 
	 * @param message 系统显示消息
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * 获取扩展消息
	 * 
	 * @return 返回扩展消息
	 */
	public Intent getIntent() {
		return intent;
	}

	/**
	 * 设置扩展消息
	 * 
	 * @param intent 扩展消息
	 */
	public void setIntent(Intent intent) {
		this.intent = intent;
	}

}
