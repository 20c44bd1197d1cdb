/*
 * Sets a new password after verification, using the phone and code passed in the launch intent. A
 * text watcher checks the password with InputValidator on each edit and enables the finish button
 * only while it is accepted. onResetClick then sends the phone, the new password and the code to
 * the user manager. On success it shows a toast, opens the login screen and closes this one.
 */
package gz.calrovia.weidong.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.calrovia.component.usermanager.manager.ResetListener;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.activity.base.BaseCompatActivity;
import gz.calrovia.weidong.ui.view.PasswordEditText;
import gz.calrovia.weidong.utils.InputValidator;
import gz.calrovia.weidong.utils.ToastUtils;

public class ResetPasswordActivity extends BaseCompatActivity {

    private String phone;
    private String code;

    public static Intent createIntent(Context context, String phone, String code) {
        // The extras are written under the same keys that onCreate reads back.
        return new Intent(context, ResetPasswordActivity.class)
                .putExtra("EXTRA_PHONE", phone)
                .putExtra("EXTRA_CODE", code);
    }


    private PasswordEditText newPasswordEdit;
    private Button finishButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);

        finishButton = (Button) findViewById(R.id.rpa_finish_btn);
        newPasswordEdit = (PasswordEditText) findViewById(R.id.rpa_newPassword_pe);
        // The watcher is attached before any typing, so the finish button's state follows the edit
        // from the first character.
        newPasswordEdit.addTextChangedListener(textWatcher);
        code = getIntent().getStringExtra("EXTRA_CODE");
        phone = getIntent().getStringExtra("EXTRA_PHONE");

        // Reports an event when the screen opens; onResetClick sends the same event name again on
        // each valid tap.
        LogicServices.getInstance().getEventReportManager()
        .addCommonOtaEvent(context, true, true, "accountview_resetpassword_click", null, null, null, null);

    }

    @Override
    public void initViews() {
        setHeaderTitle(R.string.reset_pwd_title);
        setToolbarBackground(getResources().getColor(R.color.colorPrimaryDark));
    }

    @Override
    public void initContentViews() {

    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The result is kept so onResetClick can check it again without validating a second
            // time.
            passwordValid = InputValidator.isPasswordValid(s.toString());
            finishButton.setEnabled(passwordValid);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private boolean passwordValid = false;

    //重设密码
    public void onResetClick(View view) {
       // Invalid input sends no request, which covers taps while the button is still enabled.
       if(passwordValid){
           LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(context, true, true, "accountview_resetpassword_click", null, null, null, null);
           LogicServices.getInstance().getUserManager().resetPasswordByEmail(phone
                   , newPasswordEdit.getText().toString()
                    ,code
                   , new ResetListener() {
                       @Override
                       public void onSuccess() {
                           ToastUtils.show(context, getString(R.string.common_successed));
                           startActivity(LoginAndRegisterActivity.createIntent(context));
                           // Finishing after opening the login screen means Back does not return
                           // to this form.
                           finish();
                       }

                       @Override
                       public void onFailure(String error, int statusCode) {
                           ToastUtils.show(context, error);
                       }
                   });
       }
    }

}
