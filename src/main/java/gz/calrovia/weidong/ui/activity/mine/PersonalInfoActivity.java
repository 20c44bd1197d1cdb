/*
 * Shows and edits the logged-in user's profile: name, gender, birthday, height, waist, weight and
 * avatar. onCreate binds the views and syncs the user from the server, and either result runs
 * refreshUserInfo. refreshUserInfo clones the login user into currentUser, fills the text views,
 * and creates the loading dialog and the height, waist and weight pickers that the click handlers
 * reuse, so every handler depends on it having run with a non-null user. Each field editor changes
 * currentUser, updates its text and calls saveUserInfo, except weight, which adds a weight record
 * instead. The avatar goes from camera or gallery through a square crop and a file upload, then
 * into the head image URL that saveUserInfo sends.
 */
package gz.calrovia.weidong.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.sanjay.selectorphotolibrary.SelectedPhotoActivity;
import com.example.sanjay.selectorphotolibrary.bean.ImgOptions;
import com.example.sanjay.selectorphotolibrary.util.ImageFileUtils;
import com.calrovia.component.googlefit.LSGoogleFitManager;
import com.calrovia.component.googlefit.callback.ErrorCallback;
import com.calrovia.component.googlefit.constance.LSGGFitConnection;
import com.calrovia.component.googlefit.result.StatusHolder;
import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.component.usermanager.manager.SyncResultListener;
import com.calrovia.component.usermanager.manager.UpdateListener;
import com.calrovia.foundation.config.SharedPreferencesHelper;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.soundcloud.android.crop.Crop;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.file.manager.FileUploadListener;
import gz.calrovia.weidong.logic.weight.database.module.WeightRecord;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.login.ShowPickViewDialog;
import gz.calrovia.weidong.ui.view.dialog.AppDialog;
import gz.calrovia.weidong.utils.DateFormatUtils;
import gz.calrovia.weidong.utils.FileUtil;
import gz.calrovia.weidong.utils.FormatUtil;
import gz.calrovia.weidong.utils.ImageUrlUtils;
import gz.calrovia.weidong.utils.LoadingManager;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.UnitUtil;
import gz.calrovia.weidong.utils.WeightUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * 个人信息
 *
 */
public class PersonalInfoActivity extends BaseActivity {

    /**
     * Caps only the imperial weight shown in refreshUserInfo: any weight whose pound value is
     * above 330 is displayed as "330.0 lbs". The stored weight and the picker value are not
     * capped.
     */
    private final int maxWeightLbs = 330;

    /**
     * Caps the metric height and also the metric waist shown in refreshUserInfo. A stored 280 cm
     * is displayed as "270.0" in the cm format.
     */
    private final int maxHeightCm = 270;

    // 用户信息
    private User currentUser;
    // 体重
    private double weight = 0;

    /**
     * The view references are assigned in bindViews, which onCreate calls right after the layout
     * is set.
     */
    private TextView nameText;
    private CheckBox genderCheckBox;
    private TextView genderText;
    private TextView birthYearText;
    private TextView heightText;
    private TextView weightText;
    private TextView waistText;
    private RoundedImageView avatarImage;
    /**
     * Made visible only in the success callback of the server sync. The failure path leaves it as
     * the layout defines it, but still fills the fields.
     */
    private LinearLayout infoLayout;
    //加载对话框
    private AppDialog loadingDialog;


    //拍照保存文件
    private File photoFile;
    //裁剪输出 uri
    private Uri cropUri;
    //存档标志
    public class EditFlags {

        /**
         * Set when a crop returns OK. saveUserInfo clears it after showing the uploaded avatar, so
         * later saves do not reload the image.
         */
        boolean avatarPicked = false;

        boolean extraFlag = false;

        /**
         * Set to true by the name, gender, height, birthday and waist editors before they save.
         */
        boolean infoChanged = false;

        /**
         * Set only when the cropped avatar upload succeeds. Together with avatarPicked, it decides
         * whether saveUserInfo redisplays the avatar.
         */
        boolean avatarUploaded = false;
    }

    private EditFlags editFlags = new EditFlags();

    /**
     * Local path of the cropped image, taken from the crop output URI and handed to the file
     * upload.
     */
    private String headImagePath = "";

    /**
     * The three pickers are created once in refreshUserInfo, with a type that depends on the unit
     * system. Each click resets the initial value and replaces the value listener.
     */
    private ShowPickViewDialog waistPicker;

    private ShowPickViewDialog heightPicker;

    private ShowPickViewDialog weightPicker;

    /**
     * Plain explicit intent for launching this screen. No extras are needed because all data comes
     * from the user manager.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, PersonalInfoActivity.class);
    }

    /**
     * Header setup hook from BaseActivity: colored background, back icon on the left and the
     * profile title.
     */
    @Override
    protected void initHeader() {
        setHeaderBackground(R.color.wheel_press);
        setHeader_LeftImage(R.drawable.btn_back);
        setHeader_Title(R.string.me_profile_title);
    }

    /**
     * The layout must be set before bindViews, because findViewById only finds views after
     * setCenterView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_personal_info);

        bindViews();

        LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(mContext, true, true, "group_entry_click", null, null, null, null);
        //初始化界面
        LoadingManager.getInstance().showLoading(this);
        LogicServices.getInstance().getUserManager().syncFromServer(new SyncResultListener() {
            @Override
            public void onResult(boolean isSucess) {
                infoLayout.setVisibility(View.VISIBLE);
                LoadingManager.getInstance().hide();
                refreshUserInfo();
            }

            @Override
            public void onFailure(int status, String s) {
                LoadingManager.getInstance().hide();
                refreshUserInfo();
            }
        });

    }

    /**
     * Rebuilds the screen state from the user manager's login user. It does nothing when no user
     * is logged in.
     */
    private void refreshUserInfo() {
        User user = LogicServices.getInstance().getUserManager().getLoginUser();
        //更新用户信息
        if (user != null) {
            // Edits work on the result of clone() rather than on the manager's own object, and
            // only reach the manager through updateUser. If cloning throws, currentUser keeps its
            // previous value, which is null on the first run, and the check below skips the UI
            // fill.
            try {
                currentUser = user.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }

            if (currentUser != null) {
                //设置头像
                if (TextUtils.isEmpty(currentUser.getHeadImg())) {
                    avatarImage.setImageResource(R.mipmap.img_head);
                } else {
                    String url = ImageUrlUtils.getImageUrl(currentUser.getHeadImg());
                    ImageLoader.getInstance().displayImage(url, avatarImage, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            avatarImage.setImageResource(currentUser.isFemale() ? R.mipmap.btn_woman_normal : R.mipmap.btn_man_normal);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });

                }

                //设置名称
                nameText.setText(currentUser.getName());

                //设置性别
                if (currentUser.getSex() == 1) {
                    genderText.setText(getString(R.string.me_profile_Dialog_Male));
                } else if (currentUser.getSex() == 2) {
                    genderText.setText(getString(R.string.me_profile_Dialog_Female));
                } else {//默认设为男性
                    genderText.setText(getString(R.string.me_profile_Dialog_Male));
                }

                SharedPreferencesHelper.getInstance();
                // Imperial height is split into whole feet plus leftover inches, rounded. For
                // example, if the total is 70.87 inches and inchToFt gives about 5.9, feet is 5,
                // and with 12 inches per foot the remainder 10.87 is displayed as 11.
                if (UnitUtil.Unit.IMPERIAL == UnitUtil.getUnit()) {
                    double totalInches = UnitUtil.cmToInch(currentUser.getHeight());
                    int feet = (int) UnitUtil.inchToFt(totalInches);
                    double inch = totalInches - UnitUtil.ftToInch(feet);
                    heightText.setText(String.format(getString(R.string.common_length_unit), feet, (int) Math.round(inch)));
                } else {
                    // Metric height is formatted by FormatUtil, parsed back to a double, capped
                    // and then appended as a string, so the text carries a decimal part such as
                    // "175.0".
                    double height = Double.valueOf(FormatUtil.formatDecimal(currentUser.getHeight()));
                    if (height > maxHeightCm) {
                        height = maxHeightCm;
                    }
                    heightText.setText(String.format(getString(R.string.common_format_cm), height + ""));
                }
                // Waist uses the same feet-and-inches split in imperial units, and the same height
                // cap in metric units.
                if (UnitUtil.Unit.IMPERIAL == UnitUtil.getUnit()) {
                    double totalInches = UnitUtil.cmToInch(currentUser.getWaist());
                    int feet = (int) UnitUtil.inchToFt(totalInches);
                    double inch = totalInches - UnitUtil.ftToInch(feet);
                    waistText.setText(String.format(getString(R.string.common_length_unit), feet, (int) Math.round(inch)));
                } else {
                    double waist = Double.valueOf(FormatUtil.formatDecimal(currentUser.getWaist()));
                    if (waist > maxHeightCm) {
                        waist = maxHeightCm;
                    }
                    waistText.setText(String.format(getString(R.string.common_format_cm), waist + ""));
                }

                Calendar cal = Calendar.getInstance();
                cal.setTime(currentUser.getBirthday());

                Log.e(TAG, " year=" + cal.get(Calendar.YEAR) + " month=" + cal.get(Calendar.MONTH) + " day=" + cal.get(Calendar.DAY_OF_MONTH));
                int year = cal.get(Calendar.YEAR);
                // Calendar months are zero-based, so 1 is added for the human-readable log. The
                // displayed text comes from DateFormatUtils instead.
                int month = cal.get(Calendar.MONTH) + 1;/*月是从0开始计算*/
                int day = cal.get(Calendar.DAY_OF_MONTH);
                Log.e(TAG, " year=" + year + " month=" + month + " day=" + day);
                String birthDay = DateFormatUtils.formatDate(currentUser.getBirthday(), this);
                birthYearText.setText(birthDay);
                // The latest stored weight record wins, unless there is none or its weight is 0.
                // In that case the user's default weight is used.
                WeightRecord weightRecord = DataService.getInstance().getWeightdbManage().getLatestWeightRecord(currentUser.getId());
                if (weightRecord != null && weightRecord.getWeight() != 0) {
                    weight = weightRecord.getWeight();
                } else {
                    weight = currentUser.getDefaultWeight();
                }
                String value_kg = String.format(Locale.ENGLISH, "%.1f", weight) + " kg";
                String value;
                // Locale.ENGLISH keeps a period as the decimal separator whatever the device
                // locale is. For example, 70 kg shows as "70.0 kg".
                if (UnitUtil.Unit.IMPERIAL == UnitUtil.getUnit()) {
                    double lb = UnitUtil.kgToLb(weight);
                    if (lb > maxWeightLbs) {
                        lb = maxWeightLbs;
                    }
                    value = String.format(Locale.ENGLISH, "%.1f", lb) + " lbs";
                } else {
                    value = String.format(Locale.ENGLISH, "%.1f", weight) + " kg";
                }
                weightText.setText(value);
                // Created here and used by saveUserInfo and by the avatar upload, so those paths
                // need refreshUserInfo to have completed for a non-null user.
                loadingDialog = AppDialog.createLargeDialog(mContext, R.layout.dialog_hint_loading);
                // Waist and height pickers get a different newInstance type per unit system, and
                // their initial values are in inches or centimetres to match. The weight picker
                // uses one type for both systems.
                if (UnitUtil.Unit.IMPERIAL == UnitUtil.getUnit()) {
                    waistPicker = ShowPickViewDialog.newInstance(11);
                    waistPicker.setInitialValue(UnitUtil.cmToInch(currentUser.getWaist()) + "");
                } else {
                    waistPicker = ShowPickViewDialog.newInstance(4);
                    waistPicker.setInitialValue(Double.valueOf(FormatUtil.formatDecimal(currentUser.getWaist())) + "");
                }
                if (UnitUtil.Unit.IMPERIAL == UnitUtil.getUnit()) {
                    heightPicker = ShowPickViewDialog.newInstance(10);
                    heightPicker.setInitialValue(UnitUtil.cmToInch(currentUser.getHeight()) + "");
                } else {
                    heightPicker = ShowPickViewDialog.newInstance(3);
                    heightPicker.setInitialValue(Double.valueOf(FormatUtil.formatDecimal(currentUser.getHeight())) + "");
                }
                // The weight picker starts at the formatted pound value or kilogram value,
                // depending on the unit.
                weightPicker = ShowPickViewDialog.newInstance(2);
                if (UnitUtil.Unit.IMPERIAL == UnitUtil.getUnit()) {
                    weightPicker.setInitialValue(FormatUtil.formatDecimal(UnitUtil.kgToLb(weight)));
                } else {
                    weightPicker.setInitialValue(FormatUtil.formatDecimal(weight));
                }

            }
        }

    }

    /**
     * Must run after the layout is set. genderCheckBox is bound here as well.
     */
    public void bindViews() {
        nameText = (TextView) findViewById(R.id.api_name_tv);

        genderCheckBox = (CheckBox) findViewById(R.id.api_gender_cb);
        infoLayout = (LinearLayout) findViewById(R.id.personal_info);
        heightText = (TextView) findViewById(R.id.api_height_tv);
        genderText = (TextView) findViewById(R.id.api_gender_tv);
        birthYearText = (TextView) findViewById(R.id.api_year_tv);
        weightText = (TextView) findViewById(R.id.api_weight_tv);
        waistText = (TextView) findViewById(R.id.api_waist_tv);
        avatarImage = (RoundedImageView) findViewById(R.id.api_avatar_riv);
    }

    /**
     * The trimmed name is written to both currentUser and the label, then saved at once. There is
     * no separate confirm step on this screen.
     */
    public void onNameClick(View view) {
        //打开编辑名称对话框
        RenameDialogFragment renameFragment = RenameDialogFragment.newInstance(currentUser.getName());
        renameFragment.setRenameListener(new RenameDialogFragment.OnRenameListener() {
            @Override
            public void onRename(String newName) {
                editFlags.infoChanged = true;
                currentUser.setName(newName.trim());
                nameText.setText(newName.trim());
                saveUserInfo();
            }
        });

        renameFragment.show(getSupportFragmentManager(), null);

    }

    /**
     * The picker starts on the male label only when sex is 1, and on the female label for any
     * other value. A selection equal to the male label stores 1, and anything else stores 2.
     */
    public void onGenderClick(View view) {
        //打开编辑性别对话框
        ShowPickViewDialog pickViewDialog = ShowPickViewDialog.newInstance(5);
        pickViewDialog.setInitialValue(currentUser.getSex() ==
                1 ?
                getString(R.string.me_profile_Dialog_Male) : getString(R.string.me_profile_Dialog_Female));
        pickViewDialog.setValueListener(new ShowPickViewDialog.ValueSelectListener() {
            @Override
            public void onValueSelected(String data) {
                if (data.equals(getString(R.string.me_profile_Dialog_Male))) {
                    currentUser.setSex(1);
                } else {
                    currentUser.setSex(2);
                }

                editFlags.infoChanged = true;
                genderText.setText(data);
                Log.d(TAG, "onConfirm: data=" + data);
                saveUserInfo();
            }
        });
        pickViewDialog.show(getSupportFragmentManager(), null);

    }

    /**
     * The initial value is re-read from currentUser on each click, so the picker reflects the last
     * accepted height even if an earlier save failed.
     */
    public void onHeightClick(View view) {
        //打开编辑身高对话框
        if (UnitUtil.Unit.IMPERIAL == UnitUtil.getUnit()) {
            heightPicker.setInitialValue(UnitUtil.cmToInch(currentUser.getHeight()) + "");
        } else {
            heightPicker.setInitialValue(Double.valueOf(FormatUtil.formatDecimal(currentUser.getHeight())) + "");
        }
        heightPicker.setValueListener(new ShowPickViewDialog.ValueSelectListener() {
            @Override
            public void onValueSelected(String data) {
                //更新身高值
                editFlags.infoChanged = true;
                // In imperial mode the picker returns inches. These are converted to centimetres
                // for storage, while the label shows feet and rounded inches. In metric mode the
                // raw string is both stored as a double and displayed unchanged.
                if (UnitUtil.Unit.IMPERIAL == UnitUtil.getUnit()) {
                    currentUser.setHeight(UnitUtil.inchToCm(Double.valueOf(data)));
                    //英制
                    int feet = (int) UnitUtil.inchToFt(Double.valueOf(data));
                    double inche = Double.valueOf(data) - UnitUtil.ftToInch(feet);
                    heightText.setText(String.format(getString(R.string.common_length_unit), feet, Math.round(inche)));
                } else {
                    currentUser.setHeight(Double.valueOf(data));
                    heightText.setText(String.format(getString(R.string.common_format_cm), data));
                }
                Log.e(TAG, " data=" + data);
                saveUserInfo();
            }
        });
        heightPicker.show(getSupportFragmentManager(), null);

    }

    /**
     * The picker takes a one-based month, and the listener subtracts 1 again before calling
     * Calendar.set.
     */
    public void onYearClick(View view) {
        //打开年份选择对话框
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentUser.getBirthday());
        ShowPickViewDialog yearPicker = ShowPickViewDialog.newYearInstance(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        yearPicker.setIntDateListener(new ShowPickViewDialog.IntDateSelectListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                editFlags.infoChanged = true;
                // Calendar.set(year, month, day) only replaces the date fields, so the saved
                // birthday keeps the current time of day from getInstance().
                Calendar newCal = Calendar.getInstance();
                newCal.set(year, month - 1, day);
                currentUser.setBirthday(newCal.getTime());
                Log.e(TAG, " year=" + year + " month=" + month + " day=" + day);
                String birthDay = DateFormatUtils.formatDate(currentUser.getBirthday(), PersonalInfoActivity.this);
                birthYearText.setText(birthDay);
                saveUserInfo();
            }
        });
        yearPicker.show(getSupportFragmentManager(), null);
    }

    /**
     * Unlike the other editors, this neither marks infoChanged nor calls saveUserInfo. It stores
     * the choice as a new weight record through the weight manager with no listener.
     */
    public void onWeightClick(View view) {
        //打开编辑体重对话框
        if (UnitUtil.Unit.INTERNATION == UnitUtil.getUnit()) {
            weightPicker.setInitialValue(weight + "");
        } else {
            weightPicker.setInitialValue(UnitUtil.kgToLb(weight) + "");
        }
        // Scrolling is turned off on the weight picker for each click.
        weightPicker.setScrollEnabled(false);
        Log.e(TAG, "onWeightClick() called with: " + FormatUtil.formatDecimal(weight));
        weightPicker.setValueListener(new ShowPickViewDialog.ValueSelectListener() {
            @Override
            public void onValueSelected(String data) {

                // Only the metric branch updates the weight field, which the next click uses as
                // its starting value. Both branches set the picker's next initial value to the
                // chosen value.
                if (UnitUtil.Unit.INTERNATION == UnitUtil.getUnit()) {
                    weight = Double.valueOf(data);
                    String value = String.format(Locale.ENGLISH, "%.1f", weight) + " kg";
                    weightText.setText(value);
                    weightPicker.setInitialValue(weight + "");
                } else if (UnitUtil.Unit.IMPERIAL == UnitUtil.getUnit()) {
                    String pound = String.format(Locale.ENGLISH, "%.1f", Double.valueOf(data)) + " lbs";
                    weightText.setText(pound);
                    weightPicker.setInitialValue(data);
                }

                // Weight records are built from kilograms, so a pound value is converted with
                // lbToKg before WeightUtil creates the record.
                String weightStr = data;
                if (UnitUtil.Unit.IMPERIAL == UnitUtil.getUnit()) {
                    weightStr = String.valueOf(UnitUtil.lbToKg(Double.valueOf(data)));
                }
                WeightRecord record = WeightUtil.createRecord(currentUser, Double.valueOf(weightStr));
                LogicServices.getInstance().getWeightManager().addWeight(record, null);
            }
        });
        weightPicker.show(getSupportFragmentManager(), null);

    }

    /**
     * Follows the same pattern as height: in imperial mode an inch value is stored in centimetres
     * and shown as feet plus rounded inches, and in metric mode the value is stored and shown
     * directly.
     */
    public void onWaistClick(View view) {
        if (UnitUtil.Unit.IMPERIAL == UnitUtil.getUnit()) {
            waistPicker.setInitialValue(UnitUtil.cmToInch(currentUser.getWaist()) + "");
        } else {
            waistPicker.setInitialValue(Double.valueOf(FormatUtil.formatDecimal(currentUser.getWaist())) + "");
        }
        waistPicker.setValueListener(new ShowPickViewDialog.ValueSelectListener() {
            @Override
            public void onValueSelected(String data) {
                editFlags.infoChanged = true;

                if (UnitUtil.Unit.IMPERIAL == UnitUtil.getUnit()) {
                    currentUser.setWaist(UnitUtil.inchToCm(Double.valueOf(data)));
                    //英制
                    int feet = (int) UnitUtil.inchToFt(Double.valueOf(data));
                    double inche = Double.valueOf(data) - UnitUtil.ftToInch(feet);
                    waistText.setText(String.format(getString(R.string.common_length_unit), feet, Math.round(inche)));
                } else {
                    currentUser.setWaist(Double.valueOf(data));
                    waistText.setText(String.format(getString(R.string.common_format_cm), "" + Double.valueOf(data)));
                }
                saveUserInfo();
            }
        });
        waistPicker.show(getSupportFragmentManager(), null);
    }

    /**
     * Reuses a popup layout through LoadingManager and relabels its three text views. The first
     * takes a photo, the second picks from the album, and the third cancels. Colors are ARGB ints.
     */
    public void onAvatarClick(View v) {
        LoadingManager.getInstance().show(this, R.layout.group_jubao_pop);
        View view = LoadingManager.getInstance().getView();
        TextView tvJubao = (TextView) view.findViewById(R.id.tv_jubao);
        TextView tvDel = (TextView) view.findViewById(R.id.tv_del);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancle);
        tvJubao.setText(R.string.common_takephone);
        tvJubao.setTextSize(18);
        tvJubao.setTextColor(0xFF0092F9);
        tvDel.setText(R.string.common_selectfromphoto);
        tvDel.setTextSize(18);
        tvDel.setTextColor(0xFF0092F9);
        tvCancel.setTextColor(0xFF797979);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoadingManager.getInstance().dismiss();
            }
        });
        tvJubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchCamera();
            }
        });
        tvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the library's photo selector with request code 2, whose result
                // onActivityResult handles, then closes the popup.
                ImgOptions imgOptions= new ImgOptions(0,true);
                startActivityForResult(SelectedPhotoActivity.createIntent(getApplicationContext(),imgOptions), 2);
                LoadingManager.getInstance().dismiss();
            }
        });

    }

    /**
     * resolveActivity avoids starting an intent that no camera app can handle, and shows a toast
     * instead. With EXTRA_OUTPUT the camera writes into photoFile, so the result intent is not
     * used, and the file is kept in a field for onActivityResult.
     */
    private void launchCamera() {
        Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
        if (getImageByCamera.resolveActivity(getPackageManager()) != null) {
            photoFile = ImageFileUtils.createImageFile(mContext);
            getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            startActivityForResult(getImageByCamera, 100);
        } else {
            Toast.makeText(mContext, R.string.msg_no_camera, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles three request codes: 100 for the camera, 2 for the gallery, and Crop.REQUEST_CROP
     * for the cropper. Both image sources lead into cropAvatar, and only a successful crop starts
     * the upload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                if (photoFile != null) {
                    Log.e(TAG, " dist=" + photoFile.getAbsolutePath());
                    cropAvatar(Uri.fromFile(photoFile));
                }
            } else {
                // On a cancelled or failed capture, the file created for the camera output is
                // deleted.
                if (photoFile != null && photoFile.exists()) {
                    photoFile.delete();
                }
            }
        }
        if (requestCode == 2 && resultCode == RESULT_OK) {
            // The gallery returns paths in the "extra_data" list, and only the first path is
            // cropped.
            ArrayList<String> selectImg = data.getStringArrayListExtra("extra_data");
            cropAvatar(Uri.fromFile(new File(selectImg.get(0))));
        }
        // 裁剪结果
        if (requestCode == Crop.REQUEST_CROP) {
            if (resultCode == RESULT_OK) {
                // The crop library's output URI replaces the one chosen in cropAvatar, and its
                // path is what gets uploaded.
                cropUri = Crop.getOutput(data);
                data.setData(cropUri);
                editFlags.avatarPicked = true;
                headImagePath = cropUri.getPath();
                // The dialog stays up through both the upload and saveUserInfo, which does not
                // show it again while it is showing. It closes on the upload failure or when the
                // user update finishes.
                loadingDialog.showNotCancelable();
                Log.d(TAG, "onActivityResult:" + headImagePath);
                LogicServices.getInstance().getFileManager().upload(headImagePath, new FileUploadListener() {
                    @Override
                    public void onUploadSuccess(String fileName, String url) {
                        Log.e(TAG, "onGetPointSuccess() called with: fileName = [" + fileName + "], url = [" + url + "]");
                        currentUser.setHeadImg(url);
                        editFlags.avatarUploaded = true;
                        saveUserInfo();
                    }

                    @Override
                    public void onUploadFailed(String errMsg, int errCode) {
                        Log.e(TAG, "onGetPointFailFailed() called with: errMsg = [" + errMsg + "], errCode = [" + errCode + "]");

                        loadingDialog.setCancelable(true);
                        loadingDialog.dismiss();
                        ToastUtils.showToast(mContext, errMsg);
                    }
                });
            }
        }
    }


    //剪裁头像
    private void cropAvatar(Uri uri) {
        // Creates the destination's parent directories before cropping, so that the cropper can
        // write the output file there.
        Log.e(TAG, uri.toString());
        File destFile = new File(FileUtil.getPicFilePath());
        File dir = destFile.getParentFile();
        if(!dir.exists()){
            dir.mkdirs();
        }
        cropUri = Uri.fromFile(destFile);
        // The crop is constrained to at most 800 by 800 pixels, cut square, and the result comes back with request code Crop.REQUEST_CROP.
        Crop.of(uri, cropUri).withMaxSize(800, 800).asSquare().start(this);
        // Closes the avatar popup. The camera path reaches this point only after the capture
        // returns, so the popup stays open until then.
        LoadingManager.getInstance().dismiss();
    }


    /**
     * 保存用户信息
     */
    public void saveUserInfo() {
        // Sends the whole currentUser, so any edit saves every field held in the copy. The dialog
        // is made non-cancelable so that another edit cannot start mid-request.
        if (!loadingDialog.isShowing()) {
            loadingDialog.showNotCancelable();
        }
        LogicServices.getInstance().getUserManager().updateUser(currentUser, new UpdateListener() {
            @Override
            public void onSuccess() {
                Log.e(TAG, "onSuccess() called with: ");
                loadingDialog.dismissSafely();

                // The avatar is redisplayed only after a new image was picked and uploaded and the
                // URL is non-empty. Clearing avatarPicked stops later saves from reloading it.
                if (editFlags.avatarPicked && editFlags.avatarUploaded && !TextUtils.isEmpty(currentUser.getHeadImg())) {
                    editFlags.avatarPicked = false;
                    ImageLoader.getInstance().displayImage(currentUser.getHeadImg(), avatarImage);
                }

                // Runs after every successful save when Google Fit is connected, not only when the
                // height changed. Height goes in metres with a timestamp in seconds, so 175 cm is
                // sent as 1.75f.
                if (LSGoogleFitManager.share().getConnection() == LSGGFitConnection.Connected) {
                    LSGoogleFitManager.share().logHeight(Float.valueOf(currentUser.getHeight() / 100.0 + ""), System.currentTimeMillis()/1000, new ErrorCallback() {
                        @Override
                        public void onSuccess() {
                            // Success and error outcomes are appended to a Google Fit log file
                            // with the value sent.
                            FileUtil.writeGoogleFitLog("写入身高成功，数值为:" + Float.valueOf(currentUser.getHeight() / 100.0 + ""));
                        }

                        @Override
                        public void onError(int errCode) {
                            FileUtil.writeGoogleFitLog("写入身高失败，数值为:" + Float.valueOf(currentUser.getHeight() / 100.0 + ""));
                        }

                        @Override
                        public void onStatusError(StatusHolder statusHolder) {

                        }
                    });
                }
            }


            // On failure the server message is shown as a toast. currentUser and the labels keep
            // the edited values, so the next successful save sends them again.
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                Log.e(TAG, "onFailed() called with: code = [" + errorCode + "], msg = [" + errorMsg + "]");
                loadingDialog.dismissSafely();
                ToastUtils.showToast(mContext, errorMsg);
            }
        });
    }


}
