/*
 * Lets the user change their password from two fields, the old one and the new one. Each field's
 * watcher revalidates only its own text and stores the result in its flag. The finish button is
 * enabled only while both flags are true. On click, the pair is checked again, a loading dialog
 * blocks the screen while the user manager sends the change, and the callback either closes this
 * screen and opens settings or shows the error message.
 */
package gz.calrovia.weidong.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovia.component.usermanager.manager.ChangeCallback;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.view.PasswordEditText;
import gz.calrovia.weidong.ui.view.dialog.AppDialog;
import gz.calrovia.weidong.utils.InputValidator;
import gz.calrovia.weidong.utils.ToastUtils;

/**
 * 修改密码
 */
public class ChangePasswordActivity extends BaseActivity {
    /**
     * Package-private, unlike the other fields; both are assigned in initView.
     */
    PasswordEditText oldPasswordEdit;
    PasswordEditText newPasswordEdit;
    private TextView updateFinishKey;

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, ChangePasswordActivity.class);
        return intent;
    }

    @Override
    protected void initHeader() {
        setHeaderBackground(R.color.wheel_press);
        setHeader_LeftImage(R.drawable.btn_back);
        setHeader_Title(R.string.me_setting_account_change_password_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_change_password);
        initView();
    }

    /**
     * Both flags start false. Each watcher writes only its own flag and reads the other's last
     * value.
     */
    private boolean oldPasswordValid;
    private boolean newPasswordValid;

    public void initView() {
        oldPasswordEdit = (PasswordEditText) findViewById(R.id.cpa_oldPassword_pet);
        newPasswordEdit = (PasswordEditText) findViewById(R.id.cpa_newPassword_pet);
        // The watcher fields are initialized when the object is built, before onCreate, so they
        // are already set when attached here.
        newPasswordEdit.addTextChangedListener(newPasswordWatcher);
        oldPasswordEdit.addTextChangedListener(oldPasswordWatcher);
        newPassLayout = (RelativeLayout) findViewById(R.id.cpa_newPass_ll);
        oldPassLayout = (RelativeLayout) findViewById(R.id.cpa_oldPass_ll);
        // Each wrapping layout is enabled only while its field has focus. The new-password layout
        // starts disabled because that field starts without focus.
        newPassLayout.setEnabled(false);
        oldPasswordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                oldPassLayout.setEnabled(hasFocus);
            }
        });
        newPasswordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                newPassLayout.setEnabled(hasFocus);
            }
        });
        updateFinishKey = (TextView) findViewById(R.id.tv_finish);
    }

    /**
     * Revalidates on every keystroke. For example, with a valid old password, typing "ab" as the
     * new one (invalid per InputValidator) turns the button off until the new text becomes valid.
     */
    private TextWatcher oldPasswordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            oldPasswordValid = InputValidator.isPasswordValid(s.toString());
            updateFinishButton(newPasswordValid && oldPasswordValid);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private RelativeLayout newPassLayout;
    private RelativeLayout oldPassLayout;

    /**
     * Created again on each submit and reached from the callbacks through this field.
     */
    private AppDialog loadingDialog;

    TextWatcher newPasswordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            newPasswordValid = InputValidator.isPasswordValid(s.toString());
            updateFinishButton(newPasswordValid && oldPasswordValid);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * 修改密码
     */
    public void onChangePasswordClick(View view) {
        String oldPassword = oldPasswordEdit.getText().toString();
        String newPassword = newPasswordEdit.getText().toString();

        // When checkPasswords rejects the pair, no request is sent and no dialog is shown.
        if (InputValidator.checkPasswords(oldPassword, newPassword)) {
            loadingDialog = AppDialog.createLargeDialog(mContext, R.layout.dialog_hint_loading);
            // The dialog cannot be dismissed while the request is pending; both callbacks make it
            // cancelable again before dismissing it.
            loadingDialog.setCancelable(false);
            loadingDialog.show();
            LogicServices.getInstance().getUserManager().changePassword(oldPassword, newPassword, new ChangeCallback() {

                @Override
                public void onSuccess() {
                    loadingDialog.setCancelable(true);
                    loadingDialog.dismiss();
                    ToastUtils.showMessage(mContext, R.string.me_setting_hint_change_password_success);
                    // On success this screen closes first, then the app opens settings with (true,
                    // false).
                    ChangePasswordActivity.this.finish();
                    CalroviaApplication.getInstance().navigateToSettings(true, false);
                }

                @Override
                public void onFailure(String errMsg, int errCode) {
                    loadingDialog.setCancelable(true);
                    loadingDialog.dismiss();
                    // The failure text from the user manager is shown as is; the fields keep their
                    // input so the user can retry.
                    ToastUtils.showMessage(mContext, errMsg);
                }
            });
        }
    }

    /**
     * 按钮状态
     */
    public void updateFinishButton(Boolean enable) {
        // Both branches set the same label; only the background, text color and clickability
        // change. Callers pass a boolean expression, because a null Boolean would fail when
        // unboxed.
        if (enable == false) {
            updateFinishKey.setBackgroundResource(R.drawable.rect_corner_gray);
            updateFinishKey.setTextColor(getResources().getColor(R.color.bg_finish_gray));
            updateFinishKey.setText(getResources().getString(R.string.me_setting_account_change));
            updateFinishKey.setClickable(false);
        } else {
            updateFinishKey.setBackgroundResource(R.drawable.rect_corner_light_blue);
            updateFinishKey.setTextColor(getResources().getColor(R.color.white));
            updateFinishKey.setText(getResources().getString(R.string.me_setting_account_change));
            updateFinishKey.setClickable(true);
        }
    }
}
