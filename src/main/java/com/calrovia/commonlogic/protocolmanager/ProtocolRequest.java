/*
 * Base for one server call: a subclass names the request, and that name looks up the configured
 * URL path and response name through ProtocolLoader. Callers fill a body dictionary, URL
 * parameters and headers; the transport reads them back as a JSON body (dictToBody), a '?' query
 * (formatUrlParams) or an '&'-prefixed fragment (getCustomParamString). Method, request id,
 * operation id, delegate and send time travel with the request for whoever sends it.
 */
package com.calrovia.commonlogic.protocolmanager;

import android.text.TextUtils;

import com.calrovia.commonlogic.config.ProtocolConfig;
import com.calrovia.commonlogic.config.ProtocolInfo;
import com.calrovia.commonlogic.config.ProtocolLoader;
import com.calrovia.util.NumberUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 通信请求请求类
 */
public abstract class ProtocolRequest {
	public static final String PROTOCOL_CHARSET = "utf-8";

	/**
	 * Evaluates to "application/json; charset=utf-8" and is the default content type.
	 */
	public static final String CONTENT_TYPE_JSON = String.format("application/json; charset=%s", PROTOCOL_CHARSET);
	public static final String CONTENT_TYPE_DOWNLOAD_FILE = "content_type_download_file";
	public static final String CONTENT_TYPE_UPLOAD_FILE = "content_type_upload_file";
	
	protected static final int HTTP_GET = 0;
	protected static final int HTTP_POST = 1;
	
	private long sendTime;

	/**
	 * Marks a request that has no id yet; every new request starts with it.
	 */
	static int INVALID_REQUEST_ID = -1; 
	// 请求名称,跟Protocol_CONFIG里的name一一对应
	protected String mRequestName;
	protected String mContentType = CONTENT_TYPE_JSON;

	protected long mOperationId;
	
	protected int mMethod = HTTP_GET; //获取数据的方式

	protected int mRequestID = INVALID_REQUEST_ID; //发起请求的ID
	protected Map<String, String> mUrlParams = new HashMap<String, String>();
	protected Map<String, Object> mDataDict = new HashMap<String, Object>();
	protected RequestDelegate mDelegate;
	protected Map<String, String> mHeader = new HashMap<String, String>();
	// Whether the body may be sent compressed; the server stand-in takes bodies uncompressed, so
	// the flag is only kept with the request.
	protected boolean mIsGzip = false;

	public long getSendTime() {
		return sendTime;
	}
	
	/**
	 * Returns the request itself so calls can be chained.
	 */
	public ProtocolRequest setSendTime(long sendTime){
		this.sendTime = sendTime;
		return this;
	}
	
	public String getContentType() {
		return mContentType;
	}

	public boolean isGzip() {
		return mIsGzip;
	}

	public void setIsGzip(boolean isGzip) {
		this.mIsGzip = isGzip;
	}

	public void addHeader(String key, String value) {
		mHeader.put(key, value);
	}
	
	public void addHeaders(Map<String, String> header) {
		mHeader.putAll(header);
	}

	public void removeHeader(String key) {
		mHeader.remove(key);
	}

	public Map<String, String> getHeaders() {
		return mHeader;
	}

	public ProtocolRequest() {
		// requestName() runs here, before subclass field initializers, so its result must not
		// depend on subclass fields.
		setmRequestName(requestName());
	}
	
	public String getUrl() {
		String url = null;
		ProtocolInfo protocol = ProtocolLoader.getProtocol(getmRequestName());
		if (protocol != null) {
			// Null when the name has no configured protocol; otherwise the current domain is
			// prefixed to the configured path.
			url = getUrlDomain() + protocol.getUrl();
		} 
		return url;
	}
	
	protected abstract String requestName();

	public void addUrlParams(String key, String value) {
		mUrlParams.put(key, value);
	}

	public String getUrlDomain() {
		return ProtocolConfig.getUrlDomain();
	}

	public String getResponseName() {
		String responseName = null;
		ProtocolInfo protocol = ProtocolLoader.getProtocol(getmRequestName());
		if (protocol != null) {
			responseName = protocol.getResponse();
		}
		return responseName;
	}

	public int getmMethod() {
		return mMethod;
	}

	public void setmMethod(int mMethod) {
		this.mMethod = mMethod;
	}

	public String getmRequestName() {
		return mRequestName;
	}

	public void setmRequestName(String mRequestName) {
		this.mRequestName = mRequestName;
	}

	public int getmRequestID() {
		return mRequestID;
	}

	public void setmRequestID(int mRequestID) {
		this.mRequestID = mRequestID;
	}

	public Map<String, Object> getmDataDict() {
		return mDataDict;
	}

	public void setmDataDict(Map<String, Object> mDataDict) {
		this.mDataDict = mDataDict;
	}

	public RequestDelegate getmDelegate() {
		return mDelegate;
	}

	public void setmDelegate(RequestDelegate mDelegate) {
		this.mDelegate = mDelegate;
	}

	public void addStringValue(String key, String value) {
		// Null keys and null values are dropped, so an existing entry is never set to null this
		// way.
		if (key != null && value != null) {
			mDataDict.put(key, value);
		}
	}
	
	public void addValue(String key, Object value){
		if (key != null && value != null) {
			mDataDict.put(key, value);
		}
	}
	
	public void addIntValue(String key, int value) {
		if (key != null) {
			mDataDict.put(key, value);
		}
	}
	
	/**
	 * Unlike addValue, a null Long is stored; JSONObject.put with a null value leaves that key out
	 * of dictToBody's output.
	 */
	public void addLongValue(String key, Long value) {
		if (key != null) {
			mDataDict.put(key, value);
		}
	}
	
	public void addDoubleValue(String key, double value) {
		if (key != null) {
			mDataDict.put(key, value);
		}
	}
	
	public void addBoolValue(String key, boolean value) {
		if (key != null) {
			mDataDict.put(key, value);
		}
	}
	
	public void addDictonaryValue(Map<String, Object> value) {
		if (value != null) {
			// The catch covers a dictionary, set through setmDataDict, that rejects putAll.
			try{
				mDataDict.putAll(value);
			}catch (UnsupportedOperationException e){
				e.printStackTrace();
			}
		}
	}
	
	public String getStringValueForKey(String key) {
		return key != null ? mDataDict.get(key).toString() : null;
	}
	
	public long getLongValueForKey(String key){
		// A null key gives 0; otherwise the stored value's text is parsed with 0 passed to
		// NumberUtils as the default.
		return key != null ? NumberUtils.parseLong(mDataDict.get(key).toString(), Long.valueOf(0L)).longValue() : 0L;
	}
	
	public int getIntValueForKey(String key){
		return key != null ? NumberUtils.parseInteger(mDataDict.get(key).toString(), Integer.valueOf(0)).intValue() : 0;
	}

	public long getmOperationId() {
		return mOperationId;
	}

	public void setmOperationId(long mOperationId) {
		this.mOperationId = mOperationId;
	}

	public String dictToBody() {
		String jsonStr = null;
		Set<Map.Entry<String, Object>> set = mDataDict.entrySet();
		JSONObject jsonObject = new JSONObject();
		for (Map.Entry<String, Object> element : set) {
			String key = element.getKey();
			Object value = element.getValue(); 
			try {
				// Entries JSONObject rejects, such as NaN or infinite doubles, are printed and
				// left out instead of failing the whole body; key order follows HashMap iteration.
				jsonObject.put(key, value);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		jsonStr = jsonObject.toString();
		return jsonStr;
	}

	public String formatUrlParams() {
		String param = "";
		for (Map.Entry<String, String> e : mUrlParams.entrySet()) {
			String key = e.getKey();
			String value = e.getValue();
			try {
				// URLEncoder turns spaces into '+' and '?' into %3F, so the only '?'
				// appendingKeyValue can find is the one it added; {q: "a b"} gives "?q=a+b".
				value = URLEncoder.encode(value, PROTOCOL_CHARSET);
				key = URLEncoder.encode(key, PROTOCOL_CHARSET);
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			param = appendingKeyValue(param, key, value);
		}
		return param;
	}

	private String appendingKeyValue(String param, String key, String value) {
		// A null or empty accumulator starts from an empty string.
		if (TextUtils.isEmpty(param)) {
			param = "";
		}

		String keyValue = String.format("%s=%s", key, value);
		// The first pair opens the query with '?', later ones join with '&'; pair order follows
		// the map's iteration order.
		if (!param.contains("?")) {
			param = String.format("%s?%s", param, keyValue);
		} else {
			param = String.format("%s&%s", param, keyValue);
		}
				
		return param;
	}
	/**
	 * 构建自定义参数
	 */
	public String getCustomParamString() {
		// 加入自定义变量
		String customParam;
		// Empty when the dictionary was set to null.
		if (mDataDict == null) {
			customParam = "";
		} else {
			StringBuilder b = new StringBuilder();
			Set<String> keys = mDataDict.keySet();
			for (Iterator<String> it = keys.iterator(); it.hasNext();) {
				String key = it.next();

				String value = mDataDict.get(key).toString();
				try {
					value = URLEncoder.encode(value,PROTOCOL_CHARSET);
					key = URLEncoder.encode(key, PROTOCOL_CHARSET);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				
				// Every pair, the first included, is prefixed with '&', so {a: 1} gives "&a=1",
				// for appending to a query that already exists.
				b.append("&").append(key).append("=").append(value);
			}
			customParam = b.toString();
		}
		return customParam;
	}

}
