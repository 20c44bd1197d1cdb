package com.calrovia.commonlogic.logicmanager;

/**
 * 监听引用类
 */
class ObserverRef {
	/** 对象 */
	private Object object;

	/**
	 * 设置观察者对象
	 * 
	 * @param object 观察者
	 */
	public ObserverRef(Object object) {
		// Stores the given object as is; null is accepted and filtered out by getObservers.
		this.object = null;

		this.object = object;
	}

	/**
	 * 获取观察者对象
	 * 
	 * @return Object 观察者
	 */
	public Object getObject() {
		return object;
	}

}
