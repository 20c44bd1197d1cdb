/*
 * Collects the new user's nickname and avatar during registration, working on a User passed in as
 * a Parcelable extra under "extra_key". initViews fills the name field from the login data, either
 * as text or as a hint, and onAvatarClick opens a chooser popup that leads to the camera or to a
 * photo picker. Both sources go through cropPhoto. onActivityResult then shows the cropped square
 * image and stores its local Uri on the user, and it starts an upload whose URL replaces that Uri
 * on success. onNextStepClick passes the user on to MineTargetActivityNew, while back returns to
 * RegisterUserInfoActivity with the same user.
 */
package gz.calrovia.weidong.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.sanjay.selectorphotolibrary.SelectedPhotoActivity;
import com.example.sanjay.selectorphotolibrary.bean.ImgOptions;
import com.example.sanjay.selectorphotolibrary.util.ImageFileUtils;
import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.component.usermanager.net.bean.LoginMsg;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.soundcloud.android.crop.Crop;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.file.manager.FileUploadListener;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.mine.MineTargetActivityNew;
import gz.calrovia.weidong.utils.FileUtil;
import gz.calrovia.weidong.utils.KeyboardUtils;
import gz.calrovia.weidong.utils.LoadingManager;
import gz.calrovia.weidong.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 注册第一步：注册
 * <p/>
 */
public class RegisterNameActivity extends BaseActivity implements View.OnClickListener {

    private RoundedImageView avatarView;  // 头像
    private EditText nameEdit;  // 昵称
    private Button nextButton;  // 下一步
    /**
     * Set by openCamera before the camera starts, because the camera writes into this file and
     * onActivityResult needs it to crop the shot or to delete it on cancel.
     */
    private File photoFile;  // 图片路径
    /**
     * Assigned twice: cropPhoto points it at the crop destination, and the crop result overwrites
     * it with Crop.getOutput; the upload reads its path.
     */
    private Uri photoUri;  // 裁剪后的头像Uri
    /**
     * Filled from the intent in initViews and expected to be non-null, since its name and head
     * image are read there without a check.
     */
    private User user;

    private RelativeLayout nameLayout;
    private String originalName;

    /**
     * The caller supplies the user here; initViews reads it back from the same "extra_key" extra.
     */
    public static Intent newIntent(Context context, User user) {
        Intent intent = new Intent(context, RegisterNameActivity.class);
        return intent.putExtra("extra_key", user);
    }

    @Override
    protected void initHeader() {
        setHeaderBackground(R.color.main_blue);
        setHeader_LeftImage(R.drawable.btn_back);
        setHeader_Title(R.string.sign_personal_info);
    }

    // -------------------------------------------------------------------------------------------
    // Activity 生命周期
    // -------------------------------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_register_name);
        initViews();
    }

    public void initViews() {
        user = getIntent().getParcelableExtra("extra_key");

        avatarView = (RoundedImageView) findViewById(R.id.arn_avatar_riv);
        nameEdit = (EditText) findViewById(R.id.arn_name_et);
        nextButton = (Button) findViewById(R.id.arn_nextStep_btn);
        // When isLSAccount is true, an empty user name is replaced by text built from the login
        // name, and an existing name is shown only as a hint; other logged-in accounts get their
        // name as editable text, and with no login message the field stays empty.
        LoginMsg loginMsg = LogicServices.getInstance().getUserManager().getLoginMsg();
        if (loginMsg != null && loginMsg.isLSAccount()) {
            if (TextUtils.isEmpty(user.getName())) {
                String name = LogicServices.getInstance().getUserManager().getLoginMsg().getLoginName();
                // The login name is cut to its first four characters before formatting, so
                // "abcdefg" becomes "abcd"; names of four characters or fewer are used whole.
                if (name != null && name.length() > 4) name = name.substring(0, 4);
                nameEdit.setText(String.format(getString(R.string.sign_ls_name_format), name));
            } else
                nameEdit.setHint(user.getName());
        } else if (loginMsg != null) {
            nameEdit.setText(user.getName());
        }

        originalName = nameEdit.getText().toString();
        nameEdit.setSelection(nameEdit.getText().length());
        nameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (nameEdit.getText().toString().equals(originalName))
                        nameEdit.setText("");
                } else {
                    if (nameEdit.getText().equals(""))
                        nameEdit.setText(originalName);
                }
            }
        });
        if (!TextUtils.isEmpty(user.getHeadImg())) {
            ImageLoader.getInstance().displayImage(user.getHeadImg(), avatarView);
        }

        nameLayout = (RelativeLayout) findViewById(R.id.arn_name_rl);
        // Clears the hint on each focus change and enables the surrounding name row only while the
        // field has focus.
        nameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                nameEdit.setHint("");
                nameLayout.setEnabled(hasFocus);

            }
        });

        // A tap on a field that already has focus raises no focus change, so the hint is also
        // cleared on click.
        nameEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameEdit.setHint("");
            }
        });
    }

    // -------------------------------------------------------------------------------------------
    // 上传头像 && 下一步
    // -------------------------------------------------------------------------------------------

    public void onAvatarClick(View view) {
        // Hides the soft keyboard, then shows a popup that reuses the group_jubao_pop layout with
        // its three text views relabelled: the first opens the camera, the second the photo
        // picker, and the third closes the popup.
        KeyboardUtils.hideSoftInput(this, view);
        LoadingManager.getInstance().showPopup(this, R.layout.group_jubao_pop);
        View jubaoView = LoadingManager.getInstance().getPopupView();
        TextView birthday = (TextView) jubaoView.findViewById(R.id.tv_jubao);
        TextView local = (TextView) jubaoView.findViewById(R.id.tv_del);
        TextView cancel = (TextView) jubaoView.findViewById(R.id.tv_cancle);
        birthday.setText(R.string.common_takephone);
        birthday.setTextSize(18);
        birthday.setTextColor(0xff0092f9);
        local.setText(R.string.common_selectfromphoto);
        local.setTextSize(18);
        local.setTextColor(0xff0092f9);
        cancel.setTextColor(0xff797979);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingManager.getInstance().dismissPopup();
            }
        });
        birthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup stays open while the camera runs; cropPhoto closes it once a photo
                // comes back.
                openCamera();
            }
        });

        local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ImgOptions options = new ImgOptions(0, true);
                Intent intent = SelectedPhotoActivity.createIntent(getApplicationContext(), options);
                // Request code 132 is matched in onActivityResult, which crops the first returned
                // path.
                startActivityForResult(intent, 132);
                LoadingManager.getInstance().dismissPopup();
            }
        });
    }

    @Override
    public void onClick(View v) {


    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity returns null when no app handles image capture, so a toast is shown
        // instead of starting an activity that would throw ActivityNotFoundException.
        if (intent.resolveActivity(getPackageManager()) != null) {
            photoFile = ImageFileUtils.createImageFile(mContext);
            // With EXTRA_OUTPUT set, the camera writes to photoFile, and onActivityResult reads it
            // back under request code 100.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            startActivityForResult(intent, 100);
        } else
            Toast.makeText(mContext, R.string.msg_no_camera, Toast.LENGTH_SHORT).show();
    }

    /**
     * An empty field keeps whatever name the user already had; otherwise the typed text replaces
     * it.
     */
    public void onNextStepClick(View view) {
        if (nameEdit.getText().toString().equals("")) {
            nameEdit.setHint(user.getName());
            user.setName(user.getName());
        } else
            user.setName(nameEdit.getText().toString());

        // Only a name with non-blank content moves on. Typing "   " stores the spaces on the user
        // but stays on this screen with no message.
        if (user.getName() != null && !TextUtils.isEmpty(user.getName().trim())) {
            Intent intent = new Intent();
            // The ENTRY extra carries this class's name alongside the user, which travels under
            // the same "extra_key" key used by newIntent.
            intent.putExtra("ENTRY", "RegisterNameActivity");
            intent.putExtra("extra_key", user);
            intent.setClass(mContext, MineTargetActivityNew.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Camera result: on success the photo goes to cropping; on cancel or failure the file
        // reserved in openCamera is deleted if it exists.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                if (photoFile != null) {
                    Log.e(TAG, " dist=" + photoFile.getAbsolutePath());
                    cropPhoto(Uri.fromFile(photoFile));
                }
            } else {
                if (photoFile != null && photoFile.exists()) {
                    photoFile.delete();
                }
            }

        }

        // 裁剪结果
        if (requestCode == Crop.REQUEST_CROP && resultCode == RESULT_OK) {
            // Crop.getOutput gives the cropped image's Uri. It is shown at once and stored as the
            // local head image until the upload below returns a URL.
            photoUri = Crop.getOutput(data);
            data.setData(photoUri);
            ImageLoader.getInstance().displayImage(photoUri.toString(), avatarView);
            user.setHeadImg(photoUri.toString());
        }

        if (requestCode == 132 && resultCode == RESULT_OK) {
            // The picker returns its selection as a string list under "extra_data"; only the first
            // path is cropped, and an empty list would throw on get(0).
            final ArrayList<String> pathList = data.getStringArrayListExtra("extra_data");
            cropPhoto(Uri.fromFile(new File(pathList.get(0))));
        }

        if (requestCode == Crop.REQUEST_CROP && resultCode == RESULT_OK) {
            // Runs for the same crop result as the block above, after photoUri has been
            // reassigned, so the uploaded file is the crop output.
            LogicServices.getInstance().getFileManager().upload(photoUri.getPath(), new FileUploadListener() {
                        @Override
                        public void onUploadSuccess(String fileName, String url) {
                            LoadingManager.getInstance().hideLoading();
                            Log.d(TAG, "onGetPointSuccess() called with: fileName = [" + fileName + "], url = [" + url + "]");
                            // Replaces the local Uri stored after cropping with the server URL; if
                            // the upload fails, the local Uri stays on the user.
                            user.setHeadImg(url);
                        }

                        @Override
                        public void onUploadFailed(String errMsg, int errCode) {
                            Log.d(TAG, "onGetPointFailFailed() called with: errMsg = [" + errMsg + "], errCode = [" + errCode + "]");
                            ToastUtils.showMessage(mContext, errMsg);
                            LoadingManager.getInstance().hideLoading();
                        }
                    }

            );
        }

    }

    /**
     * Crops the given image into a new file from FileUtil.getPicFilePath(). The parent directory
     * is created first so the crop output can be written. photoUri is set here and is read when
     * the Crop.REQUEST_CROP result arrives.
     */
    private void cropPhoto(Uri v) {

        Log.e(TAG, v.toString());
        File dist = new File(FileUtil.getPicFilePath());
        File parentFile = dist.getParentFile();
        if (!parentFile.exists()) parentFile.mkdirs();
        photoUri = Uri.fromFile(dist);
        Crop crop = Crop.of(v, photoUri);
        // The output is forced square and limited to 800 by 800 pixels; the crop screen answers
        // with Crop.REQUEST_CROP.
        crop.withMaxSize(800, 800).asSquare().start(RegisterNameActivity.this);
        // The camera option leaves the chooser popup open, so it is closed here once cropping
        // starts.
        LoadingManager.getInstance().dismissPopup();
    }

    @Override
    public void onBackPressed() {
        // Back finishes this screen and then opens RegisterUserInfoActivity with the user as
        // modified so far, for example with a cropped avatar.
        super.onBackPressed();
        gotoUserInfo();
    }

    private void gotoUserInfo() {
        Log.e(TAG, "toUserInfo() called with: " + user);
        startActivity(RegisterUserInfoActivity.createIntent(this, user));
        finish();
    }
}
