/*
 * Handles broadcasts from the JPush SDK. When a message or notification arrives, parseReceivePush
 * reads viewType from the extras JSON and sends the push to the weight, device-unbind, log-upload
 * or message-list logic. It then records the notification id in preferences under that viewType.
 * When a notification is opened, parseOpenPush first clears the notifications stored for its
 * viewType. If a user is logged in, it then starts a screen chosen by viewType.
 * storeNotificationId and cancelStoredNotifications share that preference entry, which holds ids
 * joined by colons.
 */
package gz.calrovia.weidong.logic.push.manager;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.calrovia.commonlogic.protocolmanager.ProtocolManagerBase;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.util.JsonFieldReader;
import com.calrovia.util.Logger;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.challenge.database.module.ChallengeNotifyArticle;
import gz.calrovia.weidong.logic.challenge.manager.JoinChallengeMessageReceiver;
import gz.calrovia.weidong.ui.activity.challenge.ChallengeDetailActivity;
import gz.calrovia.weidong.ui.activity.main.MainActivity;
import gz.calrovia.weidong.ui.activity.weight.WeightConflictActivity;
import gz.calrovia.weidong.ui.activity.weight.WeightMainActivity;
import gz.calrovia.weidong.ui.banner.WebViewActivityBanner;
import gz.calrovia.weidong.utils.PreferenceUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 极光推送接收广播类
 */
public class JPushReceiver extends BroadcastReceiver {
	private final String TAG = JPushReceiver.class.getName();
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
		Log.i("ABEN", "JPushReceiver onReceive extras = " + extras + " intent.getAction() = " + intent.getAction());
		// The registration broadcast needs no work here.
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			// 注册成功的广播无需处理
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())
				|| JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			logPush("JPUSH rectived extra:" + extras);
			// Custom messages and displayed notifications go through the same parsing path.
			parseReceivePush(context, bundle, extras);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
			logPush("JPUSH rectived extra:" + extras);
			parseOpenPush(context, extras, bundle);
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}
	
	private void parseReceivePush(Context context, Bundle bundle, String extras) {
		// Stays true unless a failed unbind or the generic message branch turns it off; only then
		// is the notification id left unrecorded.
		boolean isNeedToStoreNotification = true;
		// Bundle.getInt returns 0 when the id extra is absent, so 0 is what gets stored or cleared
		// then.
		int notifyId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
		
		JSONObject bundleJsonObject = new JSONObject(); 
		// Every extra is copied into a JSON object only so the whole push can be logged; entries
		// JSONObject rejects are skipped silently.
		for (String key : bundle.keySet()) {
			try {
				bundleJsonObject.put(key, bundle.get(key));
			} catch (JSONException e) {
			}
		}
		Log.i("ABEN", "JPushReceiver praseReceivePush bundlejsonObject = " + bundleJsonObject);
		ProtocolManagerBase.writeLog("<font color='blue'> jpush push: <br>"+ bundleJsonObject +"</font>");
		// 收到的消息类型
		String viewType = null;
		if (!TextUtils.isEmpty(extras)) {
			try {
				JSONObject jsonObj = new JSONObject(extras);
				viewType = JsonFieldReader.getString(jsonObj, "viewType");
				// A viewType of "1" is renamed to "weight", so it takes the weight branch and its
				// id is stored under the "weight" key.
				if (viewType.equals("1")) {
					viewType = "weight";
				}
				String notificationTitle = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
				String notificationContent = bundle.getString(JPushInterface.EXTRA_ALERT);
				// Title and alert text come from the bundle, not the extras, and are added to the
				// JSON so the handlers below receive them.
				jsonObj.put("content", notificationContent);
				jsonObj.put("title", notificationTitle);
				Log.i("ABEN", "JPushReceiver praseReceivePush title = " + notificationTitle + " content = " + notificationContent);
				if (viewType.equals("weight-maching")) {
					LogicServices.getInstance().getWeightManager().receivePushConflictWeight(jsonObj, false);
				} else if (viewType.equals("unbind")) {
					boolean isUnbindSuccess = LogicServices.getInstance().getSportDeviceManager().receivePushUnbind(jsonObj, false);
					// Device info is synced after every unbind push, whether or not the unbind
					// succeeded.
					LogicServices.getInstance().getSportDeviceManager().syncDeviceinfo();
					// A failed unbind leaves the notification unrecorded, so opening it later has
					// no stored ids to clear.
					if (!isUnbindSuccess) {
						isNeedToStoreNotification = false;
					}
				} else if (viewType.equals("weight")) {
				} else if (viewType.equals("Logging")) {
					/*** 拿到JPush推送过来的BLE日志提示  */
					LogicServices.getInstance().getFeedbackManager().backgroundUploadBleLog();
				} else { // 看数据类，统一保存到消息列表
					// Any viewType not matched above goes to the message list, and nothing is
					// recorded for it under its viewType.
					LogicServices.getInstance().getMessageManager().receiveMessage(jsonObj, false);
					isNeedToStoreNotification = false;
				}
			} catch (JSONException e) {
				// If extras is not valid JSON, viewType stays null and nothing is stored below.
				e.printStackTrace();
			}
		}

		/**
		 *  退出登录的时候，移除通知栏记录
		 */
		if(CalroviaApplication.getLoginUserId()==0)
			JPushInterface.clearNotificationById(context, notifyId);

		/**
		 *  保存通知ID，待用户点击通知栏时取消同类通知
		 */
		if (isNeedToStoreNotification && !TextUtils.isEmpty(viewType)) {
			// Requires both the flag and a non-empty viewType, so pushes without extras are never
			// recorded.
			storeNotificationId(viewType, notifyId);
		}
	}

	/**
	 * Clears the notifications recorded under viewType. Example: a stored "12:15" splits into 12
	 * and 15, and each is removed from JPush and cancelled in the system NotificationManager. A
	 * piece that isn't an int cancels all of the app's notifications instead. With nothing stored,
	 * all of them are cancelled too.
	 */
	public static void cancelStoredNotifications(Context context, String viewType) {
		String oldNotificationIdStr = PreferenceUtils.getString(viewType, "");
		if (!TextUtils.isEmpty(oldNotificationIdStr)) {
			// The entry is emptied before any cancel, so it is reset even when a piece fails to
			// parse.
			PreferenceUtils.putString(viewType, "");
			String[] notificationIdArray = oldNotificationIdStr.split(":");
			for (String notifyIdStr : notificationIdArray) {
				if (!TextUtils.isEmpty(notifyIdStr)) {
					try {
						int notificationId = Integer.parseInt(notifyIdStr);
						JPushInterface.clearNotificationById(context, notificationId);		

						NotificationManager notificationManager = (NotificationManager) ApplicationHolder
								.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);

						// The system manager is cancelled as well as JPush, so the notification
						// goes away whichever of them posted it.
						notificationManager.cancel(notificationId);;
					} catch (NumberFormatException e) {
						NotificationManager notificationManager = (NotificationManager) ApplicationHolder
								.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
						if (null != notificationManager) {
							notificationManager.cancelAll();
						}
					}
				}
			}
		} else {
			((NotificationManager) ApplicationHolder
					.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		}
	}
	
	/**
	 * Appends the id to the colon-joined list for viewType. An empty entry plus 15 becomes "15",
	 * and "12" plus 15 becomes "12:15". Duplicate ids are not checked.
	 */
	public static void storeNotificationId(String viewType, int notificationId) {
		String oldNotificationIdStr = PreferenceUtils.getString(viewType, "");
		StringBuilder sb = new StringBuilder(oldNotificationIdStr);
		if (!TextUtils.isEmpty(sb.toString())) {
			sb.append(":").append(notificationId);
		} else {
			sb.append(notificationId);
		}
		PreferenceUtils.putString(viewType, sb.toString());
	}
	
	private void parseOpenPush(Context context, String extras, Bundle bundle) {
		try {
			if (extras != null) {
				// The parse here and the getString of viewType below throw JSONException when
				// extras isn't JSON or has no viewType; the catch at the end then ends the method
				// with nothing opened. A null extras also opens nothing.
				JSONObject jsonObj = new JSONObject(extras);
				// 应该是从内推通知中接收到的type值
				String viewType = jsonObj.getString("viewType");
				// 打开的是从内推通知里面发送过来的消息提示
				if (!TextUtils.isEmpty(viewType)) {
					// 取消所有本地保存过的与之相关的通知
					cancelStoredNotifications(context, viewType);
				}
				// Stored notifications are cleared before this check, so they disappear even when
				// no screen is opened.
				if (CalroviaApplication.getLoginUserId() == 0) {
					// 处于未登录状态下不跳转
					return;
				} else {
					// 解析JPush中携带的将要传递给页面的参数
					Intent intent = new Intent();
					// All push extras are forwarded to whichever screen is started.
					intent.putExtras(bundle);
					if (viewType.equals("weight")) {
						intent.setClass(context, WeightMainActivity.class);
					} else if (viewType.equals("weight-maching")) {
						intent.setClass(context, WeightConflictActivity.class);
					} else if (viewType.equals("unbind")) {
						// 跳转到主页吧
						intent.setClass(context, MainActivity.class);
					} else if (viewType.equals("challenge_detailPage")) {
						String strDataJson = jsonObj.optString("data");
						Log.i("ABEN", "JPushReceiver praseOpenPush CHALLENGE_DETAIL_PAGE strDataJson = " + strDataJson);
						if (!TextUtils.isEmpty(strDataJson)) {
							JSONObject dataJson = new JSONObject(strDataJson);
							// optString gives "" when data has no challengeRuleId, and a
							// non-numeric value is swallowed below. Either way the id stays 0 and
							// MainActivity is opened. Example: a rule id of "42" opens
							// ChallengeDetailActivity with challengeRuleId 42.
							String challengeRecordIdStr = dataJson.optString("challengeRuleId");
							long challengeRuleId = 0;
							if (!TextUtils.isEmpty(challengeRecordIdStr)) {
								try {
									challengeRuleId = Long.parseLong(challengeRecordIdStr);
								} catch (Exception e) {
								}
							}
							if(challengeRuleId != 0) {
								intent.putExtra("challengeRuleId", challengeRuleId);
								intent.setClass(context, ChallengeDetailActivity.class);
							} else {
								intent.setClass(context, MainActivity.class);
							}
						} else {
							intent.setClass(context, MainActivity.class);
						}
					} else if(viewType.equals("homePage")) {
						// 跳转到 home页
						intent.setClass(context, MainActivity.class);
						// MainActivity receives an index under extraTagKey: homePage 0, group_main
						// 1, discovery_main 2, mine_main 3.
						intent.putExtra(MainActivity.extraTagKey, 0);
					} else if(viewType.equals("group_main")) {
						// 跳转到 group 页
						intent.setClass(context, MainActivity.class);
						intent.putExtra(MainActivity.extraTagKey, 1);
					} else if(viewType.equals("discovery_main")) {
						// 跳转到discovery页面
						intent.setClass(context, MainActivity.class);
						intent.putExtra(MainActivity.extraTagKey, 2);
						String strDataJson = jsonObj.optString("data");
						if (!TextUtils.isEmpty(strDataJson)) {
							JSONObject dataJson = new JSONObject(strDataJson);
							String title = dataJson.optString("title");
							String url = dataJson.optString("url");
							// Title and url are forwarded only when both are non-empty; otherwise
							// MainActivity opens with just index 2.
							if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(url)) {
								intent.putExtra("title", title);
								intent.putExtra("url", url);
							}
						} else {
							intent.setClass(context, MainActivity.class);
						}
					} else if (viewType.equals("mine_main")) {
						// 跳转到 mine页面
						intent.setClass(context, MainActivity.class);
						intent.putExtra(MainActivity.extraTagKey, 3);
					} else if (viewType.equals("website")) {
						String strDataJson = jsonObj.optString("data");
						if (!TextUtils.isEmpty(strDataJson)) {
							JSONObject dataJson = new JSONObject(strDataJson);
							String title = dataJson.optString("title");
							String url = dataJson.optString("url");
							Log.i("ABEN", "JPushReceiver praseOpenPush title = " + title + " url = " + url);
							if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(url)) {
								// The intent is replaced, so the push extras put on the earlier
								// intent are not carried to the web view.
								intent = WebViewActivityBanner.createIntent(context, title, url);
							} else {
								intent.setClass(context, MainActivity.class);
							}
						} else {
							intent.setClass(context, MainActivity.class);
						}
					} else if (viewType.equals("join_challenge_success_msg")) {
						// 找到挑战记录时跳转到挑战详情页面，否则拉取未读消息
						String challengeRecordIdStr = jsonObj.optString("recordId");
						long challengeRecordId = 0;
						if(!TextUtils.isEmpty(challengeRecordIdStr)) {
							// The recordId is looked up in the local database, and the first
							// matching article supplies the challenge record id.
							List<ChallengeNotifyArticle> articles = DataService.getInstance().getChallengeDAOManager().getNotifyArticlesByRecordId(challengeRecordIdStr);
							if(articles != null && !articles.isEmpty()) {
								challengeRecordId = articles.get(0).getChallengeRecordId();
							}
						}
						if(challengeRecordId != 0) {
							intent.setClass(context, ChallengeDetailActivity.class);
							intent.putExtra("challengeRecordId", challengeRecordId);
						} else {
							// No record was found, so unread messages are fetched and the intent
							// gets no target; nothing is started below.
							LogicServices.getInstance().getMessageManager().fetchUnreadMessageByViewType(viewType);
						}
						// The flag is set whether or not a record was found.
						JoinChallengeMessageReceiver.openDetailPending = true;
					}

					// Only intents with a target class are started, so an unmatched viewType opens
					// nothing.
					if (intent.getComponent() != null) {
						// 没启动MainActivity，从推送消息启动整个应用
						if (CalroviaApplication.getInstance().getTopActivity() != null) {
							CalroviaApplication.getInstance().getTopActivity().startActivity(intent);
						} else {
							// With no activity on top, the receiver's context starts the screen,
							// and Android requires FLAG_ACTIVITY_NEW_TASK when starting an
							// activity from a non-activity context.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						}
					}
				}

			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	private void logPush(String message) {
		// Writes the push through the app Logger under this class's full name.
		Logger.log(TAG, message);
	}
}
