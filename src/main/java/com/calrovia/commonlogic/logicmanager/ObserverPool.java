package com.calrovia.commonlogic.logicmanager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 观察者池，用于注册监听
 */
class ObserverPool {
	/** 观察者池队列 */
	protected Map<String, List<ObserverRef>> observers;

	/**
	 * Not synchronized; callers must use one thread.
	 */
	public ObserverPool() {
		observers = new HashMap<String, List<ObserverRef>>();
	}

	/**
	 * 添加观察者
	 * 
	 * @param type 监听类型
	 * @param object 观察者引用
	 */
	public void add(String type, ObserverRef object) {
		// Creates the list for a type on first add; the same ref may be added twice.
		List<ObserverRef> refs = get(type);
		if (refs == null) {
			refs = new ArrayList<ObserverRef>();
			observers.put(type, refs);
		}

		refs.add(object);
	}

	/**
	 * 移除观察者
	 * 
	 * @param type 监听类型
	 * @param object 观察者引用
	 */
	public void remove(String type, ObserverRef object) {
		List<ObserverRef> refs = get(type);
		if (refs != null) {
			refs.remove(object);
		}
	}

	/**
	 * 获取监听池对象
	 * 
	 * @param type 类型
	 * 
	 * @return 观察者引用对象
	 */
	public List<ObserverRef> get(String type) {
		return observers.get(type);
	}

	/**
	 * 清除监听池对象
	 * 
	 * @param type 类型
	 */
	public void clear(String type) {
		// Removes the whole type entry, not just its contents.
		observers.remove(type);
	}

	/**
	 * 获取给出观察者关联的key集合
	 * 
	 * @return String集合
	 */
	public Set<String> getKeys() {
		// Returns the live key view, so adding a new type while iterating it throws.
		return observers.keySet();
	}
}
