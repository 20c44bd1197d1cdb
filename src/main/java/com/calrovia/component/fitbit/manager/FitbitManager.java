/*
 * Singleton entry point for the Fitbit integration: it reads a login-page URL pattern from an XML
 * config once, builds request objects for token and log operations, and hands them to sendRequest
 * from the base manager. Replies come back through processSuccessResponse or processFailResponse,
 * which both run the base handling first and then funnel into processResponse. That method picks a
 * branch by the type of the original request and calls the delegate only if it implements the
 * matching callback interface; any other delegate gets no call.
 */
package com.calrovia.component.fitbit.manager;

import android.content.Intent;
import android.text.TextUtils;

import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.commonlogic.logicmanager.Delegate;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;
import com.calrovia.component.fitbit.callback.RevokeCallback;
import com.calrovia.component.fitbit.callback.SleepLogCallback;
import com.calrovia.component.fitbit.callback.TokenCallback;
import com.calrovia.component.fitbit.callback.WeightGoalCallback;
import com.calrovia.component.fitbit.callback.WeightLogCallback;
import com.calrovia.component.fitbit.constance.Scope;
import com.calrovia.component.fitbit.protocol.LSLoadTokenRequest;
import com.calrovia.component.fitbit.protocol.LSLoadTokenResponse;
import com.calrovia.component.fitbit.protocol.LSLogSleepRequest;
import com.calrovia.component.fitbit.protocol.LSLogWeightGoalsRequest;
import com.calrovia.component.fitbit.protocol.LSLogWeightRequest;
import com.calrovia.component.fitbit.protocol.LSRefreshTokenRequest;
import com.calrovia.component.fitbit.protocol.LSRefreshTokenResponse;
import com.calrovia.component.fitbit.protocol.LSRevokeTokenRequest;
import com.calrovia.foundation.config.XmlConfigReader;
import com.calrovia.util.DateUtils2;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FitbitManager extends BaseAppLogicManager
{
	/**
	 * Config file read once by loadUrl; the LoginPageUrl attribute of its first Fitbit element
	 * becomes baseUrl.
	 */
	private static final String XML_PATH = "config/FitbitCfg.xml";
	private static final String XML_KEY_FITBIT = "Fitbit";
	private static final String XML_KEY_URL = "LoginPageUrl";
	/**
	 * Volatile so the double-checked locking in shareManager publishes a fully constructed
	 * instance.
	 */
	private static volatile FitbitManager manager;
	/**
	 * Format pattern for the login page, or an empty string when the config could not supply one;
	 * fixed for the life of the singleton.
	 */
	private final String baseUrl;

	private FitbitManager()
	{
		baseUrl = loadUrl();
	}

	/**
	 * 获取加载登陆页的url
	 * 
	 * @return
	 */
	private String loadUrl()
	{
		// Any failure leaves s empty: a null document, no Fitbit element, or a missing attribute
		// (the null urlNode throws inside the try and the exception is only printed).
		Document document = XmlConfigReader.loadDocument(XML_PATH);
		String s = "";

		if (document != null) {
			NodeList list = document.getElementsByTagName(XML_KEY_FITBIT);

			if (list != null && list.getLength() >= 1) {
				try {
					Node node = list.item(0);
					Node urlNode = node.getAttributes().getNamedItem(XML_KEY_URL);
					s = urlNode.getNodeValue();
				}
				catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		return s;
	}

	public static FitbitManager shareManager()
	{
		// The unsynchronized first check skips locking once the instance exists; the second check
		// inside the lock stops two threads from each constructing one.
		if (manager == null) {
			synchronized (FitbitManager.class) {
				if (manager == null) {
					manager = new FitbitManager();
				}
			}
		}

		return manager;
	}

	public String getLoginPageUrl(String clientId, String callback, List<Scope> scopes)
	{
		String scopeString;
		if (scopes != null && !scopes.isEmpty()) {
			// TextUtils.join uses each constant's toString, which is its name, not its value
			// field; so [Sleep, Heartrate] becomes "Sleep%20Heartrate" and then
			// "sleep%20heartrate".
			scopeString = TextUtils.join("%20", scopes).toLowerCase();
		}
		else {
			// With no scopes given, nine scope names are requested, joined by plus signs instead
			// of %20.
			scopeString = "sleep+settings+nutrition+activity+social+heartrate+profile+weight+location";
		}

		// baseUrl receives clientId, callback and the scope string as its format arguments in that
		// order; an empty baseUrl yields an empty URL.
		return String.format(baseUrl, clientId, callback, scopeString);
	}


	public void getToken(String clientId, String clientSecret, TokenCallback callback)
	{
		LSLoadTokenRequest request = new LSLoadTokenRequest(clientId, clientSecret);
		sendRequest(request, callback);
	}


	public void refreshToken(TokenCallback callback)
	{
		LSRefreshTokenRequest request = new LSRefreshTokenRequest();
		sendRequest(request, callback);
	}


	public void revokeToken(String accessToken, RevokeCallback callback)
	{
		LSRevokeTokenRequest request = new LSRevokeTokenRequest(accessToken);
		sendRequest(request, callback);
	}


	public void logWeight(String userId, String accessToken, float weight, long timeInMillis, WeightLogCallback callback)
	{
		// Splits the formatted timestamp on whitespace and takes the first two tokens as date and
		// time; a result without whitespace would make dateTime[1] throw
		// ArrayIndexOutOfBoundsException.
		String[] dateTime = DateUtils2.formatDateTime(timeInMillis).split("\\s+");
		String date = dateTime[0];
		String time = dateTime[1];
		LSLogWeightRequest request = new LSLogWeightRequest(userId, accessToken, weight, date, time);
		sendRequest(request, callback);
	}


	public void logWeightGoal(String userId, String accessToken, long timeInMillis, float weight, float goal, WeightGoalCallback callback)
	{
		String date = DateUtils2.formatDate(timeInMillis);
		// Pattern ".00" with US symbols always writes two decimals and a dot, with no forced
		// leading zero: 70.5 becomes "70.50" and 0.5 becomes ".50".
		DecimalFormat format = new DecimalFormat(".00", DecimalFormatSymbols.getInstance(Locale.US));
		// weight goes in as the request's startWeight and goal as its weight, matching the
		// constructor's parameter order.
		LSLogWeightGoalsRequest request = new LSLogWeightGoalsRequest(userId, accessToken, date,
				format.format(weight), format.format(goal));
		sendRequest(request, callback);
	}


	public void logSleep(String userId, String accessToken, long time, long duration, SleepLogCallback callback)
	{
		// time is given in seconds
		DateFormat format = DateUtils2.getDateFormat("yyyy-MM-dd HH:mm");
		String dateTime = DateUtils2.format(format, time * 1000);

		// The pattern contains one space, so the split gives the date and an HH:mm start time;
		// duration is passed through unchanged.
		String[] dateTimeArray = dateTime.split("\\s+");
		String date = dateTimeArray[0];
		String startTime = dateTimeArray[1];

		LSLogSleepRequest request = new LSLogSleepRequest(userId, accessToken, date, startTime, duration);
		sendRequest(request, callback);
	}


	private void processResponse(ProtocolResponse rsp, Delegate delegate, String id, Intent intent)
	{
		// Each branch expects the reply object for its request type to be the matching response
		// class; the casts below depend on that pairing.
		if (rsp.getmRequest() instanceof LSLoadTokenRequest) {
			if (delegate != null && delegate instanceof TokenCallback) {
				TokenCallback callback = (TokenCallback) delegate;
				if (rsp.isSucceed()) {
					LSLoadTokenResponse response = (LSLoadTokenResponse) rsp;
					callback.onSuccess(response.getAccessToken(), response.getOpenId());
				}
				else {
					callback.onFail(rsp.getErrorCode(), rsp.getErrorMsg());
				}
			}
		}
		else if (rsp.getmRequest() instanceof LSRefreshTokenRequest) {
			if (delegate != null && delegate instanceof TokenCallback) {
				TokenCallback callback = (TokenCallback) delegate;
				if (rsp.isSucceed()) {
					LSRefreshTokenResponse response = (LSRefreshTokenResponse) rsp;
					callback.onSuccess(response.getAccessToken(), response.getOpenId());
				}
				else {
					callback.onFail(rsp.getErrorCode(), rsp.getErrorMsg());
				}
			}
		}
		else if (rsp.getmRequest() instanceof LSRevokeTokenRequest) {
			if (delegate != null && delegate instanceof RevokeCallback) {
				RevokeCallback callback = (RevokeCallback) delegate;
				if (rsp.isSucceed()) {
					callback.onSuccess();
				}
				else {
					callback.onFail(rsp.getErrorCode(), rsp.getErrorMsg());
				}
			}
		}
		else if (rsp.getmRequest() instanceof LSLogWeightRequest) {
			if (delegate != null && delegate instanceof WeightLogCallback) {
				WeightLogCallback callback = (WeightLogCallback) delegate;
				// Log requests judge success by mRet, which BaseFitbitJSONResponse.parse sets to
				// 200 when the body parses as JSON, rather than by isSucceed.
				if (rsp.getmRet() == 200) {
					callback.onSuccess();
				}
				else {
					callback.onFail(rsp.getErrorCode(), rsp.getErrorMsg());
				}
			}
		}
		else if (rsp.getmRequest() instanceof LSLogWeightGoalsRequest) {
			if (delegate != null && delegate instanceof WeightGoalCallback) {
				WeightGoalCallback callback = (WeightGoalCallback) delegate;
				if (rsp.getmRet() == 200) {
					callback.onSuccess();
				}
				else {
					callback.onFail(rsp.getErrorCode(), rsp.getErrorMsg());
				}
			}
		}
		else if (rsp.getmRequest() instanceof LSLogSleepRequest) {
			if (delegate != null && delegate instanceof SleepLogCallback) {
				SleepLogCallback callback = (SleepLogCallback) delegate;
				if (rsp.getmRet() == 200) {
					callback.onSuccess();
				}
				else {
					callback.onFail(rsp.getErrorCode(), rsp.getErrorMsg());
				}
			}
		}
	}


	@Override
	protected void processSuccessResponse(ProtocolResponse rsp, Delegate delegate, String id, Intent intent)
	{
		// Base handling runs first, then the same dispatcher that failures use, so each branch
		// itself tells success from failure.
		super.processSuccessResponse(rsp, delegate, id, intent);
		processResponse(rsp, delegate, id, intent);
	}


	@Override
	protected void processFailResponse(ProtocolResponse rsp, Delegate delegate, String id, Intent intent)
	{
		super.processFailResponse(rsp, delegate, id, intent);
		processResponse(rsp, delegate, id, intent);
	}
}
