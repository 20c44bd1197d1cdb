package com.calrovia.commonlogic.logicmanager;

import android.content.Intent;

import com.calrovia.commonlogic.db.DbExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 管理器基础类
 */
public abstract class BaseLogicManager {

	/** 请求成功 */
	protected static final int REQUEST_SUCCESS = 0;
	/** 请求失败 */
	protected static final int REQUEST_FAIL = -1;
	/** 请求进度更新 */
	protected static final int REQUEST_PROCESS = 1;

	/** 回调队列 */
	protected OperationTable mOperationTable = new OperationTable();
	/** 监听者 */
	protected ObserverPool mObserverPool;

	/* 获取管理器名称 , return 管理器名称*/
	private String getCategoryName() {
		// The runtime subclass name is the category, so each concrete manager's operations are
		// grouped separately.
		return getClass().getName();
	}

	/**
	 * 保存回调
	 * 
	 * @param delegate 回调
	 * 
	 * @return 回调对象
	 */
	protected Operation saveDelegate(Delegate delegate) {
		return saveDelegate(delegate, null);
	}

	/**
	 * 保存回调
	 * 
	 * @param delegate 回调
	 * @param message 系统显示消息
	 * 
	 * @return 回调对象
	 */
	protected Operation saveDelegate(Delegate delegate, String message) {
		return saveDelegate(delegate, message, null);
	}

	/**
	 * 保存回调
	 * 
	 * @param delegate 回调
	 * @param message 系统显示消息
	 * @param extras 扩展消息
	 * 
	 * @return 回调对象
	 */
	protected Operation saveDelegate(Delegate delegate, String message,
			Intent extras) {
		// Code is always -1; the id is assigned by the table in add.
		Operation operation = new Operation(message, delegate, -1, extras);
		mOperationTable.add(getCategoryName(), operation);

		return operation;
	}

	/**
	 * 根据id查找保存的回调
	 * 
	 * @param id id标识
	 * 
	 * @return 回调对象
	 */
	protected Operation findDelegate(long id) {
		return mOperationTable.get(id);
	}

	/**
	 * 根据id删除回调
	 * 
	 * @param id id标识
	 */
	protected void deleteDelegate(long id) {
		// Removes only within this manager's category.
		mOperationTable.remove(getCategoryName(), id);
	}

	/**
	 * 添加监听
	 * 
	 * @param type 类型
	 * @param observer 监听对象
	 */
	protected void addObserver(String type, Object observer) {
		if (mObserverPool == null) {
			mObserverPool = new ObserverPool();
		}

		// ObserverRef holds a strong reference, so observers stay alive until removed.
		ObserverRef ref = new ObserverRef(observer);
		mObserverPool.add(type, ref);
	}

	/**
	 * 删除监听
	 * 
	 * @param type 类型
	 * @param observer 监听对象
	 */
	protected void removeObserver(String type, Object observer) {
		if (mObserverPool != null) {
			List<ObserverRef> observerRefs = mObserverPool.get(type);

			if (observerRefs != null) {
				ObserverRef deleteObserverRef = null;

				for (ObserverRef ref : observerRefs) {
					Object refobject = ref.getObject();

					// Matches by identity, not equals, and removes only the first match for the
					// type.
					if (observer == refobject) {
						deleteObserverRef = ref;
						break;
					}
				}

				if (deleteObserverRef != null) {
					mObserverPool.remove(type, deleteObserverRef);
				}
			}
		}
	}

	/**
	 * 获取所有监听
	 * 
	 * @param type 类型
	 * 
	 * @return 返回观察者
	 */
	@SuppressWarnings("unchecked")
	protected <T> List<T> getObservers(String type) {
		List<T> oberserverObjects = new ArrayList<T>();

		if (mObserverPool != null) {
			List<ObserverRef> observerRefs = mObserverPool.get(type);

			if (observerRefs != null) {
				for (ObserverRef ref : observerRefs) {
					Object object = ref.getObject();

					// Skips null entries; the returned list is a new copy, so callers may iterate
					// while observers change.
					if (object != null) {
						oberserverObjects.add((T) object);
					}
				}
			}
		}

		return oberserverObjects;
	}

	/**
	 * 移除多个监听
	 * 
	 * @param type 类型
	 */
	protected void removeObservers(String type) {
		if (mObserverPool != null) {
			mObserverPool.clear(type);
		}
	}

	/**
	 * 从所有类型中移除监听
	 * 
	 * @param observer 监听对象
	 */
	protected void removeObserver(Object observer) {
		if (mObserverPool != null) {
			Set<String> keys = mObserverPool.getKeys();

			// removeObserver(key, observer) changes only the lists, not the key set, so iterating
			// the keys here is allowed.
			for (String key : keys) {
				this.removeObserver(key, observer);
			}
		}
	}

	protected boolean runOnDbThread(Runnable r) {
		return DbExecutor.getInstance().post(r);
	}

	protected boolean runOnDbThreadDelay(Runnable r, long delayMillis) {
		return DbExecutor.getInstance().postDelayed(r, delayMillis);
	}
}
