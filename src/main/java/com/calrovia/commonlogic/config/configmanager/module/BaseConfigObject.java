/*
 * Base for configuration objects that convert to and from JSON. The string constructor and
 * setWithJsonString parse text with JsonFieldReader and pass the result to the subclass's
 * setWithJsonObject.
 */
package com.calrovia.commonlogic.config.configmanager.module;

import com.calrovia.util.JsonFieldReader;

import org.json.JSONObject;

public abstract class BaseConfigObject {
	
	public BaseConfigObject() {
	}
	
	public BaseConfigObject(String json) {
		setWithJsonString(json);
	}

	public BaseConfigObject(JSONObject jsonObject) {
		setWithJsonObject(jsonObject);
	}
	
	public void setWithJsonString(String json) {
		setWithJsonObject(JsonFieldReader.toJsonObject(json));
	}
	
	public abstract JSONObject getJsonObject();
	
	public abstract void setWithJsonObject(JSONObject json);

	/**
	 * 判断配置信息是否有效
	 */
	public abstract boolean isValid();
	
	private String mConfigName = null;
	
	/**
	 * 获取缓存key
	 */
	public String cacheKey(){
		// Joins the runtime class name and the config name. For example, class a.B with name
		// "main" gives "a.B-main", and a null name gives "a.B-null".
		return String.format("%s-%s", this.getClass().getName(), mConfigName);
	}

	public String getmConfigName() {
		return mConfigName;
	}

	public void setmConfigName(String mConfigName) {
		this.mConfigName = mConfigName;
	}
}
