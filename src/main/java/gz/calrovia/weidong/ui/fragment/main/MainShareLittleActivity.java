/*
 * Builds a square share card from today's step totals and a heart-rate analysis over a selectable
 * background, and shares it as an image. onStart refreshes locale data, the timestamp and the
 * step, distance and calorie figures, then requests the heart-rate analysis, whose callback fills
 * or hides the fat-burning line. The style buttons switch the background between three remote
 * images with local placeholders, or open a popup for a camera shot or a gallery pick; either
 * photo goes through a square crop, and the crop result becomes the background with the mask and
 * logo shown. onActivityResult routes request codes 1 (gallery), 2 (camera), the crop code, and
 * 10103, which goes to the Tencent SDK that reports share results to this activity.
 */
package gz.calrovia.weidong.ui.fragment.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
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
import android.view.WindowManager;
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

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateListener;
import gz.calrovia.weidong.logic.international.manager.LocaleIntlManager;
import gz.calrovia.weidong.logic.share.manager.ShareManager;
import gz.calrovia.weidong.logic.step.database.module.StepRecord;
import gz.calrovia.weidong.ui.view.common.ShadowLayout;
import gz.calrovia.weidong.ui.view.shadow.ShadowProperty;
import gz.calrovia.weidong.utils.DateUtils;
import gz.calrovia.weidong.utils.DateUtils2;
import gz.calrovia.weidong.utils.FileUtil;
import gz.calrovia.weidong.utils.ImageLoadUtils;
import gz.calrovia.weidong.utils.ImageUrlUtils;
import gz.calrovia.weidong.utils.ScreenUtils;
import gz.calrovia.weidong.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class MainShareLittleActivity extends Activity implements View.OnClickListener, IUiListener, HeartRateListener {

    /**
     * Same object as this, assigned in onCreate and used wherever an Activity or string lookup is
     * needed.
     */
    private Activity activity;
    private View shareLayout;
    private ImageView backgroundImage;
    private TextView shareHeadText;
    private TextView selectPhotoText;
    private TextView style1Text;
    private TextView style2Text;
    private TextView style3Text;
    private ShareMaskView shareMaskView;
    private View reduceFatLayout;
    private TextView reduceText;
    private TextView stepText;
    private TextView distanceText;
    private TextView caloriesText;
    private ImageView logoImage;
    private TextView timeText;
    private ShadowLayout selectPhotoShadow;
    private ShadowLayout style1Shadow;
    private ShadowLayout style2Shadow;
    private ShadowLayout style3Shadow;
    private PopupWindow popupWindow;
    private TextView takePhotoText;
    private TextView pickPhotoText;
    private TextView cancelText;
    private ShadowProperty shadowProperty;
    /**
     * Set to a timestamped path on a camera request and overwritten with the cropped file's path
     * after a successful crop.
     */
    private String photoPath;
    /**
     * Crop destination chosen in cropImage, then replaced by the output the crop result reports.
     */
    private Uri photoUri;
    /**
     * 1 means own photo, 2 to 4 the preset styles; it starts at 0 so the first selectStyle(2) is
     * never skipped.
     */
    private int currentStyle;
    /**
     * File the camera writes into; deleted when the capture does not return RESULT_OK.
     */
    private File photoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_main_share_little);
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        LocaleIntlManager.getInstance().updateLocaleInfo();
        refreshData();
    }

    private void initViews() {
        shareLayout = findViewById(R.id.share_layout);
        ViewGroup.LayoutParams layoutParams = shareLayout.getLayoutParams();
        // Width and height both take the screen width, so the shared card is a square.
        layoutParams.width = ScreenUtils.getScreenWidth(this);
        layoutParams.height = ScreenUtils.getScreenWidth(this);
        shareLayout.setLayoutParams(layoutParams);
        shareLayout.requestLayout();
        backgroundImage = (ImageView) findViewById(R.id.iv_share_background);
        shareHeadText = (TextView) findViewById(R.id.tv_head_share);
        shareHeadText.setOnClickListener(this);
        selectPhotoText = (TextView) findViewById(R.id.tv_select_photo);
        style1Text = (TextView) findViewById(R.id.tv_style1);
        style2Text = (TextView) findViewById(R.id.tv_style2);
        style3Text = (TextView) findViewById(R.id.tv_style3);
        shareMaskView = (ShareMaskView) findViewById(R.id.share_mask_view);
        // The gradient mask stays hidden until a cropped photo is set as background.
        shareMaskView.setVisibility(View.GONE);
        findViewById(R.id.select_photo_layout).setOnClickListener(this);
        findViewById(R.id.select_style1_layout).setOnClickListener(this);
        findViewById(R.id.select_style2_layout).setOnClickListener(this);
        findViewById(R.id.select_style3_layout).setOnClickListener(this);
        reduceFatLayout = findViewById(R.id.ll_reduce_fat);
        reduceText = (TextView) findViewById(R.id.tv_reduce);
        stepText = (TextView) findViewById(R.id.tv_step);
        distanceText = (TextView) findViewById(R.id.tv_distance);
        caloriesText = (TextView) findViewById(R.id.tv_calories);
        logoImage = (ImageView) findViewById(R.id.iv_logo);
        timeText = (TextView) findViewById(R.id.tv_time);
        selectPhotoShadow = (ShadowLayout) findViewById(R.id.select_photo_shadow_layout);
        style1Shadow = (ShadowLayout) findViewById(R.id.select_style1_shadow_layout);
        style2Shadow = (ShadowLayout) findViewById(R.id.select_style2_shadow_layout);
        style3Shadow = (ShadowLayout) findViewById(R.id.select_style3_shadow_layout);
        // Every button shadow uses the same 10 dp radius with its own colour; selectStyle switches
        // them on and off.
        int radius = ScreenUtils.dpToPx(this, 10);
        selectPhotoShadow.setShadowParams(radius, 0, 10, 0x7F39342F);
        style1Shadow.setShadowParams(radius, 0, 10, 0x7F760EB0);
        style2Shadow.setShadowParams(radius, 0, 10, 0x7F2E7993);
        style3Shadow.setShadowParams(radius, 0, 10, 0x7F75512B);

        ((TextView) findViewById(R.id.tv_head_cancel)).setOnClickListener(this);
        // Preselects the first preset background; this runs because currentStyle is still 0.
        selectStyle(2);
    }

    private void refreshData() {
        Date date = new Date(System.currentTimeMillis());
        // The timestamp is the moment the screen starts, formatted by DateUtils2 for this context.
        timeText.setText(DateUtils2.formatDateTime(date, this));
        StepRecord todayStepRecordFromDB = LogicServices.getInstance().getStepManager().getTodayStepRecordFromDB();
        // With no step record for today, all three figures show 0 instead of formatted values.
        if (todayStepRecordFromDB == null) {
            stepText.setText("0");
            distanceText.setText("0");
            caloriesText.setText("0");
        } else {
            stepText.setText(StringFormatter.formatStep(todayStepRecordFromDB.getStep()));
            distanceText.setText(StringFormatter.formatDistance(todayStepRecordFromDB.getDistance()));
            caloriesText.setText(StringFormatter.formatCalories(todayStepRecordFromDB.getCalories()));
        }
        requestHeartRateData();
    }

    private void requestHeartRateData() {
        // The result comes back to this activity through onHeartRateAnalysis or
        // onHeartRateDataUnavailable.
        LogicServices.getInstance().getHeartRateManager().getHeartRateAnalysisData(CalroviaApplication.getLoginUserId(), null, this);
    }

    @Override
    public void onClick(View v) {
        // The photo button selects style 1 and the three style buttons select 2, 3 and 4.
        // tv_phone, tv_paizhao and tv_cancle belong to the popup, so popupWindow has been set
        // whenever they fire.
        switch (v.getId()) {
            case R.id.tv_head_cancel:
                finish();
                break;
            case R.id.tv_head_share:
                share(0);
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
            case R.id.tv_phone:
                Intent intent = SelectedPhotoActivity.newIntent(this, new ImgOptions(0, true));
                // Request code 1 is handled in onActivityResult, which crops the first selected
                // path.
                startActivityForResult(intent, 1);
                popupWindow.dismiss();
                break;
            case R.id.tv_paizhao:
                photoPath = Environment.getExternalStorageDirectory().getPath() + File.separator + System.currentTimeMillis() + ".png";
                Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                // Checking for a camera app first avoids starting an intent nothing can handle;
                // without one only a toast appears. The popup is dismissed either way.
                if (cameraIntent.resolveActivity(getPackageManager()) != null) {
                    photoFile = ImageFileUtils.createImageFile(activity);
                    // The camera writes into photoFile, and request code 2 is matched in
                    // onActivityResult.
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                    startActivityForResult(cameraIntent, 2);
                } else {
                    Toast.makeText(activity, R.string.msg_no_camera, Toast.LENGTH_SHORT).show();
                }
                popupWindow.dismiss();
                break;
            case R.id.tv_cancle:
                popupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    private void share(int tab) {
        // Shares shareLayout, the square card, through ShareManager, with this activity as the
        // listener for the outcome.
        ShareManager.shareView(activity, tab, shareLayout, this);
    }

    private void selectStyle(int style) {
        // Repeated taps on the selected preset are ignored, but style 1 always runs so the photo
        // popup reopens; with currentStyle 3, a tap on the second style button calls
        // selectStyle(3) and nothing changes.
        if (currentStyle != style || style == 1) {
            // Built once, with a 20 dp radius and 13 dp offsets, and kept for later calls.
            if (shadowProperty == null) {
                shadowProperty = new ShadowProperty();
                shadowProperty.setShadowRadius(ScreenUtils.dpToPx(this, 20));
                shadowProperty.setShadowColor(0x88000000);
                shadowProperty.setShadowDx(ScreenUtils.dpToPx(this, 13));
                shadowProperty.setShadowDy(ScreenUtils.dpToPx(this, 13));
            }
            currentStyle = style;
            // All four buttons go back to grey text and no shadow before the chosen one is
            // highlighted.
            selectPhotoText.setTextColor(0xFFB6B6B6);
            style1Text.setTextColor(0xFFB6B6B6);
            style2Text.setTextColor(0xFFB6B6B6);
            style3Text.setTextColor(0xFFB6B6B6);
            selectPhotoShadow.setNeedShadow(false);
            style1Shadow.setNeedShadow(false);
            style2Shadow.setNeedShadow(false);
            style3Shadow.setNeedShadow(false);
            // The image view's current size is passed to ImageUrlUtils so the remote image is
            // requested at a matching size.
            int width = backgroundImage.getWidth();
            int height = backgroundImage.getHeight();
            switch (style) {
                case 1:
                    selectPhotoText.setTextColor(0xFF414141);
                    selectPhotoShadow.setNeedShadow(true);
                    // Style 1 keeps the current background; it changes only once a crop result
                    // arrives.
                    showPhotoPopup();
                    break;
                case 2:
                    style1Text.setTextColor(0xFF414141);
                    style1Shadow.setNeedShadow(true);
                    ImageLoadUtils.displayImageWithPlaceholder(ImageUrlUtils.getSizedImageUrl("https://files.vendor.example/images/app/en/partner/img_style1@2x.jpg", width, height), backgroundImage, R.mipmap.img_style1);
                    // Preset backgrounds hide the logo, which is shown only over a cropped photo.
                    logoImage.setVisibility(View.GONE);
                    break;
                case 3:
                    style2Text.setTextColor(0xFF414141);
                    style2Shadow.setNeedShadow(true);
                    ImageLoadUtils.displayImageWithPlaceholder(ImageUrlUtils.getSizedImageUrl("https://files.vendor.example/images/app/en/partner/img_style2@2x.jpg", width, height), backgroundImage, R.mipmap.img_style2);
                    logoImage.setVisibility(View.GONE);
                    break;
                case 4:
                    style3Text.setTextColor(0xFF414141);
                    style3Shadow.setNeedShadow(true);
                    ImageLoadUtils.displayImageWithPlaceholder(ImageUrlUtils.getSizedImageUrl("https://files.vendor.example/images/app/en/partner/img_style3@2x.jpg", width, height), backgroundImage, R.mipmap.img_style3);
                    logoImage.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Inflates a fresh popup on each call and binds its three buttons to onClick, which dismisses
     * it. The popup fills the screen, is focusable, has a transparent background and is shown at
     * the bottom of the content view.
     */
    private void showPhotoPopup() {
        View popView = LayoutInflater.from(this).inflate(R.layout.group_takephoto_pop, null);
        TextView title = (TextView) popView.findViewById(R.id.tv_title);
        title.setText(R.string.home_select_share_background);
        LinearLayout popLayout = (LinearLayout) popView.findViewById(R.id.layout_pic);
        popLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.push_bottom_in));
        takePhotoText = (TextView) popView.findViewById(R.id.tv_paizhao);
        pickPhotoText = (TextView) popView.findViewById(R.id.tv_phone);
        cancelText = (TextView) popView.findViewById(R.id.tv_cancle);

        takePhotoText.setOnClickListener(this);
        pickPhotoText.setOnClickListener(this);
        cancelText.setOnClickListener(this);

        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setAnimationStyle(R.style.popupwindow_anim);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setAnimationStyle(R.style.popupwindow_anim);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View parentView = getWindow().findViewById(android.R.id.content);
        popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("KOVA", "MainShareActivity onActivityResult requestCode = " + requestCode + " resultCode = " + resultCode + " data = " + data);
        // Results for 10103 go to the Tencent SDK, which reports them to this activity's
        // onComplete, onError or onCancel.
        if (requestCode == 10103) {
            Tencent.onActivityResultData(requestCode, resultCode, data, this);
        }
        // Only the first path of the gallery selection is cropped.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            final ArrayList<String> selectPaths = data.getStringArrayListExtra("extra_data");
            cropImage(Uri.fromFile(new File(selectPaths.get(0))));
        }
        // A successful capture is cropped from photoFile; otherwise the file is deleted if it
        // exists.
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                if (photoFile != null) {
                    cropImage(Uri.fromFile(photoFile));
                }
            } else {
                if (photoFile != null && photoFile.exists()) {
                    photoFile.delete();
                }
            }
        }
        // Crop.REQUEST_CROP is the request code the Crop library uses for its result when started this way.
        if (requestCode == Crop.REQUEST_CROP) {
            if (resultCode == RESULT_OK) {
                // The crop result names the cropped output file that cropImage chose, also when the
                // screen was recreated meanwhile.
                photoUri = Crop.getOutput(data);
                // The crop output is written back into the result intent.
                data.setData(photoUri);
                ImageLoader.getInstance().displayImage(photoUri.toString(), backgroundImage);
                ImageLoadUtils.displayImageWithPlaceholder(photoUri.toString(), backgroundImage, R.mipmap.group_icon_add);
                // Mask and logo appear only over a cropped photo; choosing a preset style hides
                // the logo again.
                shareMaskView.setVisibility(View.VISIBLE);
                logoImage.setVisibility(View.VISIBLE);
                photoPath = photoUri.getPath().replace("file://", "");
            }
        }
    }

    /**
     * Creates the crop target's parent directory if needed, records the target in photoUri and
     * starts a square crop capped at 800 by 800 pixels; the result arrives with Crop.REQUEST_CROP.
     */
    private void cropImage(Uri uri) {
        File file = new File(FileUtil.getCropImagePath());
        File parent = file.getParentFile();
        if (!parent.exists()) {
            parent.mkdirs();
        }
        photoUri = Uri.fromFile(file);

        Crop crop = Crop.of(uri, photoUri);
        crop.withMaxSize(800, 800).asSquare().start(this);
    }

    @Override
    public void onComplete(Object o) {
        Log.i("KOVA", "MainShareActivity onComplete o = " + o);
        HashMap<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("userid", CalroviaApplication.getLoginUserId());
        String phone = LogicServices.getInstance().getUserManager().getLoginMsg().getLoginName();
        if (phone == null) {
            phone = LogicServices.getInstance().getUserManager().getLoginUser().getMobile();
        }
        System.out.println("~~~~aa~~" + phone);
        paramMap.put("phoneNumber", phone);
        LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(this, true, true, "share_success", paramMap, null, null, null);
        LogicServices.getInstance().getGrowthManager().addShareGrowth();
        ToastUtils.show(activity, getString(R.string.common_share_success));
    }

    @Override
    public void onError(UiError uiError) {
        // Logs the SDK's error code and message and shows a failure toast.
        Log.e("KOVA", "ShareManager showShareDialog onError errorCode = " + uiError.errorCode + " errorMessage = " + uiError.errorMessage);
        ToastUtils.show(activity, getString(R.string.common_share_failed));
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onHeartRateData(int type, int[] values, int first, int second, String text, int third, int fourth) {

    }

    @Override
    public void onHeartRateAnalysis(int aerobicTime, int lipolyticTime, int cardiorespiratoryTime, int crazyTime, int assTime, int lv, int hrv, int fatigue, int ptm, int burnTime, int burnCalories) {

        // The line is hidden when the four zone times compared below are all 0; aerobicTime takes
        // no part.
        if (lipolyticTime == 0 && cardiorespiratoryTime == 0 && crazyTime == 0 && assTime == 0) {
            reduceFatLayout.setVisibility(View.GONE);
        } else {
            reduceFatLayout.setVisibility(View.VISIBLE);

            // Pick the zone with the longest time; ties go to the later zone
            StringBuffer sb = new StringBuffer();
            // flag 0 is lipolytic, 1 cardiorespiratory, 2 crazy and 3 ass, each with its own
            // description string. Example: lipolytic 20, cardio 35, crazy 10, ass 35 gives flag 3
            // with temp 35 from assTime, since neither 35 nor 20 beats 35 strictly.
            int flag = 0;
            int temp = 0;
            if (crazyTime > assTime) {
                flag = 2;
                temp = crazyTime;
            } else {
                flag = 3;
                temp = assTime;
            }
            if (cardiorespiratoryTime > temp) {
                flag = 1;
                temp = cardiorespiratoryTime;
            }
            if (lipolyticTime > temp) {
                flag = 0;
                temp = lipolyticTime;
            }
            switch (flag) {
                case 0:
                    sb.append(activity.getString(R.string.heart_rate_exetimewp_desc));
                    break;
                case 1:
                    sb.append(activity.getString(R.string.heart_rate_exetimelf_desc));
                    break;
                case 2:
                    sb.append(activity.getString(R.string.heart_rate_exetimecpm_desc));
                    break;
                case 3:
                    sb.append(activity.getString(R.string.heart_rate_exetimesup_desc));
                    break;
            }
            // The winning time is multiplied by 60 before DateUtils.formatDuration; temp 35
            // becomes 2100.
            sb.append(" " + DateUtils.formatDuration(temp * 60, false));
            reduceText.setText(sb.toString());
        }
    }

    @Override
    public void onHeartRateDataUnavailable() {
        // Without heart-rate data the fat-burning line is hidden.
        reduceFatLayout.setVisibility(View.GONE);
    }

}
