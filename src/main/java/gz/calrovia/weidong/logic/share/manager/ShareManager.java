/*
 * Turns a View or Bitmap into a shareable image and sends it to QQ or the system share chooser,
 * and separately asks the server for a share URL. The static path runs from showShareDialog on a
 * click to resolveShareView, which captures the view, then to resolveShareBitmap, which frames the
 * capture in the share_content layout and captures that again, and finally to shareBitmap, which
 * routes by type. The instance path starts at getShareUrl, which builds a GetShareUrlRequest from
 * the login user and cached device data, and ends in processSuccessResponse or
 * processFailResponse, which call the ShareUrlCallback. The device list and user creation date are
 * loaded lazily, shared by the instance methods, and dropped by clear().
 */
package gz.calrovia.weidong.logic.share.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calrovia.util.DateUtils;
import com.calrovia.util.Logger;
import com.calrovia.util.display.DisplayUtils;
import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.commonlogic.logicmanager.Delegate;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.DeviceManager;
import com.calrovia.component.usermanager.database.entity.User;
import com.tencent.tauth.IUiListener;

import gz.calrovia.weidong.BuildFlags;
import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.share.database.module.DeviceInfo;
import gz.calrovia.weidong.logic.share.protocol.GetShareUrlRequest;
import gz.calrovia.weidong.logic.share.protocol.GetShareUrlResponse;
import gz.calrovia.weidong.ui.fragment.main.MainShareActivity;
import gz.calrovia.weidong.ui.fragment.main.MainShareLittleActivity;
import gz.calrovia.weidong.ui.view.dialog.AppDialog;
import gz.calrovia.weidong.utils.BitmapUtils;
import gz.calrovia.weidong.utils.DateUtils2;
import gz.calrovia.weidong.utils.FileUtil;
import gz.calrovia.weidong.utils.QQManager;
import gz.calrovia.weidong.utils.ScreenUtils;
import gz.calrovia.weidong.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class ShareManager extends BaseAppLogicManager
{
	/**
	 * These module values are the type passed to getShareUrl; there only SHARE_MODULE_WEIGHT
	 * changes behaviour, by asking for the non-pedometer device name.
	 */
	public static final int	  SHARE_MODULE_STEP   = 1;
	public static final int    SHARE_MODULE_WEIGHT = 2;
	public static final int    SHARE_MODULE_SLEEP  = 3;
	public static final int    SHARE_MODULE_HEART  = 4;
	public static final int    SHARE_MODULE_SPORT  = 5;

	public final static String KEY_MODULE                = "module";
	/**
	 * KEY_TARGET carries the share target through the request Intent so it can be read back when
	 * the URL arrives.
	 */
	public final static String KEY_TARGET                = "target";
	public final static String KEY_MEASUREMENTDATE       = "measurementDate";
	// 计步数据key
	public final static String KEY_STEP_STEP             = "step_step";
	public final static String KEY_STEP_DISTANCE         = "step_distance";
	public final static String KEY_STEP_CALORIES         = "step_calories";

	// 体重数据key
	public final static String KEY_WEIGHT_NEWEST         = "weight_newest";
	public final static String KEY_WEIGHT_SECONDENEW     = "weight_secondNew";
	public final static String KEY_WEIGHT_IS_LAST_WEEK   = "weight_isLastWeek";

	// 睡眠数据
	public final static String KEY_SLEEP_DURATION        = "sleep_duration";
	public final static String KEY_SLEEP_TIME            = "sleep_time";


	// 心率数据
	public final static String KEY_HEART_EXETIMELF       = "heart_exetimelf";
	public final static String KEY_HEART_EXETIMESUP      = "heart_exetimesup";
	public final static String KEY_HEART_EXETIMECPM      = "heart_exetimecpm";
	public final static String KEY_HEART_MAX_HEART_RATE  = "heart_maxHeartRate";

	// 运动数据
	public final static String KEY_SPORT_TIME            = "sport_time";
	public final static String KEY_SPORT_DISTANCE        = "sport_distance";
	public final static String KEY_SPORT_HEART_RATE      = "sport_heartrate";

	private static final String  CACHE_FILE_PATH = "";
	/**
	 * The type values are compared by equality in shareBitmap, not as bit masks; any other value,
	 * such as the 0 used by the INational paths, falls to the system share chooser.
	 */
	public static final int TYPE_SHARE_TO_QQ_FRIEND = 1;     //0000 0001
	public static final int TYPE_SHARE_TO_WECHAT_FRIEND = 2; //0000 0010
	public static final int TYPE_SHARE_TO_WECHAT_MOMENTS = 3;//0000 0011
	private static final String  TAG = ShareManager.class.getSimpleName();
	public static void setTransaction(String transaction)
	{
		sTransaction = transaction;
	}

	public static String getTransaction()
	{
		return sTransaction;
	}

	/**
	 * Static, so one value is shared by every ShareManager instance and survives clear().
	 */
	private    static String sTransaction = null;

	/**
	 * Loaded on first use by getUserCreatedDay and kept until clear().
	 */
	private Date userCreated = null;

	/**
	 * Devices of the login user, loaded once by getDeviceInfoList or getDeviceName and reused by
	 * both until clear().
	 */
	private List<Device>  deviceList = null;

	/**
	 * Call this when the login user changes; without it, the cached devices and creation date of
	 * the earlier user keep being used.
	 */
	public void clear()
	{
		userCreated = null;
		deviceList = null;
	}

	/**
	 * Captures with no offset and a dateTime of 0.
	 */
	private static void resolveShareView(final Activity activity ,final int which,final View view,IUiListener uiListener){
		resolveShareView(activity,which,view,0,0,0,uiListener);
	}


	/**
	 * Returns silently on a null activity or view; a null capture becomes the failure toast in
	 * resolveShareBitmap.
	 */
	private static void resolveShareView(final Activity activity ,final int which,final View view,final long dateTime,int offsetX,int offsetY,IUiListener uiListener){
		if (activity == null||view==null)
			return;
		Bitmap orgbitmap = BitmapUtils.captureViewWithOffset(view,offsetX,offsetY);
		resolveShareBitmap(activity,which,orgbitmap,dateTime,offsetX,offsetY,uiListener);
	}

	/**
	 * Public twin of resolveShareView with the same steps, so callers can pass which directly.
	 */
	public static void resolveINationalShareView(final Activity activity ,final int which,final View view,final long dateTime,int offsetX,int offsetY,IUiListener uiListener){
		if (activity == null||view==null)
			return;
		Bitmap orgbitmap = BitmapUtils.captureViewWithOffset(view,offsetX,offsetY);
		resolveShareBitmap(activity,which,orgbitmap,dateTime,offsetX,offsetY,uiListener);
	}

	/**
	 * Frames the captured bitmap inside the share_content layout under a date title, then captures
	 * ll_share_content as the final image and hands it to shareBitmap.
	 */
	private static void resolveShareBitmap(final Activity activity ,final int which,final Bitmap bitmap, final long dateTime,final int offsetX,final int offsetY,IUiListener uiListener){
		if(bitmap==null){
			ToastUtils.show(activity,activity.getResources().getString(R.string.common_share_failed));
		}else{
			// 解析要分享的view
			LayoutInflater inflater=LayoutInflater.from(activity);
			View view = inflater.inflate(R.layout.share_content, null);
			ScrollView slView = (ScrollView) view.findViewById(R.id.sl_view);
			View child = view.findViewById(R.id.ll_share_content);
			TextView tvTitleTime = (TextView) view.findViewById(R.id.tv_title_right);
			// dateTime is read as epoch milliseconds and formatted as year-month-day for the
			// title.
			Date time = new Date(dateTime);
			tvTitleTime.setText(DateUtils2.formatYearMonthDay(time, CalroviaApplication.getInstance()));
			View contentView = view.findViewById(R.id.ll_share);
			// The content area is as tall as the bitmap and spans the width less 10dp on each
			// side, with the bitmap drawn as its background.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, bitmap.getHeight());
			params.setMargins(DisplayUtils.dpToPx(10.0F), 0, DisplayUtils.dpToPx(10.0F), 0);
			contentView.setLayoutParams(params);
			BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
			contentView.setBackground(bitmapDrawable);
			int testLayoutWidth  = DisplayUtils.getScreenWidth(activity);
			int testLayoutHeight = DisplayUtils.getScreenHeight(activity);
			// The inflated view has no parent or window, so it must be measured and laid out by
			// hand, here at full screen size, before captureView can draw it; otherwise its views
			// would have no size.
			int widthSpec = View.MeasureSpec.makeMeasureSpec(testLayoutWidth, View.MeasureSpec.EXACTLY);
			int heightSpec = View.MeasureSpec.makeMeasureSpec(testLayoutHeight, View.MeasureSpec.EXACTLY);
			view.measure(widthSpec, heightSpec);
			view.layout(0, 0, testLayoutWidth, testLayoutHeight);

			// Throwable is caught, so an error during capture, such as running out of memory, ends
			// in the failure toast instead of a crash.
			try {
				Bitmap configBmp = BitmapUtils.captureView(child);
				if(configBmp==null){
					ToastUtils.show(activity,activity.getResources().getString(R.string.common_share_failed));
				}else{
					shareBitmap(activity, which, configBmp, uiListener);
				}

			}catch (Throwable e){
				ToastUtils.show(activity,activity.getResources().getString(R.string.common_share_failed));
			}
		}
	}

	/**
	 * Same layout steps as resolveShareBitmap, but the result is captured through shareView with
	 * type 0, which shareBitmap sends to the system chooser.
	 */
	public static void resolveINationalShareBitmap(final Activity activity ,final int which,final Bitmap bitmap, final long dateTime,final int offsetX,final int offsetY,IUiListener uiListener){
		if(bitmap==null){
			ToastUtils.show(activity,activity.getResources().getString(R.string.common_share_failed));
		}else{
			// 解析要分享的view
			LayoutInflater inflater=LayoutInflater.from(activity);
			View view = inflater.inflate(R.layout.share_content, null);
			ScrollView slView = (ScrollView) view.findViewById(R.id.sl_view);
			View child = view.findViewById(R.id.ll_share_content);
			TextView tvTitleTime = (TextView) view.findViewById(R.id.tv_title_right);
			Date time = new Date(dateTime);
			tvTitleTime.setText(DateUtils2.formatYearMonthDay(time, CalroviaApplication.getInstance()));
			View contentView = view.findViewById(R.id.ll_share);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, bitmap.getHeight());
			params.setMargins(DisplayUtils.dpToPx(10.0F), 0, DisplayUtils.dpToPx(10.0F), 0);
			contentView.setLayoutParams(params);
			BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
			contentView.setBackground(bitmapDrawable);
			int testLayoutWidth  = DisplayUtils.getScreenWidth(activity);
			int testLayoutHeight = DisplayUtils.getScreenHeight(activity);
			int widthSpec = View.MeasureSpec.makeMeasureSpec(testLayoutWidth, View.MeasureSpec.EXACTLY);
			int heightSpec = View.MeasureSpec.makeMeasureSpec(testLayoutHeight, View.MeasureSpec.EXACTLY);
			view.measure(widthSpec, heightSpec);
			view.layout(0, 0, testLayoutWidth, testLayoutHeight);
			shareView(activity,0,child,uiListener);
		}
	}

	/**
	 * On KitKat and later the status bar height is passed as offsetY to the view capture; older
	 * versions use no offset.
	 */
	public static void showShareOffsetDialog(final Activity activity, final View view, final long dateTime,IUiListener uiListener){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			showShareDialog(activity,view,dateTime,0,ScreenUtils.getStatusBarHeight(activity),uiListener);
		}else{
			showShareDialog(activity,view,dateTime,uiListener);
		}
	}

	/**
	 * The split is reversed here: KitKat and later open the dialog with no offset, while older
	 * versions skip the dialog and share straight to the system chooser (type 0) with the status
	 * bar height as offsetY.
	 */
	public static void showShareOffsetINational(final Activity activity, final View view, final long dateTime,IUiListener uiListener){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			showShareDialog(activity,view,dateTime,0,0,uiListener);
		}else{
			resolveINationalShareView(activity, 0,view,dateTime,0, ScreenUtils.getStatusBarHeight(activity),uiListener);
		}
	}

	/**
	 * Each option dismisses the dialog before capturing, and the view is captured only on click,
	 * so it is drawn as it looks at that moment.
	 */
	public static void showShareDialog(final Activity activity, final View view, final long dateTime,final int offsetX,final int offsetY,final IUiListener uiListener){
		if (activity == null||view==null) {
			return;
		}
		// isSupportShare returns false, so this shows the not-installed toast and returns before
		// any dialog is built.
		if (!ShareManager.isSupportShare())
		{
			ToastUtils.show(activity, activity.getResources().getString(R.string.qq_or_wechat_not_installed));
			return;
		}

		final boolean isQQInstalled = QQManager.getInstance().isInstalled();

		final AppDialog dialog = new AppDialog(activity, R.layout.dialog_share);
		TextView tvWechatFriend = (TextView) dialog.findViewById(R.id.tv_wechat_friend_share);
		tvWechatFriend.setVisibility(View.GONE);
		tvWechatFriend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				dialog.dismiss();
				resolveShareView(activity, TYPE_SHARE_TO_WECHAT_FRIEND,view,dateTime,offsetX,offsetY,uiListener);
			}
		});

		TextView tvWechatMoments = (TextView) dialog.findViewById(R.id.tv_wechat_monents_share);
		tvWechatMoments.setVisibility(View.GONE);
		tvWechatMoments.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				dialog.dismiss();
				resolveShareView(activity, TYPE_SHARE_TO_WECHAT_MOMENTS,view,dateTime,offsetX,offsetY,uiListener);

			}
		});

		TextView tvQQFriend = (TextView) dialog.findViewById(R.id.tv_qq_friend_share);
		// The QQ option stays visible only when QQManager reports QQ as installed.
		if (!isQQInstalled)
		{
			tvQQFriend.setVisibility(View.GONE);
		}
		tvQQFriend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				dialog.dismiss();
				resolveShareView(activity, TYPE_SHARE_TO_QQ_FRIEND,view,dateTime,offsetX,offsetY,uiListener);

			}
		});

		TextView cancelAction = (TextView) dialog.findViewById(R.id.tv_cancel);
		cancelAction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Cancel is the only path that calls uiListener here; otherwise the listener is
				// only passed on to QQManager.shareImage for the QQ option.
				if(uiListener!=null){uiListener.onCancel();
				}
			}
		});

		dialog.show();
	}

	public static void showShareDialog(final Activity activity, final View view,IUiListener uiListener){
		showShareDialog(activity,view,0,0,0,uiListener);
	}

	public static void showShareDialog(final Activity activity, final View view, final long dateTime,IUiListener uiListener){
		showShareDialog(activity,view,dateTime,0,0,uiListener);
	}

	/**
	 * Bitmap variant: the same dialog, but clicks go straight to resolveShareBitmap with no view
	 * capture and no offset, so the given bitmap is framed as it is.
	 */
	public static void showShareDialog(final Activity activity, final Bitmap bitmap, final long dateTime,final IUiListener uiListener){

		if (activity == null||bitmap==null) {
			return;
		}

		if (!ShareManager.isSupportShare())
		{
			ToastUtils.show(activity, activity.getResources().getString(R.string.qq_or_wechat_not_installed));
			return;
		}

		final boolean isQQInstalled = QQManager.getInstance().isInstalled();

		final AppDialog dialog = new AppDialog(activity, R.layout.dialog_share);
		TextView tvWechatFriend = (TextView) dialog.findViewById(R.id.tv_wechat_friend_share);
		tvWechatFriend.setVisibility(View.GONE);
		tvWechatFriend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				dialog.dismiss();
				resolveShareBitmap(activity, TYPE_SHARE_TO_WECHAT_FRIEND,bitmap,dateTime,0,0,uiListener);
			}
		});

		TextView tvWechatMoments = (TextView) dialog.findViewById(R.id.tv_wechat_monents_share);
		tvWechatMoments
				.setVisibility(View.GONE);
		tvWechatMoments.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				dialog.dismiss();
				resolveShareBitmap(activity, TYPE_SHARE_TO_WECHAT_MOMENTS,bitmap,dateTime,0,0,uiListener);

			}
		});

		TextView tvQQFriend = (TextView) dialog.findViewById(R.id.tv_qq_friend_share);
		if (!isQQInstalled)
		{
			tvQQFriend.setVisibility(View.GONE);
		}
		tvQQFriend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				dialog.dismiss();
				resolveShareBitmap(activity, TYPE_SHARE_TO_QQ_FRIEND,bitmap,dateTime,0,0,uiListener);
			}
		});

		TextView cancelAction = (TextView) dialog.findViewById(R.id.tv_cancel);
		cancelAction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if(uiListener!=null){uiListener.onCancel();
				}
			}
		});

		dialog.show();
	}

	public static void startMainShareActivity(Context context)
	{

		if(context!=null){
			// When BuildFlags.ENABLED is true the support check is skipped and a share screen
			// opens anyway.
			if (!BuildFlags.ENABLED && !ShareManager.isSupportShare())
			{
				ToastUtils.show(context, context.getResources().getString(R.string.qq_or_wechat_not_installed));
				return;
			}

			// Screens taller than 1100 by ScreenUtils' measure get MainShareActivity, so 1920
			// does, while 960 and exactly 1100 get MainShareLittleActivity.
			if(ScreenUtils.getScreenHeight(context)>1100){
				context.startActivity(new Intent(context, MainShareActivity.class));
			} else {
				context.startActivity(new Intent(context, MainShareLittleActivity.class));
			}

		}
    }

	/**
	 * Returns a constant false, so both showShareDialog overloads stop at their not-installed
	 * toast, and startMainShareActivity does too unless BuildFlags.ENABLED is true.
	 */
	public static boolean isSupportShare()
	{
		return false;
	}

	/**
	 * Routes by type: QQ saves the bitmap to the image cache and passes the path to QQManager, the
	 * two WeChat types do nothing, and every other type writes share.jpg and opens the system
	 * chooser.
	 */
	public static void shareBitmap(Activity activity, int type,
								   Bitmap bitmap, IUiListener qqListener) {
		if(activity==null || bitmap==null){
			return;
		}

		switch (type) {
			case TYPE_SHARE_TO_QQ_FRIEND:
				// Installation is checked again because shareBitmap can be reached without the
				// dialog, for example from shareView.
				if (!QQManager.getInstance().isInstalled()) {
					ToastUtils.show(activity, activity.getResources().getString(R.string.share_qq_not_installed));
				} else {
					// Goes through the ShareManager held by LogicServices because saveViewBitmap
					// is an instance method and this one is static.
					String imagePath = LogicServices.getInstance().getShareManager()
							.saveViewBitmap(bitmap);
					// isEmpty covers both the null and the empty-string results that
					// saveViewBitmap can return.
					if (TextUtils.isEmpty(imagePath)) {
						ToastUtils.show(activity,
								activity.getResources().getString(R.string.common_share_failed));
					} else {
						QQManager.getInstance().shareImage(activity, imagePath, qqListener);
					}
				}
				break;
			case TYPE_SHARE_TO_WECHAT_FRIEND:
				break;
			case TYPE_SHARE_TO_WECHAT_MOMENTS:
				break;
			default:
				if(activity!=null&&bitmap!=null){
					// The same share.jpg in the app's external files directory is overwritten on
					// each system share, and its file Uri goes out as EXTRA_STREAM.
					String path = new File(activity.getExternalFilesDir(null), "share.jpg").getAbsolutePath();
					BitmapUtils.saveBitmap(bitmap, path);
					Uri imageUri = Uri.fromFile(new File(path));
					Intent shareIntent = new Intent();
					shareIntent.setAction(Intent.ACTION_SEND);
					shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
					shareIntent.setType("image/*");
					activity.startActivity(Intent.createChooser(shareIntent, null));
				}

				break;
		}
	}

	/**
	 * 分享图片
	 */
	public static void shareView(Activity context, int type, View view,
								 IUiListener qqListener) {
		if(context==null || view==null){
			return;
		}

		// Captures the view as it is currently laid out; a null capture ends in the failure toast.
		Bitmap srcBm = BitmapUtils.captureView(view);
		if (srcBm == null) {
			ToastUtils.show(context, context.getString(R.string.common_share_failed));
		} else {
			shareBitmap(context, type, srcBm, qqListener);
		}


	}

	/**
	 * Sends a GetShareUrlRequest for the login user with listener as its delegate; the reply
	 * reaches listener through processSuccessResponse or processFailResponse.
	 */
	public void getShareUrl(int type, String dateTime, Object data,int target,
							ShareUrlCallback listener) {
		User user = LogicServices.getInstance().getUserManager().getLoginUser();
		String userUrl = user.getHeadImg();
		String userName = user.getName();
		// Keeps only the first ten characters; a shorter string throws
		// StringIndexOutOfBoundsException.
		String time = dateTime.substring(0, 10);
		int userDay = getUserCreatedDay(time);

		String deviceName = null;
		// Weight shares ask for the non-pedometer device name; all other modules ask for the
		// pedometer one.
		if (type == SHARE_MODULE_WEIGHT) {
			deviceName = getDeviceName(false);
		} else {
			deviceName = getDeviceName(true);
		}

		List<DeviceInfo> deviceList = getDeviceInfoList();
		GetShareUrlRequest request = new GetShareUrlRequest(type, userUrl, userName, time, userDay, deviceName, deviceList, data);

		// target is not part of the request; it travels in this Intent and is read back as
		// KEY_TARGET in processSuccessResponse.
		Intent intent = new Intent();
		intent.putExtra(KEY_TARGET, target);
		sendRequest(request, listener, null, intent);
	}

	/**
	 * Copies the name and model of each cached device into a fresh list, and returns an empty list
	 * when the device lookup gives null.
	 */
	private List<DeviceInfo> getDeviceInfoList()
	{
		if (deviceList == null)
		{
			deviceList = DeviceManager.getInstance().getDevices(LogicServices.getInstance().getUserManager().getLoginUserId());
		}
		List<DeviceInfo> deviceInfoList = new ArrayList<>();
		if (deviceList != null)
		{
			for (Device device : deviceList)
			{
				DeviceInfo info = new DeviceInfo();
				info.deviceName = device.getName();
				info.deviceModel = device.getModel();

				deviceInfoList.add(info);
			}

		}
		return deviceInfoList;
	}

	/**
	 * 获取设备名称
	 *
	 * @param isPedometer true:计步设备 false:体脂秤
	 * @return
	 */
	public String getDeviceName(boolean isPedometer)
	{
		// Shares the lazily loaded deviceList with getDeviceInfoList.
		if (deviceList == null)
		{
			deviceList = DeviceManager.getInstance().getDevices(LogicServices.getInstance().getUserManager().getLoginUserId());
		}

		if (deviceList != null)
		{
			for (Device device : deviceList)
			{
				if (device.isPedometer() == isPedometer)
				{
					return device.getName();
				}
				else if (device.isWeight() == !isPedometer)
				{
					return device.getName();
				}
			}
		}
		// The placeholder "--" is returned when there are no devices or the loop finds no match.
		return "--";
	}

	/**
	 * Returns the 1-based day number of dateTime counted from the start of the user's creation
	 * day, or -1 for an empty string.
	 */
	public int getUserCreatedDay(String dateTime)
	{
		if (TextUtils.isEmpty(dateTime))
		{
			return -1;
		}

		Date date = DateUtils.parseDate(DateUtils.getDefaultDateFormat(), dateTime);

		if (userCreated == null)
		{
			userCreated = getUserCreated();
		}

		// Cutting the creation time back to its day start makes any moment on the creation day
		// count as day 1.
		Date createdDay = DateUtils.getDayStart(userCreated); // 获取用户创建日期

		// Integer division by the milliseconds in a day: a parsed date 2.5 days after the creation
		// day start gives day 2 and a result of 3, and the same day gives 0 and 1.
		long day = (date.getTime() - createdDay.getTime()) / 86400000L;

		return (int) (day + 1);
	}

	private Date getUserCreated()
	{
		// Needs a logged-in user, since the result of getLoginUser is dereferenced.
		User logicUser = LogicServices.getInstance().getUserManager().getLoginUser();
		Date userCreated = new Date(logicUser.getCreated());
		return userCreated;
	}

	/**
	 * Writes the bitmap as a quality-100 JPEG under a random UUID name in the image cache
	 * directory, and returns its absolute path, null for a null bitmap, or an empty string on any
	 * failure.
	 */
	public String saveViewBitmap(Bitmap mBitmap)
	{
		if (mBitmap == null)
		{
			return null;
		}
		String bigPicture_file = null;
		try
		{
			String cache_file_path = FileUtil.getImageCacheDir();
			File pathFile = new File(cache_file_path);
			// If the directory still cannot be created, the FileOutputStream below throws and the
			// method returns an empty string.
			if (!pathFile.exists())
			{
				pathFile.mkdirs();
			}

			String cache_file_name = "share" + UUID.randomUUID()
					+ ".jpg";
			File file = new File(cache_file_path, cache_file_name);

			if (file.exists())
			{
				file.delete();
			}
			FileOutputStream out = new FileOutputStream(file);

			mBitmap
					.compress(Bitmap.CompressFormat.JPEG, 100, out);

			out.flush();

			out.close();
			out = null;
			bigPicture_file = file.getAbsolutePath();

		}
		catch (IOException e)
		{
			Logger.log(TAG,"file saveViewBitmap ioexception");
			e.printStackTrace();
			return "";
		} catch (Throwable e) {
			Logger.log(TAG,"file saveViewBitmap e = "+e.getMessage());
			e.printStackTrace();
			return "";
		}
		return bigPicture_file;
	}

    /**
     * Casts the delegate to ShareUrlCallback, so every request this manager sends must use a
     * ShareUrlCallback as its delegate; a null response or delegate skips the callback.
     */
    @Override
    protected void processFailResponse(ProtocolResponse response,
            Delegate requestDelegate, String transaction, Intent intent)
    {
        super.processFailResponse(response, requestDelegate, transaction, intent);
        if (response == null || requestDelegate == null)
        {
            return;
        }

        ((ShareUrlCallback) requestDelegate).onShareFailure(response.getErrorCode(),
                response.getErrorMsg());
    }

    /**
     * Only a GetShareUrlResponse reaches onShareUrl; other response types and a null delegate are
     * ignored after the base handling, and a missing KEY_TARGET extra reads as target 0.
     */
    @Override
    protected void processSuccessResponse(ProtocolResponse response,
                                          Delegate requestDelegate, String transaction, Intent intent)
    {

        super.processSuccessResponse(response, requestDelegate, transaction, intent);

        // 数据处理
        if (response == null || !(response instanceof GetShareUrlResponse))
        {
            return;
        }

        if (requestDelegate == null)
        {
            return;
        }
        GetShareUrlResponse getShareUrlResponse = (GetShareUrlResponse) response;
        ((ShareUrlCallback) requestDelegate).onShareUrl(getShareUrlResponse.shareUrl,
                intent.getIntExtra(KEY_TARGET, 0));
    }
}
