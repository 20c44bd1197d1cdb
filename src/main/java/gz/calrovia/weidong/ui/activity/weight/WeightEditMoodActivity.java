/*
 * Lets the user edit the text mood and single picture attached to a weight record, then saves the
 * result and hands it back to the caller. Starting values come from the local mood record when a
 * weight id extra is present, or else from the content and image extras; they are kept as the
 * originals. Typing updates mood, and a new picture goes from the popup through the camera or
 * gallery, a square crop and an upload whose callback sets imageUrl. hasChanged compares the
 * current values with the originals. That result drives the post button colour, whether back asks
 * for confirmation, and whether posting does anything. Posting updates or creates the
 * WeightMoodRecord and returns text and image URL in the result intent.
 */
package gz.calrovia.weidong.ui.activity.weight;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.sanjay.selectorphotolibrary.SelectedPhotoActivity;
import com.example.sanjay.selectorphotolibrary.util.ImageFileUtils;
import com.example.sanjay.selectorphotolibrary.bean.ImgOptions;
import com.calrovia.util.StringUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.file.manager.FileManager;
import gz.calrovia.weidong.logic.file.manager.FileUploadListener;
import gz.calrovia.weidong.logic.weight.database.module.WeightMoodRecord;
import gz.calrovia.weidong.logic.weight.database.module.WeightRecord;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.fragment.dialog.CommonDialogFragment;
import gz.calrovia.weidong.utils.FileUtil;
import gz.calrovia.weidong.utils.ImageLoadUtils;
import gz.calrovia.weidong.utils.KeyboardUtils;
import gz.calrovia.weidong.utils.LoadingManager;
import gz.calrovia.weidong.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

/**
 * 编辑体重时的心情
 */
public class WeightEditMoodActivity extends BaseActivity implements View.OnClickListener, FileUploadListener {
    private EditText editDesc;
    private TextView sizeText;
    private ImageView moodImage;
    private LinearLayout selectMoodLayout;
    private LinearLayout moodLayout;
    /**
     * Extra keys used both to read the starting image and text and to return the edited values in
     * the result intent.
     */
    public static String imgUrlExtra = "imgurl";
    public static String contentExtra = "content";
    private WeightRecord weightRecord;
    private WeightMoodRecord moodRecord;
    private CommonDialogFragment confirmDialog;

    private PopupWindow popupWindow; //弹出窗口
    private TextView photoText, phoneText, cancelText;
    private File photoFile;

    /**
     * Baseline for hasChanged; set once in loadData, and originalImage is also what a failed
     * upload reverts to.
     */
    private String originalMood = "";//原始心情
    private String originalImage = "";//原始图片

    /**
     * Current text: the watcher stores it trimmed, while the post click re-reads the raw field
     * text.
     */
    private String mood;
    /**
     * When empty, no local mood record is read or written and the result travels only through the
     * intent.
     */
    private String weightId = ""; //此心情对应的体重记录编号
    /**
     * The launching intent, reused as the result intent when posting.
     */
    private Intent intent;

    @Override
    protected void initHeader() {
        setHeader_Title(getString(R.string.weight_moment_title));
        setHeaderBackground(R.color.wheel_press);
        setHeader_LeftText(getString(R.string.weight_moment_cancle));
        tv_left.setTextSize(15);
        // Starts in the grey colour that updateSubmitColor uses for the unchanged state.
        tv_right.setTextColor(getResources().getColor(R.color.group_comment_txtcolor));
        iv_left.setVisibility(View.GONE);
        // Both header sides reach onClick below, where back may confirm and post saves.
        setHeader_LeftClickListener(this);
        setHeader_RightClickListener(this);
        intent = getIntent();
        weightId = intent.getStringExtra(WeightDetailsActivity.extraWeightId);
        if (TextUtils.isEmpty(weightId)) {
            setHeader_RightText(getString(R.string.weight_moment_post));
        } else {
            setHeader_RightText(getString(R.string.weight_moment_post));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_weight_edit_mood);
        bindViews();
        loadData();
        // Runs after loadData, so a saved crop destination replaces any URI parsed from the image
        // extra.
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable("imageUri");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the crop destination so the crop result can still locate the file if the activity
        // was recreated while the cropper was open.
        outState.putParcelable("imageUri", imageUri);
    }

    private void bindViews() {
        editDesc = (EditText) findViewById(R.id.edit_mood_desc);
        sizeText = (TextView) findViewById(R.id.tv_textsize);
        moodImage = (ImageView) findViewById(R.id.iv_select_mood);
        selectMoodLayout = (LinearLayout) findViewById(R.id.layout_select_mood);
        moodLayout = (LinearLayout) findViewById(R.id.layout_mood);
        moodImage.setOnClickListener(this);
        selectMoodLayout.setOnClickListener(this);
        moodLayout.setOnClickListener(this);
    }

    /**
     * Drops an inserted chunk only when it is exactly one newline, as from the Enter key;
     * returning null accepts the source unchanged, so pasted text that contains newlines among
     * other characters still passes.
     */
    private InputFilter newlineFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String string = source.toString();
            if (string.contentEquals("\n")) {
                return "";
            }
            return null;
        }
    };
    /**
     * Recomputes everything from the whole field rather than from the change arguments.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        private int length;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Trimmed, so "  hi " is counted as 2 and compared as "hi".
            mood = editDesc.getText().toString().trim();
            length = mood == null ? 0 : mood.length();
            updateSubmitColor();
            // The counter shows the trimmed length, so it can read lower than the characters the
            // 70 limit actually counts.
            sizeText.setText(length + "/70");
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private void loadData() {
        // The length limit counts raw characters, including spaces and whatever the newline filter
        // lets through.
        editDesc.setFilters(new InputFilter[]{newlineFilter, new InputFilter.LengthFilter(70)});
        // Added before showMood calls setText, so filling in the saved text also fires the watcher
        // and refreshes mood and the button colour.
        editDesc.addTextChangedListener(textWatcher);

        weightId = intent.getStringExtra(WeightDetailsActivity.extraWeightId);
        // With a weight id, the originals come from the stored record for the logged-in user; if
        // none exists they stay empty strings.
        if (!TextUtils.isEmpty(weightId)) {
            weightRecord = DataService.getInstance().getWeightdbManage().getWeightRecord(weightId);
            moodRecord = DataService.getInstance().getWeightdbManage().getMoodRecord(weightId, CalroviaApplication.getLoginUserId());
            if (moodRecord != null) {
                originalMood = moodRecord.getMood();
                originalImage = moodRecord.getImages();
                imageUrl = moodRecord.getImages();
                mood = moodRecord.getMood();
            }
        } else {
            // Extras may be absent and give null; hasChanged turns those nulls into empty strings.
            originalMood = intent.getStringExtra(contentExtra);
            originalImage = intent.getStringExtra(imgUrlExtra);
            imageUrl = intent.getStringExtra(imgUrlExtra);
            mood = intent.getStringExtra(contentExtra);
            if (!StringUtils.isEmpty(imageUrl))
                imageUri = Uri.parse(imageUrl);
        }
        showMood();
    }

    private void showMood() {
        // With no URL the image view keeps its layout default.
        if (!StringUtils.isEmpty(imageUrl)) {
            ImageLoadUtils.displayCenterCroppedImage(imageUrl, moodImage, R.mipmap.group_icon_add);
        }
        if (!StringUtils.isEmpty(mood)) {
            // The cursor is put at the end of the restored text.
            editDesc.setVisibility(View.VISIBLE);
            editDesc.setText(mood);
            editDesc.requestFocus();
            editDesc.setSelection(mood.length());
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_left:
                // Unchanged edits close at once; otherwise a dialog asks first, and confirming
                // discards the edits.
                if (!hasChanged()) {
                    finish();
                    return;
                }
                confirmDialog = CommonDialogFragment.newInstance(
                        getString(R.string.weight_mood_show_exit),
                        getString(R.string.group_comfire),
                        getString(R.string.group_cancle));

                confirmDialog.setConfirmCallback(new CommonDialogFragment.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        finish();
                    }
                });

                confirmDialog.show(getSupportFragmentManager(), "");
                break;
            case R.id.layout_right:
                // Read untrimmed here, so surrounding spaces count as a change at post time.
                mood = editDesc.getText().toString();
                // An unchanged form makes the grey post button do nothing.
                if (!hasChanged()) {
                    return;
                }

                // The record is looked up again at click time instead of reusing moodRecord from
                // loadData.
                WeightMoodRecord record = DataService.getInstance().getWeightdbManage().getMoodRecord(weightId, CalroviaApplication.getLoginUserId());
                if (record != null) {
                    record.setUserId(CalroviaApplication.getLoginUserId());
                    record.setMood(mood);
                    record.setImages(imageUrl);
                    record.setIsUpdated(true);
                    record.setHanded(true);
                    // Timestamps are epoch milliseconds.
                    record.setUpdated(new Date().getTime());
                    DataService.getInstance().getWeightdbManage().updateMoodRecord(record);
                } else if (!StringUtils.isEmpty(weightId)) {
                    WeightMoodRecord model = new WeightMoodRecord();
                    model.setWeightId(weightId);
                    model.setUserId(CalroviaApplication.getLoginUserId());
                    model.setMood(mood);
                    model.setImages(imageUrl);
                    model.setIsUpdated(true);
                    model.setHanded(true);
                    model.setUpdated(new Date().getTime());
                    model.setCreated(new Date().getTime());

                    DataService.getInstance().getWeightdbManage().saveWeightMoodRecord(model);
                }
                if (TextUtils.isEmpty(mood)) {
                    mood = "";
                }
                // Because the result reuses the launching intent, an empty imageUrl leaves any
                // image extra the screen arrived with in place.
                if (!StringUtils.isEmpty(imageUrl))
                    intent.putExtra(imgUrlExtra, imageUrl);
                intent.putExtra(contentExtra, mood);
                setResult(RESULT_OK, intent);
                finish();
                break;
            // Taps on the surrounding layouts only dismiss the keyboard.
            case R.id.layout_mood:
                KeyboardUtils.hideKeyboard(mContext, editDesc);
                break;
            case R.id.layout_select_mood:
                KeyboardUtils.hideKeyboard(mContext, editDesc);
                break;
            case R.id.iv_select_mood:
                showPopup();
                break;
            case R.id.tv_comment_cancle:
                LoadingManager.getInstance().dismiss();
                break;
            case R.id.tv_comment_del:
                LoadingManager.getInstance().dismiss();
                finish();
                break;

            case R.id.tv_paizhao:
                LogicServices.getInstance().getEventManager().addCommonOtaEvent(mContext, true, true, "weight_addpic_click", null, null, null, null);
                // The camera writes the full image to photoFile through EXTRA_OUTPUT;
                // onActivityResult later reads that field to crop the image or delete it.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (intent.resolveActivity(getPackageManager()) != null) {
                    photoFile = ImageFileUtils.createImageFile(mContext);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                    startActivityForResult(intent, requestCamera);
                } else {
                    Toast.makeText(mContext, R.string.msg_no_camera, Toast.LENGTH_SHORT).show();
                }
                // The popup closes whether or not a camera app was found.
                popupWindow.dismiss();
                break;
            case R.id.tv_phone:
                LogicServices.getInstance().getEventManager().addCommonOtaEvent(mContext, true, true, "weight_addpic_click", null, null, null, null);
                // The gallery returns its chosen paths in the "extra_data" list read in
                // onActivityResult.
                startActivityForResult(SelectedPhotoActivity.createIntent(this, new ImgOptions(0, true)),
                        requestSelect);
                popupWindow.dismiss();
                break;
            case R.id.tv_cancle:
                popupWindow.dismiss();
                break;
            default:
        }

    }

    private void showPopup() {
        KeyboardUtils.hideKeyboard(mContext, editDesc);
        // A new layout and PopupWindow are built on every tap, replacing the previous popup field.
        View view = LayoutInflater.from(this).inflate(R.layout.group_takephoto_pop, null);
        LinearLayout pic_layout = (LinearLayout) view.findViewById(R.id.layout_pic);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
        pic_layout.startAnimation(animation);
        photoText = (TextView) view.findViewById(R.id.tv_paizhao);
        phoneText = (TextView) view.findViewById(R.id.tv_phone);
        cancelText = (TextView) view.findViewById(R.id.tv_cancle);

        TextView tv_line1 = (TextView) view.findViewById(R.id.tv_line1);
        tv_line1.setVisibility(View.GONE);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setVisibility(View.GONE);
        photoText.setOnClickListener(this);
        phoneText.setOnClickListener(this);
        cancelText.setOnClickListener(this);

        // Full-screen and focusable, so the popup takes all touches until it is dismissed.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setAnimationStyle(R.style.popupwindow_anim);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));

        View parent = getWindow().findViewById(android.R.id.content);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }


    /**
     * Request codes for the gallery and the camera; the crop result uses the crop library's own
     * REQUEST_CROP.
     */
    int requestSelect = 1;
    int requestCamera = 2;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == requestSelect && resultCode == RESULT_OK) {
            ArrayList<String> list = data.getStringArrayListExtra("extra_data");
            // Only the first selected path is used.
            String path = list.get(0);
            startCrop(Uri.fromFile(new File(path)));
        }

        if (requestCode == requestCamera) {
            if (resultCode == RESULT_OK) {
                if (photoFile != null) {
                    Log.e(TAG, " dist=" + photoFile.getAbsolutePath());
                    startCrop(Uri.fromFile(photoFile));
                }
            } else {
                // On a cancelled capture the empty file created for the camera is removed.
                if (photoFile != null && photoFile.exists()) {
                    photoFile.delete();
                }
            }
        }

        // 裁剪结果
        if (requestCode == com.soundcloud.android.crop.Crop.REQUEST_CROP && resultCode == RESULT_OK) {
            // The cropped file is at imageUri, which startCrop set; its local path is uploaded
            // with this activity as listener, and the loading view stays up until a callback hides
            // it.
            data.setData(imageUri);
            //上传图片
            imagePath = imageUri.getPath();
            if (!TextUtils.isEmpty(imagePath)) {
                LoadingManager.getInstance().show(mContext);
                new FileManager().upload(imagePath, WeightEditMoodActivity.this);
            }
        }
    }

    /**
     * imagePath is the local upload source, imageUrl the remote URL compared in hasChanged, and
     * imageUri the crop destination.
     */
    private String imagePath;
    private String imageUrl;
    private Uri imageUri;

    private void startCrop(Uri uri) {
        Log.e(TAG, uri.toString());
        // The destination's parent directories are created so the cropper can write the file.
        File file = new File(FileUtil.getPicFilePath());
        File parent = file.getParentFile();
        if (!parent.exists()) {
            parent.mkdirs();
        }
        // Stored before starting so the crop result handler, and a restored instance, can find the
        // output.
        imageUri = Uri.fromFile(file);

        com.soundcloud.android.crop.Crop.of(uri, imageUri)
                .withMaxSize(800, 800).asSquare().start(this);
    }

    @Override
    public void onUploadSuccess(String filepath, String fileurl) {
        // 更新图片
        imageUrl = fileurl;
        ImageLoadUtils.displayImageWithPlaceholder(imageUrl, moodImage, R.drawable.shape_weight_mood);
        updateSubmitColor();
        LoadingManager.getInstance().hide();
    }

    @Override
    public void onUploadFailed(String filepath, int error) {
        LoadingManager.getInstance().hide();
        //将图片回位
        imageUrl = originalImage;
        updateSubmitColor();
        if (StringUtils.isEmpty(imageUrl)) {
            moodImage.setImageResource(R.mipmap.group_icon_add);
        } else {
            ImageLoadUtils.displayImageWithPlaceholder(imageUrl, moodImage, R.drawable.shape_weight_mood);
        }
        ToastUtils.showErrorToast(this, getString(R.string.common_network_error));
    }

    private void updateSubmitColor() {
        // White marks a postable change; grey marks nothing to post.
        if (hasChanged()) {
            tv_right.setTextColor(getResources().getColor(R.color.white));
        } else {
            tv_right.setTextColor(getResources().getColor(R.color.group_comment_txtcolor));
        }
    }

    //判定数据是否修改过
    private boolean hasChanged() {
        // Nulls become empty strings so equals cannot fail, and null and "" count as equal; the
        // fields themselves are rewritten as a side effect.
        if (imageUrl == null) imageUrl = "";
        if (mood == null) mood = "";
        if (originalImage == null) originalImage = "";
        if (originalMood == null) originalMood = "";
        if (originalImage.equals(imageUrl) && originalMood.equals(mood)) {
            return false;
        } else {
            return true;
        }
    }

}
