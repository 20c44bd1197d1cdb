/*
 * Collects a feedback text, two checkbox flags and attached photos, then submits them in a fixed
 * sequence: every photo is uploaded first, then the exported Bluetooth log files, and finally the
 * feedback manager's send is called with the log URLs as JSON plus the uploaded photo URLs. Photos
 * come from the camera, a gallery pick or a crop step; each result is written to a file, its path
 * is added to photoPaths, and a thumbnail is inserted at the front of photoContainer, where
 * tapping it removes it. Shared counters track each upload phase and are reset on every submit, so
 * progress in one phase decides when the next starts or when the loading dialog is dismissed with
 * an error toast. The send result arrives in onSuccess, which closes the screen, or in onFailure.
 */
package gz.calrovia.weidong.ui.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calrovia.util.PasswordEncryptor;
import com.nostra13.universalimageloader.core.ImageLoader;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.feedback.manager.FeedbackUploadListener;
import gz.calrovia.weidong.logic.file.manager.FileUploadListener;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.view.dialog.AppDialog;
import gz.calrovia.weidong.utils.BitmapUtils;
import gz.calrovia.weidong.utils.FileUtil;
import gz.calrovia.weidong.utils.ImageLoadUtils;
import gz.calrovia.weidong.utils.ToastUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener, FeedbackUploadListener {

    /**
     * 意见反馈最大字数
     */
    private int maxLength = 200;
    /**
     * Non-cancelable dialog shown for the whole submit flow; it is dismissed on upload errors, on
     * an empty log export and when the send result arrives.
     */
    private AppDialog loadingDialog;
    /**
     * 系统 SDK 版本
     */
    private int sdkVersion = Build.VERSION.SDK_INT;
    /**
     * 设备型号
     */
    private String deviceModel = android.os.Build.MODEL; // 设备型号
    /**
     * 系统版本
     */
    private String osRelease = Build.VERSION.RELEASE; // 系统版本


    private final int timeoutSeconds = 60;
    /**
     * 最大上传图片数量
     */
    private final int photoLimit = 4;
    /**
     * 当前图片文件的路径
     */
    private List<String> photoPaths = new ArrayList<String>();
    /**
     * 图片上传到服务器后的路径
     */
    private List<String> uploadedPhotoUrls = new ArrayList<String>();

    /**
     * 蓝牙日志文件后缀与上传后的地址
     */
    private Map<String,String> bleFileUrls = new HashMap<>();

    /**
     * 已上传的图片数量
     */
    private int uploadedPhotoCount = 0; // 拍照的已上传成功的数量
    /**
     * 拍照的总数量
     */
    private int totalPhotoCount = 0; // 拍照的总数量
    /**
     * 上传完成的图片数量
     */
    private int photoDoneCount = 0; // 完成的图片数量
    private final int retryLimit = 5;

    /**
     * 蓝牙日志上传成功的数量
     */
    private int bleUploadedCount = 0;
    /**
     * 蓝牙日志上传的总数量
     */
    private int totalBleCount = 0;
    /**
     * 蓝牙日志上传完成的数量
     */
    private int bleDoneCount = 0;
    /**
     * 最近一次上传失败的错误信息
     */
    private String uploadErrMsg;

    private EditText contentEdit;
    private Button submitButton;
    /**
     * 剩余可输入词条
     */
    private TextView remainCountView;
    private ImageButton addImageButton;
    /**
     * Holds photo thumbnails; new ones are inserted at index 0, and its child count is compared
     * with photoLimit to hide addImageButton.
     */
    private LinearLayout photoContainer;
    /**
     * Rebuilt on each showPhotoPopup call; its three option views route clicks to onClick, which
     * dismisses it.
     */
    PopupWindow photoPopup;
    TextView takePhotoView, pickPhotoView, cancelView;
    private CheckBox bugCheckBox;
    private CheckBox feedbackCheckBox;
    /**
     * Destination file for the next compressed photo; onClick sets it just before the camera or
     * gallery is launched, with a millisecond-timestamp name ending in .png under external
     * storage, and onActivityResult writes to it.
     */
    String photoPath;
    /**
     * Request codes for the gallery pick and the camera capture; onActivityResult dispatches on
     * them, alongside the literal 2 and the crop library's request code.
     */
    int pickPhotoRequest = 100;
    int takePhotoRequest = 101;
    /**
     * Output location of the crop step; cropImage sets it before starting the cropper, and
     * onActivityResult replaces it with the URI the cropper returns.
     */
    private Uri cropOutputUri;

    /**
     * Plain explicit intent; the screen reads no extras.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        return intent;
    }

    /**
     * 初始化header
     */
    @Override
    protected void initHeader() {
        setHeaderBackground(R.color.main_blue);
        setHeader_LeftImage(R.drawable.btn_back);
        setHeader_Title(R.string.me_feedback_tittle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setCenterView must run before initViews, because initViews looks up its views in that
        // layout.
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_feedback);
        initViews();
    }

    /**
     * Wires the content watcher so that submitButton is enabled only for 1 to maxLength
     * characters, and caps typing with a LengthFilter of maxLength (200), so the remaining count
     * shown never drops below 0.
     */
    public void initViews() {

        contentEdit = (EditText) findViewById(R.id.af_content_et);
        submitButton = (Button) findViewById(R.id.af_submit_btn);
        contentEdit.addTextChangedListener(contentWatcher);
        remainCountView = (TextView) this.findViewById(R.id.afb_remainCount_tv);
        photoContainer = (LinearLayout) this.findViewById(R.id.af_photoContainer_ll);
        addImageButton = (ImageButton) this.findViewById(R.id.af_addImg_IBtn);

        bugCheckBox = (CheckBox) this.findViewById(R.id.af_bug_cb);
        feedbackCheckBox = (CheckBox) this.findViewById(R.id.af_feedback_cb);

        // Created once and reused by every submit.
        loadingDialog = AppDialog.createLargeDialog(mContext, R.layout.dialog_hint_loading);
        //字数限制
        contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    /**
     * 提交反馈按钮点击事件
     *
     * @param view
     */
    public void onSubmitFeedBackClick(View view) {
        Log.e(TAG, "photo path=" + photoPaths.toString());
        loadingDialog.showNotCancelable();
        //先上传拍摄，然后在上传蓝牙文件，最后上传其他
        totalPhotoCount = photoPaths.size();
        // All counters, the photo URL list and the log URL map are reset on each submit, so a
        // retry after a failed attempt starts from zero; the upload callbacks compare these
        // counters with the totals set here.
        uploadedPhotoCount = 0;
        photoDoneCount = 0;
        uploadedPhotoUrls.clear();
        totalBleCount = 0;
        bleUploadedCount = 0;
        bleDoneCount = 0;
        bleFileUrls.clear();
        // With no photos, the log step starts at once; otherwise all photo uploads are started
        // together, and their callbacks decide by count when to continue.
        if (photoPaths.size() == 0) {
            //无拍摄，只上传蓝牙
            uploadBleLogs();
        } else {
            for (int i = 0; i < photoPaths.size(); i++) {
                uploadPhoto(photoPaths.get(i));
            }
        }

    }

    /**
     * 上传文件
     *
     * @param path
     */
    private void uploadPhoto(String path) {
        Log.e(TAG, "uploadFile() called with: path = [" + path + "]");
        // uploadedPhotoCount counts successes only, while photoDoneCount counts successes and
        // failures. Example with three photos where the second fails: the last callback sees done
        // 3 and uploaded 2, so it dismisses the dialog and toasts uploadErrMsg instead of starting
        // the log step.
        LogicServices.getInstance().getFileManager().upload(path, new FileUploadListener() {
            @Override
            public void onUploadSuccess(String fileName, String url) {
                Log.e(TAG, "onGetPointSuccess() called with: fileName = [" + fileName + "], url = [" + url + "]");
                uploadedPhotoCount++;
                photoDoneCount++;
                uploadedPhotoUrls.add(url);
                // The log step starts only when every photo has succeeded. If any photo fails, the
                // success count never reaches the total and the flow stops with an error once the
                // last upload finishes.
                if (totalPhotoCount == uploadedPhotoCount) {
                    uploadBleLogs();
                } else if (photoDoneCount == totalPhotoCount) {
                    loadingDialog.dismissSafely();
                    ToastUtils.showToast(mContext, uploadErrMsg);
                }
            }


            @Override
            public void onUploadFailed(String errMsg, int errCode) {
                Log.e(TAG, "onGetPointFailFailed() called with: errMsg = [" + errMsg + "], errCode = [" + errCode + "]");
                // Only the done count moves, so after one failure the success branch can no longer
                // reach the total.
                photoDoneCount++;
                uploadErrMsg = errMsg;
                // Failures are reported only once every photo has finished, success or failure.
                // The toast shows the error message of the latest failed upload.
                if (photoDoneCount == totalPhotoCount) {
                    loadingDialog.dismissSafely();
                    ToastUtils.showToast(mContext, errMsg);
                }

            }
        });
    }

    /***
     * 上传蓝牙文件
     * @param blePath
     */
    private void uploadBleFile(final String blePath) {
        // An empty path returns without touching any counter.
        if(TextUtils.isEmpty(blePath)){
            return;
        }
        // The suffix becomes the JSON key for this file's URL; when FileUtil finds no extension,
        // PasswordEncryptor.getFileSuffix supplies it. Two files with the same suffix share one
        // key, so the later success overwrites the earlier URL in bleFileUrls.
        String fileSuffix = FileUtil.getFileExtension(blePath);
        if(TextUtils.isEmpty(fileSuffix)){
            fileSuffix = PasswordEncryptor.getFileSuffix(blePath);
        }
        Log.i("DEVLOG","FeedbackActivity uploadBleFile fileSuffix = " + fileSuffix + " blePath = " + blePath);
        final String suffix = fileSuffix;
        LogicServices.getInstance().getFileManager().upload(blePath, new FileUploadListener() {
            @Override
            public void onUploadSuccess(String fileName, String url) {
                Log.e(TAG, "onGetPointSuccess() called with: fileName = [" + fileName + "], url = [" + url + "]");
                bleUploadedCount++;
                bleDoneCount++;
                bleFileUrls.put(suffix,url);
                // This uses the same scheme as the photo phase: only when every log file has
                // succeeded is the suffix-to-URL map turned into JSON and passed to sendFeedback
                // as its log argument. For example, a map holding two suffixes becomes a two-key
                // JSON object string.
                if (bleUploadedCount == totalBleCount) {
                    JSONObject json = buildUploadJson();
                    Log.i("DEVLOG","FeedbackActivity onUploadSuccess json = " + json);
                    if(null != json) {
                        sendFeedback(json.toString());
                    }
                } else if (bleDoneCount == totalBleCount) {
                    loadingDialog.dismissSafely();
                    ToastUtils.showToast(mContext, uploadErrMsg);
                }
            }

            @Override
            public void onUploadFailed(String errMsg, int errCode) {
                bleDoneCount++;
                // This is the same field the photo phase uses, so a later success callback that
                // finds the phase finished shows this message.
                uploadErrMsg = errMsg;
                if (bleDoneCount == totalBleCount) {
                    loadingDialog.dismissSafely();
                    ToastUtils.showToast(mContext, errMsg);
                }

            }
        });
    }

    /**
     * Round-trips the map through fastjson, serializing it to a JSON string and parsing that back
     * into a JSONObject. A parse exception is swallowed and yields null, in which case the caller
     * sends nothing.
     */
    private JSONObject buildUploadJson(){
        JSONObject json = null;
        if(null != bleFileUrls){
            try{
                json = JSONObject.parseObject(JSON.toJSONString(bleFileUrls));
            }catch (Exception e){

            }
        }
        return json;
    }


    /**
     * 压缩蓝牙日志并上传
     */
    private void uploadBleLogs() {
        Log.e(TAG, "uploadBleLog() called with: ");

        // exportLogs reports asynchronously, so the result is handled on the UI thread before the
        // dialog is touched or uploads start. On success the message is a ';'-separated list of
        // file paths, each uploaded by uploadBleFile.
        FileUtil.exportLogs(new FileUtil.ResultCallback2() {
            @Override
            public void onResult(final boolean success, final String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            // A success with no paths closes the dialog and ends the flow without
                            // sending feedback.
                            if(TextUtils.isEmpty(message)){
                                loadingDialog.dismissSafely();
                            }else{
                                // split drops trailing empty strings, so "x;y;" counts as two
                                // files.
                                String[] arr = message.split(";");
                                if(null == arr){
                                    loadingDialog.dismissSafely();
                                }else{
                                    int count = arr.length;
                                    // totalBleCount is set before any upload starts, so every
                                    // callback compares against the final total.
                                    totalBleCount = count;
                                    for(int i = 0;i < count;i++){
                                        uploadBleFile(arr[i]);
                                    }
                                }
                            }
                        }else {
                            // When export fails, feedback is still sent, with the URL-encoded
                            // failure text in place of the log JSON; URLEncoder turns spaces into
                            // '+' and ':' into %3A. If encoding throws, an empty string is sent.
                            String msgSuccess = "";
                            try {
                                msgSuccess = URLEncoder.encode("zip log fail:"+message,"utf-8") ;
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            sendFeedback(msgSuccess);
                        }
                    }
                });

            }
        });

    }

    /**
     * 发送反馈信息
     */
    private void sendFeedback(String logUrl) {
        // Checkbox states become 0/1 flags. Device model, OS release and the app's versionName are
        // read here; if the package lookup throws, all three stay empty strings, because the model
        // and release are assigned after it. The photo URLs from the photo phase are passed along,
        // and this activity receives the result through onSuccess or onFailure.
        Log.e(TAG, "sendFeedback() called with: logUrl = [" + logUrl + "]");
        int bug = 0;
        if (bugCheckBox.isChecked())
            bug = 1;
        int feed_back = 0;
        if (feedbackCheckBox.isChecked())
            feed_back = 1;
        String content = contentEdit.getText().toString();
        PackageManager pm = mContext.getPackageManager();
        String versionName = "";
        String type = "";
        String sys_version = "";
        try {
            PackageInfo pkgInfo = pm.getPackageInfo(mContext.getPackageName(), 0);
            // 获取软件版本名，对应AndroidManifest.xml下android:versionName
            versionName = pkgInfo.versionName;
            type = Build.MODEL;
            sys_version = Build.VERSION.RELEASE;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        LogicServices.getInstance().getFeedbackManager().send(0, content, bug, feed_back, logUrl, uploadedPhotoUrls, this, type, sys_version, versionName);
    }

    /**
     * 弹出拍照选择框
     */
    private void showPhotoPopup() {
        // Each call inflates a fresh layout and a new popup, so the listeners are bound to the new
        // option views. The popup fills the window, takes focus and is anchored at the bottom of
        // the activity's content root.
        View contentView = LayoutInflater.from(this).inflate(R.layout.group_takephoto_pop, null);  //pop布局控件
        LinearLayout linearLayout = (LinearLayout) contentView.findViewById(R.id.layout_pic);
        linearLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.push_bottom_in)); //显示动画

        takePhotoView = (TextView) contentView.findViewById(R.id.tv_paizhao);  //拍照
        pickPhotoView = (TextView) contentView.findViewById(R.id.tv_phone);   //从手机相册选择
        cancelView = (TextView) contentView.findViewById(R.id.tv_cancle);  //取消
        takePhotoView.setOnClickListener(this);
        pickPhotoView.setOnClickListener(this);
        cancelView.setOnClickListener(this);

        // 实例化popupWindow
        photoPopup = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);

        photoPopup.setAnimationStyle(R.style.popupwindow_anim);

        // 设置背景透明
        photoPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        View rootView = this.getWindow().findViewById(android.R.id.content);
        photoPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 添加图片
     *
     * @param v
     */
    public void onAddImgClick(View v) {
        showPhotoPopup();
    }

    private void addPhotoView(final String path) {
        if (photoContainer.getChildCount() == photoLimit) {
            addImageButton.setVisibility(View.GONE);
        }
        View photoView = LayoutInflater.from(this).inflate(R.layout.listitem_feedback_photo, null);
        ImageView imageView = (ImageView) photoView.findViewById(R.id.lfp_icon_iv);
        ImageLoader.getInstance().displayImage("file://" + path, imageView);
        photoContainer.addView(photoView, 0);
        photoView.setClickable(true);
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(TAG, " onClick");
                photoPaths.remove(Uri.parse(path).getPath());
                photoContainer.removeView(v);
                photoContainer.invalidate();
                // Removing any photo brings the add button back.
                addImageButton.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 内容框监听事件
     */
    TextWatcher contentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // Runs on every edit. The button is enabled for lengths 1 through 200, and the hint shows
        // maxLength minus the length, e.g. 150 characters show 50.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //当内容长度为0是submitButton不可点击
            submitButton.setEnabled((s.length() > 0 && s.length() <= maxLength));
            if (s.length() > 0)
                //提示剩余可输入文字
                remainCountView.setText(String.format(getString(R.string.me_feedback_remain_word_format), maxLength - s.length()));
            else
                //当内容长度为0是提示文字不显示
                remainCountView.setText("");
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 returns a list of image paths under "extra_data"; only the first is sent
        // to the cropper, whose result comes back as Crop.REQUEST_CROP.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            List<String> photoList = data.getStringArrayListExtra("extra_data");
            cropImage(Uri.fromFile(new File(photoList.get(0))));
        }
        // Crop.REQUEST_CROP is the request code checked for the crop result. The output was written to
        // cropOutputUri, which was set in cropImage, and is compressed in place before being
        // stored.
        if (requestCode == com.soundcloud.android.crop.Crop.REQUEST_CROP && resultCode == Activity.RESULT_OK) {
            cropOutputUri = com.soundcloud.android.crop.Crop.getOutput(data);
            data.setData(cropOutputUri);
            BitmapUtils.compressImage(cropOutputUri.getPath(), cropOutputUri.getPath(), 480, 800, 30);
            // photoPaths stores the plain path while addPhotoView gets the URI string; the
            // thumbnail's removal handler maps the URI back to this same plain path.
            photoPaths.add(cropOutputUri.getPath());
            addPhotoView(cropOutputUri.toString());

        }
        if (requestCode == pickPhotoRequest) {
            if (resultCode == Activity.RESULT_OK) {
                // The picked image is read from its resolved real path and compressed into
                // photoPath, the file named in onClick, and that copy is the one uploaded.
                BitmapUtils.compressImage(ImageLoadUtils.getRealPathFromUri(this, data.getData()), photoPath, 400, 840, 70);
                photoPaths.add(photoPath);
                addPhotoView(photoPath);
            }
        } else if (requestCode == takePhotoRequest) {
            // 拍照返回
            if (resultCode == Activity.RESULT_OK) {
                // The capture intent sets no output file, so only the Bitmap returned in the
                // "data" extra is available, and it is written to photoPath. Any exception,
                // including missing extras, is caught, and no photo is added.
                try {
                    Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                    if (bitmap != null) {
                        //处理压缩图片
                        BitmapUtils.compressBitmap(bitmap, photoPath, 400, 840, 100);
                        photoPaths.add(photoPath);

                        addPhotoView(photoPath);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

    }

    /**
     * 使用第三方剪裁图片
     */
    private void cropImage(Uri uri) {
        Log.e(TAG, uri.toString());
        // Creates the parent directory of a new picture file if needed, records its URI in
        // cropOutputUri and starts a square crop limited to 800x800, whose result arrives as
        // Crop.REQUEST_CROP.
        File file = new File(FileUtil.getPicFilePath());
        File fileParent = file.getParentFile();
        if (!fileParent.exists()) {
            fileParent.mkdirs();
        }
        cropOutputUri = Uri.fromFile(file);
        com.soundcloud.android.crop.Crop.of(uri, cropOutputUri)
                .withMaxSize(800, 800)
                .asSquare()
                .start(this);
    }

    /**
     * 发送反馈信息成功
     */
    @Override
    public void onSuccess() {
        // Final step of a successful send: toast, close the dialog and finish the screen.
        Log.e(TAG, "onGetPointSuccess() called with: " + "");
        ToastUtils.showToast(mContext, getString(R.string.me_feedback_dialog_uploaded));
        loadingDialog.dismissSafely();
        finish();
    }

    /**
     * 发送反馈信息错误
     */
    @Override
    public void onFailure(String errMsg, int errCode) {
        // The user stays on the screen with the photos and text kept, so submitting again restarts
        // all uploads from zero.
        Log.e(TAG, "onGetPointFailFailed() called with: errMsg = [" + errMsg + "], errCode = [" + errCode + "]");
        loadingDialog.dismissSafely();
        ToastUtils.showToast(mContext, errMsg);
    }

    @Override
    public void onClick(View v) {
        // Both capture options set a fresh timestamped photoPath before launching, so each result
        // goes to its own file; these two branches and the cancel branch dismiss the popup.
        switch (v.getId()) {
            case R.id.tv_paizhao:
                photoPath = Environment.getExternalStorageDirectory().getPath() + File.separator
                        + System.currentTimeMillis() + ".png";
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(intent, takePhotoRequest);
                photoPopup.dismiss();
                break;
            case R.id.tv_phone:
                photoPath = Environment.getExternalStorageDirectory().getPath() + File.separator
                        + System.currentTimeMillis() + ".png";
                Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
                pickIntent.addCategory(Intent.CATEGORY_OPENABLE);
                pickIntent.setType("image/*");
                startActivityForResult(pickIntent, pickPhotoRequest);
                photoPopup.dismiss();
                break;
            case R.id.tv_cancle:
                photoPopup.dismiss();
                break;
            default:
                break;
        }
    }
}
