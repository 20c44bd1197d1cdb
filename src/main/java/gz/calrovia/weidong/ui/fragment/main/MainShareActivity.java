/*
 * Shows a screen-width square card with the date, today's steps, distance and calories and the
 * heart-rate zone with the most time, over a background picked from three remote presets or a
 * cropped photo, then hands that card view to ShareManager. onCreate builds the views and applies
 * the first preset; onStart refreshes the figures and requests heart-rate analysis, answered
 * through the HeartRateListener methods. A photo background runs through the popup, then the
 * camera or gallery, then a square crop, each returning through onActivityResult. Share outcomes
 * come back through the IUiListener methods.
 */
package gz.calrovia.weidong.ui.fragment.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.sanjay.selectorphotolibrary.SelectedPhotoActivity;
import com.example.sanjay.selectorphotolibrary.util.ImageFileUtils;
import com.example.sanjay.selectorphotolibrary.bean.ImgOptions;
import com.calrovia.util.StringFormatter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.soundcloud.android.crop.Crop;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import gz.calrovia.weidong.AppConfig;
import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateListener;
import gz.calrovia.weidong.logic.international.manager.LocaleIntlManager;
import gz.calrovia.weidong.logic.share.manager.ShareManager;
import gz.calrovia.weidong.logic.step.database.module.StepRecord;
import gz.calrovia.weidong.ui.view.common.ShadowLayout;
import gz.calrovia.weidong.utils.DateFormatUtils;
import gz.calrovia.weidong.utils.DateUtils;
import gz.calrovia.weidong.utils.FileUtil;
import gz.calrovia.weidong.utils.ImageLoadUtils;
import gz.calrovia.weidong.utils.ImageUrlUtils;
import gz.calrovia.weidong.utils.QQManager;
import gz.calrovia.weidong.utils.ScreenUtils;
import gz.calrovia.weidong.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Serves as the click listener for all the views it registers, including the popup's buttons, as
 * its own heart-rate listener and as its own share listener, so all three kinds of event end up in
 * this class's methods.
 */
public class MainShareActivity extends Activity implements IUiListener, HeartRateListener, View.OnClickListener {

    private View shareLayout;
    private ImageView backgroundView;
    private View reduceFatLayout;
    private TextView reduceView;
    private TextView stepView;
    private TextView distanceView;
    private TextView caloriesView;
    private TextView timeView;
    private TextView wechatFriendShareView;
    private TextView wechatMomentsShareView;
    private TextView qqFriendShareView;
    private ShareMaskView maskView;
    /**
     * Reference to this activity, used as the Context for strings, toasts, the share call and the
     * camera file.
     */
    private Activity activity;
    private TextView selectPhotoView;
    private TextView style1View;
    private TextView style2View;
    private TextView style3View;

    private ShadowLayout selectPhotoShadowLayout;
    private ShadowLayout style1ShadowLayout;
    private ShadowLayout style2ShadowLayout;
    private ShadowLayout style3ShadowLayout;

    /**
     * Currently applied background: 1 is the photo, 2 to 4 the three presets. It starts at 0, so
     * the first selectStyle(2) from initViews is never skipped.
     */
    private int styleIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_main_share);
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        LocaleIntlManager.getInstance().updateLocaleInfo();
        // Called from onStart rather than onCreate, so the figures are read again whenever the
        // screen returns, including after the camera, gallery or crop screens close.
        refreshData();
    }

    private void initViews() {
        shareLayout = findViewById(R.id.share_layout);
        // Width and height are both taken from the screen width, so the shared card is a square,
        // e.g. 1080 by 1080 pixels on a screen 1080 pixels wide.
        ViewGroup.LayoutParams params = shareLayout.getLayoutParams();
        int screenWidth = ScreenUtils.getScreenWidth(this);
        int screenHeight = ScreenUtils.getScreenWidth(this);
        params.width = screenWidth;
        params.height = screenHeight;
        shareLayout.setLayoutParams(params);
        shareLayout.requestLayout();

        backgroundView = (ImageView) findViewById(R.id.iv_share_background);
        selectPhotoView = (TextView) findViewById(R.id.tv_select_photo);
        style1View = (TextView) findViewById(R.id.tv_style1);
        style2View = (TextView) findViewById(R.id.tv_style2);
        style3View = (TextView) findViewById(R.id.tv_style3);
        maskView = (ShareMaskView) findViewById(R.id.share_mask_view);
        // The mask stays hidden until a cropped photo is displayed in onActivityResult; no other
        // path shows it.
        maskView.setVisibility(View.GONE);

        findViewById(R.id.select_photo_layout).setOnClickListener(this);
        findViewById(R.id.select_style1_layout).setOnClickListener(this);
        findViewById(R.id.select_style2_layout).setOnClickListener(this);
        findViewById(R.id.select_style3_layout).setOnClickListener(this);

        // Both WeChat buttons get listeners but are hidden in every case, while the QQ button is
        // hidden only when QQManager reports QQ is not installed.
        boolean qqInstalled = QQManager.getInstance().isQQInstalled();
        wechatFriendShareView = (TextView) findViewById(R.id.tv_wechat_friend_share);
        wechatFriendShareView.setOnClickListener(this);
        wechatFriendShareView.setVisibility(View.GONE);
        wechatMomentsShareView = (TextView) findViewById(R.id.tv_wechat_monents_share);
        wechatMomentsShareView.setOnClickListener(this);
        wechatMomentsShareView.setVisibility(View.GONE);

        qqFriendShareView = (TextView) findViewById(R.id.tv_qq_friend_share);
        qqFriendShareView.setOnClickListener(this);
        if (!qqInstalled) {
            qqFriendShareView.setVisibility(View.GONE);
        }

        reduceFatLayout = findViewById(R.id.ll_reduce_fat);
        reduceView = (TextView) findViewById(R.id.tv_reduce);
        stepView = (TextView) findViewById(R.id.tv_step);
        distanceView = (TextView) findViewById(R.id.tv_distance);
        caloriesView = (TextView) findViewById(R.id.tv_calories);
        logoView = (ImageView) findViewById(R.id.iv_logo);
        timeView = (TextView) findViewById(R.id.tv_time);

        selectPhotoShadowLayout = (ShadowLayout) findViewById(R.id.select_photo_shadow_layout);
        style1ShadowLayout = (ShadowLayout) findViewById(R.id.select_style1_shadow_layout);
        style2ShadowLayout = (ShadowLayout) findViewById(R.id.select_style2_shadow_layout);
        style3ShadowLayout = (ShadowLayout) findViewById(R.id.select_style3_shadow_layout);

        int cornerRadius = ScreenUtils.dip2px(this, 10);
        int dx = ScreenUtils.dip2px(this, 5);
        int dy = dx;
        // All four tiles share the same corner radius and offsets and differ only in their color
        // value; setNeedShadow in selectStyle later decides which tile draws its shadow.
        selectPhotoShadowLayout.setShadowParams(cornerRadius, 0.0F, dy, 2134455343);
        style1ShadowLayout.setShadowParams(cornerRadius, 0.0F, dy, 2138443440);
        style2ShadowLayout.setShadowParams(cornerRadius, 0.0F, dy, 2133752211);
        style3ShadowLayout.setShadowParams(cornerRadius, 0.0F, dy, 2138394923);

        findViewById(R.id.tv_head_cancel).setOnClickListener(this);
        findViewById(R.id.tv_head_share).setOnClickListener(this);

        // Applies the first preset as the default. This runs in onCreate before layout, so
        // backgroundView.getWidth() and getHeight() return 0 when that first sized URL is built.
        selectStyle(2);

        // With AppConfig.shareDisabled set, the ly_share row is hidden.
        if (AppConfig.shareDisabled) {
            findViewById(R.id.ly_share).setVisibility(View.GONE);
        }
    }

    /**
     * Fills the card from today's step record; with no record for today, steps, distance and
     * calories all show 0. Heart-rate data is requested last and filled in by the listener
     * callbacks.
     */
    private void refreshData() {
        Date date = new Date(System.currentTimeMillis());
        timeView.setText(DateFormatUtils.formatDate(date, this));
        StepRecord record = LogicServices.getInstance().getStepManager().getTodayStepRecordFromDB();
        if (record == null) {
            stepView.setText("0");
            distanceView.setText("0");
            caloriesView.setText("0");
        } else {
            stepView.setText(StringFormatter.formatStep(record.getStep().intValue()));
            distanceView.setText(StringFormatter.formatDistance(record.getDistance().floatValue()));
            caloriesView.setText(StringFormatter.formatCalories(record.getCalories().floatValue()));
        }
        requestHeartRateData();
    }

    private void requestHeartRateData() {
        // Passes this activity as the listener, so the answer lands in onHeartRateAnalysisData or
        // onHeartRateAnalysisEmpty, which fill or hide reduceFatLayout.
        LogicServices.getInstance().getHeartRateManager().getHeartRateAnalysisData(CalroviaApplication.getLoginUserId(), null, this);
    }

    /**
     * Single dispatcher for header, style tile, share and popup buttons. Tiles map to selectStyle
     * indexes one above their position (photo 1, presets 2 to 4), and share buttons pass platform
     * codes 0 to 3 to ShareManager unchanged.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancle:
                // The popup buttons exist only after showPhotoPopup has created popupWindow, so
                // these cases always find it set.
                popupWindow.dismiss();
                break;
            case R.id.tv_head_cancel:
                finish();
                break;
            case R.id.tv_head_share:
                shareTo(0);
                break;
            case R.id.select_photo_layout:
                selectStyle(1);
                break;
            case R.id.select_style1_layout:
                selectStyle(2);
                break;
            case R.id.select_style2_layout:
                selectStyle(3);
                break;
            case R.id.select_style3_layout:
                selectStyle(4);
                break;
            case R.id.tv_wechat_friend_share:
                shareTo(2);
                break;
            case R.id.tv_wechat_monents_share:
                shareTo(3);
                break;
            case R.id.tv_qq_friend_share:
                shareTo(1);
                break;
            case R.id.tv_paizhao:
                //调用相机进行拍照
                imagePath = Environment.getExternalStorageDirectory().getPath() + File.separator + System.currentTimeMillis() + ".png";
                // resolveActivity guards against devices without a camera app; with one, the photo
                // is written to cameraFile through EXTRA_OUTPUT and request code 2 is handled in
                // onActivityResult, which reads cameraFile rather than the result Intent.
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (cameraIntent.resolveActivity(getPackageManager()) != null) {
                    cameraFile = ImageFileUtils.createImageFile(activity);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                    startActivityForResult(cameraIntent, 2);
                } else {
                    Toast.makeText(activity, R.string.msg_no_camera, Toast.LENGTH_SHORT).show();
                }
                // The popup closes whether or not a camera app was found.
                popupWindow.dismiss();
                break;
            case R.id.tv_phone:
                //选择本地图片
                ImgOptions options = new ImgOptions(0, true);
                // Request code 1; the chosen paths come back in the extra_data string list read in
                // onActivityResult.
                startActivityForResult(SelectedPhotoActivity.newIntent(MainShareActivity.this, options), 1);

                popupWindow.dismiss();
                break;
        }
    }

    /**
     * Picking the current preset again does nothing, but index 1 always runs again so the photo
     * popup can be reopened to choose another picture. Every tile is first reset to the inactive
     * text color without shadow, then only the chosen one is highlighted.
     */
    private void selectStyle(int index) {
        if (this.styleIndex != index || index == 1) {
            this.styleIndex = index;
            selectPhotoView.setTextColor(0xffb6b6b6);
            style1View.setTextColor(0xffb6b6b6);
            style2View.setTextColor(0xffb6b6b6);
            style3View.setTextColor(0xffb6b6b6);

            selectPhotoShadowLayout.setNeedShadow(false);
            style1ShadowLayout.setNeedShadow(false);
            style2ShadowLayout.setNeedShadow(false);
            style3ShadowLayout.setNeedShadow(false);

            // The background's current pixel size is passed to ImageUrlUtils.getSizedImageUrl
            // together with each preset URL, with a bundled mipmap of the same style given as
            // placeholder.
            int requestWidth = backgroundView.getWidth();
            int requestHeight = backgroundView.getHeight();

            switch (index) {
                case 1:
                    selectPhotoView.setTextColor(0xff414141);
                    selectPhotoShadowLayout.setNeedShadow(true);
                    // Choosing the photo leaves the current background in place; it changes only
                    // once a crop result arrives in onActivityResult.
                    showPhotoPopup();
                    break;
                case 2:
                    style1View.setTextColor(0xff414141);
                    style1ShadowLayout.setNeedShadow(true);
                    ImageLoadUtils.displayImageWithPlaceholder(ImageUrlUtils.getSizedImageUrl("https://files.calrovia.com/images/app/en/transtek/img_style1@2x.jpg", requestWidth, requestHeight), backgroundView, R.mipmap.img_style1);
                    // Presets hide the logo; only the cropped photo path makes it visible again.
                    logoView.setVisibility(View.GONE);
                    break;
                case 3:
                    style2View.setTextColor(0xff414141);
                    style2ShadowLayout.setNeedShadow(true);
                    ImageLoadUtils.displayImageWithPlaceholder(ImageUrlUtils.getSizedImageUrl("https://files.calrovia.com/images/app/en/transtek/img_style2@2x.jpg", requestWidth, requestHeight), backgroundView, R.mipmap.img_style2);
                    logoView.setVisibility(View.GONE);
                    break;
                case 4:
                    style3View.setTextColor(0xff414141);
                    style3ShadowLayout.setNeedShadow(true);
                    ImageLoadUtils.displayImageWithPlaceholder(ImageUrlUtils.getSizedImageUrl("https://files.calrovia.com/images/app/en/transtek/img_style3@2x.jpg", requestWidth, requestHeight), backgroundView, R.mipmap.img_style3);
                    logoView.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shares the whole square card view, passing the platform code unchanged and this activity as
     * the listener argument.
     */
    private void shareTo(int platform) {
        ShareManager.shareView(activity, platform, shareLayout, this);
    }

    /**
     * Fields of the photo flow; popupWindow is replaced by each showPhotoPopup call.
     */
    private String imagePath;
    private TextView paizhaoView;
    private TextView phoneView;
    private TextView cancelView;
    private PopupWindow popupWindow;
    private ImageView logoView;
    /**
     * Builds a new full-screen popup on every call, with its take-photo, gallery and cancel
     * buttons routed to onClick.
     */
    private void showPhotoPopup() {
        View popupView = LayoutInflater.from(this).inflate(R.layout.group_takephoto_pop, null);
        TextView textview = (TextView) popupView.findViewById(R.id.tv_title);
        textview.setText(R.string.home_select_share_background);
        LinearLayout layout_all = (LinearLayout) popupView.findViewById(R.id.layout_pic);
        Animation push_bottom_in = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
        layout_all.startAnimation(push_bottom_in);
        paizhaoView = (TextView) popupView.findViewById(R.id.tv_paizhao);
        phoneView = (TextView) popupView.findViewById(R.id.tv_phone);
        cancelView = (TextView) popupView.findViewById(R.id.tv_cancle);

        paizhaoView.setOnClickListener(this);
        phoneView.setOnClickListener(this);
        cancelView.setOnClickListener(this);

        // The true flag makes the popup focusable, so it takes key and touch input ahead of the
        // activity.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setAnimationStyle(R.style.popupwindow_anim);

        // PopupWindow needs a background drawable to close on back press or outside touch on older
        // Android versions; a transparent one provides that without changing the look.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        View rootView = getWindow().findViewById(Window.ID_ANDROID_CONTENT);
        // Anchored at the bottom of the activity's content root.
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Crop destination, replaced by the crop output once the crop returns.
     */
    private Uri imageUri;
    private File cameraFile;  //相机拍照的文件
    /**
     * Crops to an 800 by 800 square into the file from FileUtil.getPicFilePath, creating its
     * parent directory first; the result comes back as request code Crop.REQUEST_CROP.
     */
    private void cropImage(Uri sourceImageUri) {
        File file = new File(FileUtil.getPicFilePath());
        File parent = file.getParentFile();
        if (!parent.exists()) {
            parent.mkdirs();
        }
        // The crop result names this output too; the handler reads it from there, as a recreated
        // screen has lost this field.
        imageUri = Uri.fromFile(file);
        Crop.of(sourceImageUri, imageUri).withMaxSize(800, 800).asSquare().start(this);
    }

    /**
     * Each request code is tested in its own if rather than an else-if chain. Gallery (1) and
     * camera (2) both lead into cropImage, whose result returns here as Crop.REQUEST_CROP to
     * update the background.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("ABEN", "MainShareActivity onActivityResult requestCode = " + requestCode + " resultCode = " + resultCode + " data = " + data);

        // pass the result on to the Tencent SDK
        if (requestCode == 10103) {
            Tencent.onActivityResultData(requestCode, resultCode, data, this);
        }

        // Only the first selected picture is cropped.
        if(requestCode == 1 && resultCode == RESULT_OK) {
            // Requires the picker's RESULT_OK intent to carry a non-empty extra_data list.
            ArrayList<String> selectPic = data.getStringArrayListExtra("extra_data"); //获取选择的图片。
            File pic = new File(selectPic.get(0));
            Uri uri = Uri.fromFile(pic);
            cropImage(uri); //裁剪图片
        }
        if (requestCode == 2) {
            // A successful capture is cropped from cameraFile; on cancel or failure the temporary
            // file is deleted so it does not stay in storage.
            if (resultCode == RESULT_OK) {
                if (cameraFile != null) {
                    cropImage(Uri.fromFile(cameraFile));  //裁剪保存图片
                }
            } else {
                //取消拍照，删除临时文件
                if (cameraFile != null && cameraFile.exists()) {
                    cameraFile.delete();
                }
            }
        }
        // crop result
        if (requestCode == Crop.REQUEST_CROP && resultCode == Activity.RESULT_OK) {
            imageUri = Crop.getOutput(data);
            data.setData(imageUri);
            ImageLoader.getInstance().displayImage(imageUri.toString(), backgroundView);
            ImageLoadUtils.displayImageWithPlaceholder(imageUri.toString(), backgroundView, R.mipmap.group_icon_add);
            // Only this path makes the mask visible, and it shows the logo that the presets hide.
            maskView.setVisibility(View.VISIBLE);
            logoView.setVisibility(View.VISIBLE);
            imagePath = imageUri.getPath().replace("file://", "");
        }

    }

    /**
     * Share succeeded: reports a share_success event carrying the user id and a phone number, adds
     * share growth for the user, then shows a success toast.
     */
    @Override
    public void onComplete(Object o) {
        Log.i("ABEN", "MainShareActivity onComplete o = " + o);

        //分享成功数据上报
        HashMap<String, Object> map = new HashMap<>();
        map.put("userid", CalroviaApplication.getLoginUserIdString());
        String loginName = LogicServices.getInstance().getUserManager().getLoginMsg().getLoginName();
        // Falls back to the logged-in user's mobile number only when no login name is stored.
        if (loginName == null) {
            loginName = LogicServices.getInstance().getUserManager().getLoginUser().getMobile();
        }
        System.out.println("~~~~aa~~" + loginName);
        map.put("phoneNumber", loginName);

        LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(this, true, true, "share_success", map, null, null, null);

        LogicServices.getInstance().getUserGrowthManager().addShareGrowth();
        ToastUtils.showToast(activity, getString(R.string.common_share_success));
    }

    @Override
    public void onError(UiError uiError) {
        Log.e("ABEN", "ShareManager showShareDialog onError errorCode = " + uiError.errorCode + " errorMessage = " + uiError.errorMessage);
        ToastUtils.showToast(activity, getString(R.string.common_share_failed));
    }

    /**
     * A cancelled share is silent: no toast and no report.
     */
    @Override
    public void onCancel() {

    }

    /**
     * Curve data leaves the card unchanged; only the analysis callbacks below touch it.
     */
    @Override
    public void onHeartRateCurveData(int state, int[] curve, int avg, int max, String dataSequence, int groupInterval, int samplingInterval) {

    }

    /**
     * Hides reduceFatLayout when there is no analysis, the same result as four zero zone times.
     */
    @Override
    public void onHeartRateAnalysisEmpty() {
        reduceFatLayout.setVisibility(View.GONE);
    }

    @Override
    public void onHeartRateAnalysisData(int scanInterval, final int wpTime, final int lfTime, final int cpmTime, final int supTime, final int wpCalories, final int lfCalories, final int cpmCalories, final int supCalories, final int defaultWpCalories, final int defaultLfCalories) {
        // Four zero times hide the line, matching onHeartRateAnalysisEmpty.
        if (wpTime == 0 && lfTime == 0 && cpmTime == 0 && supTime == 0) {
            reduceFatLayout.setVisibility(View.GONE);
        } else {
            reduceFatLayout.setVisibility(View.VISIBLE);
            StringBuffer sb = new StringBuffer();
            // on equal times the later zone wins
            int max = wpTime;
            int index = 0;
            // Trace: wp 10, lf 10, cpm 5, sup 0 gives index 1 with max 10, since 10 <= 10; wp 20,
            // lf 5, cpm 20, sup 3 gives index 2. Index 0 survives only when wpTime is strictly
            // greater than all three others.
            if (wpTime <= lfTime) {
                index = 1;
                max = lfTime;
            }
            if (max <= cpmTime) {
                index = 2;
                max = cpmTime;
            }
            if (max <= supTime) {
                index = 3;
                max = supTime;
            }
            // Indexes 0 to 3 pick the description string in the same order as the four time
            // parameters.
            if (index == 0) {
                sb.append(activity.getString(R.string.heart_rate_exetimewp_desc));
            } else if (index == 1) {
                sb.append(activity.getString(R.string.heart_rate_exetimelf_desc));
            } else if (index == 2) {
                sb.append(activity.getString(R.string.heart_rate_exetimecpm_desc));
            } else {
                sb.append(activity.getString(R.string.heart_rate_exetimesup_desc));
            }

            // The chosen time is multiplied by 60 before formatting, e.g. 45 becomes 2700, and
            // joined to the description with one space.
            sb.append(" " + DateUtils.formatHoursMinutes(max * 60, false));
            reduceView.setText(sb.toString());
        }
    }
}
