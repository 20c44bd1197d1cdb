package com.calrovia.commonlogic.logicmanager;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.calrovia.commonlogic.protocolmanager.ProtocolManagerBase;
import com.calrovia.commonlogic.protocolmanager.ProtocolRequest;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;
import com.calrovia.commonlogic.protocolmanager.RequestDelegate;
import com.calrovia.util.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 通过ProtocolManagerBase与服务器通信的请求的管理基类，主要用于处理服务器返回的数据<br>
 * 方法说明： <ul> <li>sendRequest 发送一个不带回调对象的请求</li> <li>sendRequest 发送一个带回调对象的请求</li>
 * <li>onRequestResult 被ProtocolManagerBase回调，处理成功或失败的结果</li>
 * <li>onRequestProgressHandler 被ProtocolManagerBase回调，处理进度</li>
 * <li>onRequestSuccessHandler 被ProtocolManagerBase回调，处理成功</li>
 * <li>onRequestFailHandler 被ProtocolManagerBase回调，处理失败</li>
 * <li>需要用户实现的两个接口：processSuccessResponse:处理成功的数据,processFailResponse:处理失败的数据 </li> </ul>
 */
public abstract class BaseProtocolLogicManagerImpl extends BaseLogicManager
		implements RequestDelegate {

	/** 请求处理完成发送消息 */
	protected ResponseHandler mLogicManagerHandler = new ResponseHandler(this);
	/** 响应对象 */
	protected Map<String, ProtocolResponse> mResponseMap = new HashMap<String, ProtocolResponse>();

	/** 请求对象 */
	private static final String REQUEST_OBJECT_REQUEST = "request";
	/** 请求当前值 */
	private static final String REQUEST_OBJECT_CURRENT = "current";
	/** 请求总数 */
	private static final String REQUEST_OBJECT_COUNT = "count";
	/** 请求响应 */
	private static final String REQUEST_OBJECT_RESPONSE = "response";
	/** 请求回调 */
	private static final String REQUEST_OBJECT_OPERATION = "operation";
	/** 调试用TAG */
	private static final String TAG = "BaseProtocolLogicManager";


	/**
	 * Bound to the main looper, so all progress, success and fail callbacks run on the UI thread.
	 */
	public static class ResponseHandler extends Handler {

		/** LogicManager */
		BaseProtocolLogicManagerImpl manager = null;

		public ResponseHandler(BaseProtocolLogicManagerImpl manager) {
			super(Looper.getMainLooper());
			this.manager = manager;
		}

		@Override
		public void handleMessage(Message msg) {

			// msg.obj must be the map built by sendProgressMsg or sendResponseMsg.
			Map<String, Object> objects = (Map<String, Object>) msg.obj;

			String responseKey = (String) objects.get(REQUEST_OBJECT_RESPONSE);
			Long operationId = (Long) objects.get(REQUEST_OBJECT_OPERATION);

			// Progress messages carry no response key, so this lookup and the later remove use a
			// null key and response stays null.
			ProtocolResponse response = manager.mResponseMap.get(responseKey);
			Operation operation = manager.findDelegate(operationId);

			if (response == null) {
				Logger.info(TAG,
						"response is null");
			}

			switch (msg.what) {
			case BaseLogicManager.REQUEST_PROCESS:
				ProtocolRequest request = (ProtocolRequest) objects
						.get(REQUEST_OBJECT_REQUEST);
				Long count = (Long) objects.get(REQUEST_OBJECT_COUNT);
				Long current = (Long) objects.get(REQUEST_OBJECT_CURRENT);

				manager.onRequestProgressHandler(request, operation, count,
						current);
				break;
			case BaseLogicManager.REQUEST_FAIL:
				manager.onRequestFailHandler(response, operation);
				break;
			case BaseLogicManager.REQUEST_SUCCESS:
				manager.onRequestSuccessHandler(response, operation);
				break;
			}

			// Drops the parked response after dispatch so mResponseMap does not keep it.
			manager.mResponseMap.remove(responseKey);
			msg.obj = null;
		}
	}

	/**
	 * 发送请求
	 * 
	 * @param request 请求
	 */
	protected void sendRequest(ProtocolRequest request) {
		sendRequest(request, null);
	}

	/**
	 * 发送请求
	 * 
	 * @param request 请求
	 * @param delegate 处理回调
	 */
	protected void sendRequest(ProtocolRequest request, Delegate delegate) {
		sendRequest(request, delegate, null);
	}

	/**
	 * 发送请求
	 * 
	 * @param request 请求
	 * @param delegate 处理回调
	 * @param message system displayed message
	 */
	protected void sendRequest(ProtocolRequest request, Delegate delegate,
			String message) {
		sendRequest(request, delegate, message, null);
	}

	/**
	 * 发送请求
	 * 
	 * @param request 请求
	 * @param delegate 处理回调
	 * @param message system displayed message
	 * @param extras extra
	 */
	protected void sendRequest(ProtocolRequest request, Delegate delegate,
			String message, Intent extras) {
		// saveDelegate always returns an operation, even for a null delegate, so every request
		// gets an id.
		Operation operation = saveDelegate(delegate, message, extras);
		if (operation != null) {
			request.setmOperationId(operation.getId());
		}

		// Results come back to this manager through RequestDelegate, then are routed by operation
		// id.
		request.setmDelegate(this);
		ProtocolManagerBase.getInstance().sendRequest(request);
	}

	/**
	 * 返回请求
	 * 
	 * @param response 返回
	 * @param success true - 成功，false - 失败
	 */
	private void onRequestResult(ProtocolResponse response, boolean success) {

		// Without the originating request there is no operation id to route by, so the result is
		// only logged.
		if (response.getmRequest() == null) {
			ProtocolManagerBase
					.writeLog("onRequestResult response getmRequest is null:"
							+ response);
			return;
		}

		long operationId = response.getmRequest().getmOperationId();

		Operation operation = findDelegate(operationId);

		// An operation already removed, or never saved, gets no callback.
		if (operation == null) {
			Logger.warn(TAG, "delegate is null, no callback");
			ProtocolManagerBase.writeLog("onRequestResult delegate is null:"
					+ response);
			return;
		}

		// 当前状态里必须回答：把回调处理结果发送到什么线程中去处理！
		sendResponseMsg(response, success, operationId);
	}

	/**
	 * 发送进度消息
	 * 
	 * @param request 请求
	 * @param count 总量
	 * @param current 当前值
	 * @param operationId 操作id
	 */
	private void sendProgressMsg(ProtocolRequest request, long count,
			long current, long operationId) {
		// 发送到主线程
		if (mLogicManagerHandler != null) {
			Map<String, Object> objects = new HashMap<String, Object>();
			objects.put(REQUEST_OBJECT_COUNT, count);
			objects.put(REQUEST_OBJECT_CURRENT, current);
			objects.put(REQUEST_OBJECT_REQUEST, request);
			objects.put(REQUEST_OBJECT_OPERATION, operationId);

			Message msg = mLogicManagerHandler.obtainMessage(REQUEST_PROCESS,
					objects);
			mLogicManagerHandler.sendMessage(msg);
		}
	}

	/**
	 * 发送成功或失败消息
	 * 
	 * @param response 返回
	 * 
	 * @param success 是否成功
	 * @param operationId 操作id
	 */
	private void sendResponseMsg(ProtocolResponse response, boolean success,
			long operationId) {
		// 发送到主线程
		if (mLogicManagerHandler != null) {
			// Keyed by operation id, so two results for the same id before dispatch overwrite each
			// other.
			String responseKey = String.format("response-%s",
					String.valueOf(operationId));
			// The response is parked in the map and only its key travels in the message.
			mResponseMap.put(responseKey, response);

			Map<String, Object> objects = new HashMap<String, Object>();
			objects.put(REQUEST_OBJECT_RESPONSE, responseKey);
			objects.put(REQUEST_OBJECT_OPERATION, operationId);

			Message msg = mLogicManagerHandler.obtainMessage(
					success ? REQUEST_SUCCESS : REQUEST_FAIL, objects);
			mLogicManagerHandler.sendMessage(msg);
		}
	}

	
	/**
	 * 接收请求进度
	 */
	public void onRequestProgress(ProtocolRequest request, long count,
			long current) {
		// Progress is forwarded only while the operation is still registered.
		long operationId = request.getmOperationId();

		Operation operation = findDelegate(operationId);

		if (operation == null) {
			Logger.warn(TAG, "delegate is null, no callback");
			return;
		}

		sendProgressMsg(request, count, current, operationId);

	}

	/**
	 * 接收请求进度
	 * 
	 * @param request 请求
	 * @param operation 回调对象信息
	 * @param count 总量
	 * @param current 当前值
	 */
	protected void onRequestProgressHandler(ProtocolRequest request,
			Operation operation, long count, long current) {
		if (operation != null) {
			this.processProgressResponse(request, operation.getDelegate(),
					count, current);
		} else {
			Logger.warn(TAG, "operation is null!");
		}
	}
	
	/**
	 * {@inheritDoc} 接收请求成功返回
	 */
	@Override
	public void onRequestSuccess(ProtocolResponse response) {
		onRequestResult(response, true);
	}

	/**
	 * 接收请求成功返回
	 * 
	 * @param response 返回
	 * @param operation 回调对象信息
	 */
	protected void onRequestSuccessHandler(ProtocolResponse response,
			Operation operation) {
		if (operation != null) {
			processSuccessResponse(response, operation.getDelegate(),
					operation.getMessage(), operation.getIntent());

			// Removed after a success or failure callback, so later results for the same id are
			// dropped; progress does not remove it.
			deleteDelegate(operation.getId());
		}
	}

	/**
	 * {@inheritDoc} 接收请求失败返回
	 */
	@Override
	public void onRequestFail(ProtocolResponse response) {

		if (response != null) {
			Logger.error(TAG,
					String.format("%s error response received: %s", response
							.getClass().getSimpleName(), response.getmError()));
		}

		// Logging only covers non-null responses, but onRequestResult dereferences response, so a
		// null response throws there.
		onRequestResult(response, false);
	}

	/**
	 * 接收请求失败返回
	 * 
	 * @param response 返回
	 * @param operation 回调对象信息
	 */
	protected void onRequestFailHandler(ProtocolResponse response,
			Operation operation) {
		if (operation != null) {
			processFailResponse(response, operation.getDelegate(),
					operation.getMessage(), operation.getIntent());

			deleteDelegate(operation.getId());
		} else {
			Logger.warn(TAG, "operation is null!");
		}
	}

	/**
	 * 需要用户需要手动进行数据处理
	 * 
	 * @param response 返回
	 * @param delegate 回调
	 * @param message 系统显示消息
	 * @param extras 扩展消息
	 */
	protected abstract void processSuccessResponse(ProtocolResponse response,
			Delegate delegate, String message, Intent extras);

	/**
	 * 需要用户需要手动进行数据处理
	 * 
	 * 
	 * @param response 返回
	 * @param delegate 回调
	 * @param message 系统显示消息
	 * @param extras 扩展消息
	 */
	protected abstract void processFailResponse(ProtocolResponse response,
			Delegate delegate, String message, Intent extras);

	/**
	 * 处理进度回调
	 * 
	 * @param request 请求
	 * @param delegate 回调
	 * @param count 总量
	 * @param current 当前值
	 */
	protected void processProgressResponse(ProtocolRequest request,
			Delegate delegate, long count, long current) {

	}
}
