/*
 * Base logic manager that sends database work to the shared read and write threads of DbExecutor
 * and handles protocol responses common to all requests. Successful responses get no shared
 * handling here. A failed response with return code 401 is turned into a broadcast with action
 * INTENT_TOKENERROR that carries the code under the extra "LSRET".
 */
package com.calrovia.businesslogic.base.logicmanager;

import android.content.Context;
import android.content.Intent;

import com.calrovia.businesslogic.base.logicmanager.executor.DbExecutor;
import com.calrovia.commonlogic.logicmanager.BaseProtocolLogicManagerImpl;
import com.calrovia.commonlogic.logicmanager.Delegate;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;
import com.calrovia.foundation.ApplicationHolder;

/**
 * 整个对象的接口请求委托各个二级的Manager，自己不再处理业务；
 * 但请求、返回共同处理的逻辑需要写在这里
 */
public class BaseAppLogicManager extends BaseProtocolLogicManagerImpl {
	
	/**
	 * Appending the package name makes this action differ between apps built on this code, so
	 * broadcasts sent from here carry an action tied to this package.
	 */
	public static final String INTENT_TOKENERROR = "TOKENERROR" + ApplicationHolder.getPackageName();
	

	// 写库线程
	public void executeWriteDbTask(Runnable task) {
		// All write tasks share one HandlerThread, so they run one at a time in the order they
		// were posted.
		DbExecutor.getInstance().postWrite(task);
	}

	// 延迟任务
	public void executeWriteDbTaskDelay(Runnable task, long time) {
		// time is the delay in milliseconds passed to Handler.postDelayed; the task then waits
		// behind any earlier write tasks.
		DbExecutor.getInstance().postWriteDelayed(task, time);
	}

	// 读库线程
	public void executeReadDbTask(Runnable task) {
		// Reads use a separate thread from writes, so a read can run while a write is still in
		// progress.
		DbExecutor.getInstance().postRead(task);
	}

	// 延迟任务
	public void executeReadDbTaskDelay(Runnable task, long time) {
		DbExecutor.getInstance().postReadDelayed(task, time);
	}

	@SuppressWarnings("rawtypes")
	@Override
	protected void processSuccessResponse(ProtocolResponse response,
			Delegate delegate, String fromClassName, Intent intent) {
	}

	@SuppressWarnings("rawtypes")
	@Override
	protected void processFailResponse(ProtocolResponse response, Delegate delegate,
			String fromClassName, Intent intent) {
		Context context = ApplicationHolder.getApplication().getApplicationContext();
		// Only code 401 is handled; every other failure code falls through with no action. The
		// broadcast is sent through the application context, so it does not depend on any Activity
		// being alive.
		if (response.getmRet() == 401) {
			Intent extraIntent = new Intent();
			extraIntent.setAction(INTENT_TOKENERROR);
			extraIntent.putExtra("LSRET", response.getmRet());
			context.sendBroadcast(extraIntent);
		}
	}


}
