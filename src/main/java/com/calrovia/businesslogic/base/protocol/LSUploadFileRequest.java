/*
 * Upload request that attaches a smaller set of common parameters at construction: app type, a
 * fresh requestId, app and OS version, and screen size. Unlike BaseBusinessLogicRequest it sets no
 * HTTP method here and sends no location or network values. It omits area and language entirely
 * when the locale gives an empty country or language, instead of sending empty strings.
 */
package com.calrovia.businesslogic.base.protocol;

import android.text.TextUtils;

import com.calrovia.commonlogic.config.AppConfig;
import com.calrovia.commonlogic.protocolmanager.request.UploadFileRequest;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.util.AppVersion;
import com.calrovia.util.StringUtils;
import gz.calrovia.weidong.utils.ScreenUtils;

import java.util.Locale;

public class LSUploadFileRequest extends UploadFileRequest {

	public LSUploadFileRequest() {
		// 公共参数
		addCommonParam(String.valueOf(AppConfig.getAppType()), "appType");
		addCommonParam(StringUtils.generateUuid(), "requestId");
		addCommonParam(AppVersion.getVersionNameWithoutBuild(ApplicationHolder.getApplication()), "version");
		addCommonParam(AppVersion.getOsVersion(), "osversion");
		addCommonParam(String.valueOf(ScreenUtils.getScreenWidth(ApplicationHolder.getApplication().getApplicationContext())), "screenwidth");
		addCommonParam(String.valueOf(ScreenUtils.getScreenHeight(ApplicationHolder.getApplication().getApplicationContext())), "screenheight");
		// 手机系统的地区和语言
		if (!TextUtils.isEmpty(Locale.getDefault().getCountry())) {
			addCommonParam(Locale.getDefault().getCountry(), "area");
		}
		if (!TextUtils.isEmpty(Locale.getDefault().getLanguage())) {
			addCommonParam(Locale.getDefault().getLanguage(), "language");
		}
	}

	/**
	 * Value-first helper that forwards to addUrlParams(key, value), matching the helper in
	 * BaseBusinessLogicRequest.
	 */
	protected void addCommonParam(String value, String key) {
		addUrlParams(key, value);
	}
}
