/*
 * Base request for business calls. Every instance is a POST whose URL parameters are filled at
 * construction with the app type, version, OS, screen, network, locale, channel and LocationPrefs
 * values, plus a fresh request id. Subclasses inherit these parameters and add their own. The
 * request name given to the base class is the simple name of the concrete subclass.
 */
package com.calrovia.businesslogic.base.protocol;

import gz.calrovia.weidong.utils.NetworkUtils;
import com.calrovia.commonlogic.config.AppConfig;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.util.AppVersion;
import com.calrovia.util.LocationPrefs;
import com.calrovia.util.StringUtils;
import gz.calrovia.weidong.utils.ScreenUtils;

import java.util.Locale;

public class BaseBusinessLogicRequest extends BaseLSRequest {

	/**
	 * Wire names of the common parameters; changing a string changes the key the server receives.
	 */
	protected static final String kRequestParam_ClientId = "clientId";
	protected static final String kRequestParam_PlatForm = "platform";
	protected static final String kRequestParam_ScreenHeight = "screenheight";
	protected static final String kRequestParam_ScreenWidth = "screenwidth";
	protected static final String kRequestParam_NetworkType = "network_type";
	protected static final String kRequestParam_OSCountry = "os_country";
	protected static final String kRequestParam_OSLang = "os_langs";
	protected static final String kRequestParam_Longitude = "longitude";
	protected static final String kRequestParam_Latitude = "latitude";
	protected static final String kRequestParam_PromotionChannel = "promotion_channel";

	protected static final String kRequestParam_DeviceModel = "devicemodel";
	protected static final String kRequestParam_Openudid = "openudid";
	protected static final String kRequestParam_Channel = "channel";
	protected static final String kRequestParam_OSVersion = "osversion";
	protected static final String kRequestParam_AppType = "appType";
	protected static final String kRequestParam_systemType = "systemType";
	public static final String kRequestParam_Language = "language";
	protected static final String kRequestParam_SoftVersion = "version";

	/**
	 * Sent under systemType by addCommonParameter.
	 */
	public static final String SYSTEMTYPE_ANDROID = "2";
	public static final String kRequestParam_RequestId = "requestId";
	public static final String kRequestParam_Area = "area";
	public static final String kRequestParam_City = "city";
	public static final String kRequestParam_CityCode = "cityCode";
	public static final String kRequestParam_Province = "province";
	public static final String kRequestParam_ProvinceCode = "provinceCode";
	public static final String kRequestParam_areaCode = "areaCode";
	public static final String kRequestParam_country = "country";
	public static final String kRequestParam_countryCode = "countryCode";

	public BaseBusinessLogicRequest() {
		// Each request is a POST and gathers the common parameters when it is constructed, so
		// location and network values are read at that moment.
		setmMethod(HTTP_POST);
		addCommonParameter();
	}

	@Override
	protected String requestName() {
		// getClass() is the runtime type, so each subclass reports its own simple name without
		// overriding this method.
		return getClass().getSimpleName();
	}

	protected void addCommonParameter() {
		addCommonParam(String.valueOf(AppConfig.getAppType()), kRequestParam_AppType);
		// Location values are taken from LocationPrefs when the request is constructed; nothing in
		// this class refreshes them.
		addCommonParam(LocationPrefs.getLatitude(), kRequestParam_Latitude);
		addCommonParam(LocationPrefs.getLongitude(), kRequestParam_Longitude);
		addCommonParam(NetworkUtils.getNetworkType(), kRequestParam_NetworkType);
		// openudid is always sent as an empty string.
		addCommonParam("", kRequestParam_Openudid);
		addCommonParam(SYSTEMTYPE_ANDROID, kRequestParam_systemType);
		addCommonParam(AppVersion.getVersionNameWithoutBuild(ApplicationHolder.getApplication()), kRequestParam_SoftVersion);
		addCommonParam(AppVersion.getOsVersion(), kRequestParam_OSVersion);
		addCommonParam("android", kRequestParam_PlatForm);
		// Width and height come from the application context and are sent as decimal strings.
		addCommonParam(String.valueOf(ScreenUtils.getScreenWidth(ApplicationHolder.getApplication().getApplicationContext())), kRequestParam_ScreenWidth);
		addCommonParam(String.valueOf(ScreenUtils.getScreenHeight(ApplicationHolder.getApplication().getApplicationContext())), kRequestParam_ScreenHeight);
		addCommonParam(AppVersion.getDeviceModel(), kRequestParam_DeviceModel);
		// The locale country and language are read here and again below under area and language,
		// so both key pairs carry the same values. A null value is sent as an empty string.
		addCommonParam(Locale.getDefault().getCountry() == null ? "" : Locale.getDefault().getCountry(), kRequestParam_OSCountry);
		addCommonParam(Locale.getDefault().getLanguage() == null ? "" : Locale.getDefault().getLanguage(), kRequestParam_OSLang);
		addCommonParam(ApplicationHolder.getChannelName(), kRequestParam_PromotionChannel);
		// A new UUID for each construction, so two requests built one after the other carry
		// different requestId values.
		addCommonParam(StringUtils.generateUuid(), kRequestParam_RequestId);
		// The channel name goes out twice, under promotion_channel above and under channel here.
		addCommonParam(ApplicationHolder.getChannelName(), kRequestParam_Channel);
		// 手机系统的地区和语言
		addCommonParam(Locale.getDefault().getCountry() == null ? "" : Locale.getDefault().getCountry(), kRequestParam_Area);
		addCommonParam(Locale.getDefault().getLanguage() == null ? "" : Locale.getDefault().getLanguage(), kRequestParam_Language);

		// 根据定位的城市
		addCommonParam(LocationPrefs.getCity(), kRequestParam_City);
		// These fields are passed as LocationPrefs returns them, with no null-to-empty mapping
		// like the one used for the locale values.
		addCommonParam(LocationPrefs.getCityCode(), kRequestParam_CityCode);
		addCommonParam(LocationPrefs.getProvince(), kRequestParam_Province);
		addCommonParam(LocationPrefs.getProvinceCode(), kRequestParam_ProvinceCode);
		addCommonParam(LocationPrefs.getAreaCode(), kRequestParam_areaCode);
		addCommonParam(LocationPrefs.getCountry(), kRequestParam_country);
		addCommonParam(LocationPrefs.getCountryCode(), kRequestParam_countryCode);

	}

	/**
	 * Takes value before key, the reverse of addUrlParams; a call that swaps the two arguments
	 * would send the value as the key.
	 */
	protected void addCommonParam(String value, String key) {
		addUrlParams(key, value);
	}

}
