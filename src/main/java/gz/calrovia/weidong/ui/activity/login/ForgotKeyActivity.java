/*
 * Runs the forgot-password flow by email: enter an email, request a code, enter the code, then
 * move on to the reset screen once the server accepts the pair. When the email field loses focus,
 * the code checks the format and asks the user manager whether the address is registered. The
 * get-code button sends a code and starts a 60-second ResendTimer that blocks resending. Send
 * times are kept in static fields, lastSendTime and a per-email map. Because of that, an address's
 * countdown can be restored when focus leaves the field again, even in a new instance of this
 * activity within the same process.
 */
package gz.calrovia.weidong.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calrovia.common.ResourceUtils;
import com.calrovia.util.StringUtils;
import com.calrovia.component.usermanager.manager.EmailCheckListener;
import com.calrovia.component.usermanager.manager.AvailabilityListener;
import com.calrovia.component.usermanager.manager.SendCodeListener;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.view.ClearEditText;
import gz.calrovia.weidong.ui.view.dialog.CommonDialog;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.ValidateUtils;
import gz.calrovia.weidong.utils.LoadingDialogHelper;

import java.util.HashMap;

/**
 * 忘记密码界面
 *
 */

public class ForgotKeyActivity extends BaseActivity {
    /**
     * 获取验证码后的倒计时 更新重新获取按钮的文本和状态
     *
     */
    class ResendTimer extends CountDownTimer {
        public ResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Applies the same rule as onTick: the buttons come back only for a valid email, but
            // the label is always reset.
            if (ValidateUtils.isValidEmail(emailEditText.getText().toString())) {
                getCodeButton.setEnabled(true);
                forgetView.setEnabled(true);
            }
            getCodeButton.setText(R.string.forget_psw_acquire);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Remaining time comes from the static lastSendTime, not from millisUntilFinished, so
            // a timer restored for an earlier send shows the right value. For example, 15400 ms
            // elapsed gives 60 - 15400/1000 = 60 - 15 = 45 seconds.
            long dateDelta = System.currentTimeMillis() - lastSendTime;
            // More than 60 s elapsed, or a delta of zero or less (for example after the clock
            // moved back), ends the countdown early and restores the button.
            if (dateDelta > countdownSeconds * 1000 || dateDelta <= 0) {
                String etUsername = emailEditText.getText().toString();
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // The buttons come back only for a well-formed email, so a field edited into an
                // invalid address stays disabled.
                if (ValidateUtils.isValidEmail(etUsername)) {
                    getCodeButton.setEnabled(true);
                    forgetView.setEnabled(true);
                }
                getCodeButton.setText(R.string.forget_psw_acquire);
            } else {
                getCodeButton.setEnabled(false);
                forgetView.setEnabled(false);
                getCodeButton.setText(ResourceUtils.formatResendHint(mContext, R.string.forget_psw_resent_code_format, countdownSeconds - dateDelta / 1000));
            }
        }
    }

    /**
     * Static and public, so it outlives this activity and is shared by every instance; onTick and
     * the focus check both read it.
     */
    public static long lastSendTime = 0;
    /**
     * Length of the resend block; every millisecond value below is this times 1000, that is 60000.
     */
    private final int countdownSeconds = 60;// 单位秒
    private int secondsLeft = countdownSeconds;
    /**
     * Maps each email text, untrimmed, to its last successful send time. It is static, so entries
     * last for the life of the process; they are overwritten on resend and never removed.
     */
    private static final HashMap<String, Long> sendTimeMap = new HashMap<String, Long>();
    private ClearEditText emailEditText;
    private EditText verifyCodeEditText;
    private Button getCodeButton;
    private Button nextStepButton;
    private TextView soundCodeView;
    private CommonDialog loadingDialog;
    // 上次发送验证码的邮箱
    private String lastSentEmail;
    /**
     * Updated only when the email field loses focus, not while typing; verifyCodeWatcher combines
     * it with codeValid to enable the next button.
     */
    private boolean emailValid = false;
    private boolean codeValid = false;
    private TextView forgetView;

    public static Intent createIntent(Context context) {
        return new Intent(context, ForgotKeyActivity.class);
    }

    @Override
    protected void initHeader() {
        setHeaderBackground(R.color.main_blue);
        setHeader_LeftImage(R.drawable.btn_back);
        setHeader_Title(R.string.forget_pwd_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_forgot_key);
        bindViews();
    }

    public void bindViews() {
        emailEditText = (ClearEditText) findViewById(R.id.afk_phone_et);
        verifyCodeEditText = (EditText) findViewById(R.id.afk_VerifyCode_et);
        soundCodeView = (TextView) findViewById(R.id.afk_getSoundCode_tv);
        forgetView = (TextView) findViewById(R.id.view_forget);
        // Limits the code to 6 characters.
        verifyCodeEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        emailEditText.addTextChangedListener(emailWatcher);
        verifyCodeEditText.addTextChangedListener(verifyCodeWatcher);
        getCodeButton = (Button) findViewById(R.id.afk_getCode_btn);
        nextStepButton = (Button) findViewById(R.id.ark_NextStep_btn);

        emailEditText.setFocusChangeListener(new ClearEditText.FocusChangeListener() {

            @Override
            public void onFocusChange(boolean hasFocus) {
                Editable emailEditable = emailEditText.getText();
                // All checks run when focus leaves the field; gaining focus only resets the clear
                // icon drawable.
                if (!hasFocus) {
                    // Validity is judged on the trimmed text, but the comparisons and map lookups
                    // below use the raw text. Surrounding spaces therefore produce a different
                    // key.
                    emailValid = ValidateUtils.isValidEmail(emailEditable.toString().trim());
                    if (emailValid) {
                        // The same address is still inside its 60 s window, so the running timer
                        // already controls the button and nothing is redone.
                        if (lastSentEmail != null && emailEditable.toString().equals(lastSentEmail)
                                && System.currentTimeMillis() - lastSendTime < countdownSeconds * 1000) {
                            return;
                        }
                        if (sendTimeMap.get(emailEditable.toString()) != null) {
                            long time = sendTimeMap.get(emailEditable.toString());
                            long dateDelta = System.currentTimeMillis() - time;
                            // A send to this address less than 60 s ago restores its countdown
                            // instead of asking the server again.
                            if (dateDelta < countdownSeconds * 1000) {
                                getCodeButton.setEnabled(false);
                                forgetView.setEnabled(false);
                                getCodeButton.setText(ResourceUtils.formatResendHint(mContext, R.string.sign_resent_code_format, countdownSeconds - dateDelta / 1000));
                                if (countDownTimer != null) {
                                    countDownTimer.cancel();
                                    countDownTimer = null;
                                }
                                lastSentEmail = emailEditable.toString();
                                lastSendTime = time;
                                // The new timer runs only for the time that is left, with an
                                // interval of 60000 / 60 = 1000 ms. For example, a send 20 s ago
                                // gives a 40000 ms timer and a label showing 40.
                                countDownTimer = new ResendTimer(countdownSeconds * 1000 - (System.currentTimeMillis() - lastSendTime), countdownSeconds * 1000 / countdownSeconds);
                                countDownTimer.start();
                                return;
                            }
                        }
                        emailEditText.setClearDrawable(getResources().getDrawable(R.drawable.selector_delete_input));
                        // onSuccess means the address is available, meaning no account uses it, so
                        // getting a code is blocked. onFailure is treated as the address being
                        // registered and unblocks the get-code button.
                        LogicServices.getInstance().getUserManager().isEmailAvailable(emailEditable.toString(), new AvailabilityListener() {

                            @Override
                            public void onSuccess() {
                                // Stops any countdown so its ticks cannot re-enable the button for
                                // an unregistered address.
                                if (countDownTimer != null) {
                                    countDownTimer.cancel();
                                }
                                ToastUtils.showToast(mContext, getString(R.string.hint_no_exit_phone));
                                emailEditText.hideClearIcon();
                                getCodeButton.setEnabled(false);
                                forgetView.setEnabled(false);
                                getCodeButton.setText(R.string.forget_psw_acquire);
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                emailEditText.showClearIcon();
                                getCodeButton.setEnabled(true);
                                forgetView.setEnabled(true);
                            }
                        });
                    } else {
                        // A malformed email disables getting a code, resets the label and hides
                        // the clear icon.
                        getCodeButton.setEnabled(false);
                        getCodeButton.setText(R.string.forget_psw_acquire);
                        forgetView.setEnabled(false);
                        emailEditText.hideClearIcon();
                    }
                } else {
                    emailEditText.setClearDrawable(getResources().getDrawable(R.drawable.selector_delete_input));
                }
            }
        });
    }

    /**
     * / 下一步按钮 提交验证码
     */
    public void onNextStepClick(View view) {
        // Checks the raw, untrimmed text, so the email must match the format exactly as typed.
        String phone = emailEditText.getText().toString();
        if (!ValidateUtils.isValidEmail(phone)) {
            ToastUtils.showToast(mContext, getString(R.string.forget_psw_hint_error_invalid_email_format));
            return;
        }
        String verifyCode = verifyCodeEditText.getText().toString();
        // Only emptiness is checked here; the 6-character filter bounds the length and the server
        // judges the code.
        if (StringUtils.isEmpty(verifyCode)) {
            ToastUtils.showToast(mContext, getString(R.string.hint_error_input_phone_please));
            return;
        }
        loadingDialog = CommonDialog.createLargeDialog(mContext, R.layout.dialog_hint_loading);
        // The dialog stays modal until the server answers; both callbacks make it cancelable again
        // before dismissing it.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        LogicServices.getInstance().getUserManager().checkEmailAuthCode(emailEditText.getText().toString(), verifyCodeEditText.getText().toString(), new EmailCheckListener() {

            @Override
            public void onSuccess() {
                loadingDialog.setCancelable(true);
                loadingDialog.dismiss();
                // Passes the email and the accepted code to the reset screen; startActivity leaves
                // this activity on the back stack.
                startActivity(ResetPasswordActivity.createIntent(mContext, emailEditText.getText().toString(), verifyCodeEditText.getText().toString()));
            }

            @Override
            public void onFailure(int error, String msg) {
                loadingDialog.setCancelable(true);
                loadingDialog.dismiss();
                ToastUtils.showToast(mContext, msg);
            }
        });
    }

    public void onGeCodeClick(View view) {
        final String emailPhone = emailEditText.getText().toString();
        if (!ValidateUtils.isValidEmail(emailPhone)) {
            ToastUtils.showToast(mContext, getString(R.string.forget_psw_hint_error_invalid_email_format));
            return;
        }

        // Both buttons are disabled while the requests run, so a second tap cannot start a
        // parallel send.
        LoadingDialogHelper.getInstance().showLoading(this);
        getCodeButton.setEnabled(false);
        forgetView.setEnabled(false);
        // Registration is checked first. A success here means the address is free, and only the
        // loading indicator is hidden, so both buttons stay disabled.
        LogicServices.getInstance().getUserManager().isEmailAvailable(emailPhone, new AvailabilityListener() {
            @Override
            public void onSuccess() {
                //手机号未注册
                LoadingDialogHelper.getInstance().hideLoading();
            }

            @Override
            public void onFailure(int error, String msg) {
                // Any failure of the availability check leads to sending the code.
                LogicServices.getInstance().getUserManager().sendEmailAuthCode(emailPhone, new SendCodeListener() {
                    @Override
                    public void onSuccess() {
                        ToastUtils.showToast(mContext, getString(R.string.forget_psw_send_success));
                        // Recording the send in the map and in the static fields lets the focus
                        // check, and a later instance, restore the countdown.
                        sendTimeMap.put(emailPhone, System.currentTimeMillis());
                        lastSentEmail = emailPhone;
                        lastSendTime = System.currentTimeMillis();
                        getCodeButton.setEnabled(false);
                        forgetView.setEnabled(false);
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        // Restarts from a full 60 s with 1 s ticks. The previous timer is
                        // cancelled first so that two timers never update the label at once.
                        countDownTimer = new ResendTimer(countdownSeconds * 1000, 1000);
                        countDownTimer.start();
                        LoadingDialogHelper.getInstance().hideLoading();
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        // A failed send lets the user retry at once and shows the server's
                        // message.
                        getCodeButton.setEnabled(true);
                        forgetView.setEnabled(true);
                        ToastUtils.showToast(mContext, msg);
                        LoadingDialogHelper.getInstance().hideLoading();
                    }
                });
            }
        });
    }

    TextWatcher verifyCodeWatcher = new TextWatcher() {

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            codeValid = ValidateUtils.isValidVerifyCode(s.toString());
            // Both flags must be true. Because emailValid changes only on focus loss, typing the
            // code uses the result from the last time the email field lost focus.
            nextStepButton.setEnabled(codeValid && emailValid);
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void afterTextChanged(Editable s) {
        }
    };

    TextWatcher emailWatcher = new TextWatcher() {

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * Shared by ResendTimer, the focus listener and onGeCodeClick; each path that starts a timer
     * cancels the current one first.
     */
    ResendTimer countDownTimer;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks that would otherwise update the views after the activity is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
