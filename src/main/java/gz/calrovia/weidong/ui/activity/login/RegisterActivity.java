/*
 * Runs the email sign-up screen, where the user enters an email, a code of up to six characters
 * and a password, or signs in through Facebook or Google instead. When the email field loses focus
 * the address is validated and its availability checked, which unlocks the code button. Sending a
 * code records the send time per address in a static map and static fields, so a later focus loss
 * on the same address, even in a new instance, resumes the 60-second resend countdown. The
 * register button is enabled only while the email, code and password flags are all true, and each
 * flag is updated by its own field listener. A successful registration syncs the user and opens
 * the profile screen; a successful social login calls finishAllActivities and opens the main
 * screen.
 */
package gz.calrovia.weidong.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.component.usermanager.manager.AvailabilityListener;
import com.calrovia.component.usermanager.manager.RegisterListener;
import com.calrovia.component.usermanager.manager.SendCodeListener;
import com.calrovia.component.usermanager.manager.SyncResultListener;
import com.calrovia.component.usermanager.net.callback.AccountLoginCallback;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.sdk.account.bean.account.AccountInfo;
import com.calrovia.util.StringFormatter;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.main.MainActivity;
import gz.calrovia.weidong.ui.activity.mine.WebViewActivity;
import gz.calrovia.weidong.ui.view.ClearEditText;
import gz.calrovia.weidong.ui.view.PasswordEditText;
import gz.calrovia.weidong.ui.view.dialog.AppDialog;
import gz.calrovia.weidong.utils.AppConstants;
import gz.calrovia.weidong.utils.AppKeyUtils;
import gz.calrovia.weidong.utils.InputValidator;
import gz.calrovia.weidong.utils.LoadingManager;
import gz.calrovia.weidong.utils.ToastUtils;

import java.util.HashMap;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Email of the latest code send or resumed countdown; being static, it outlives this activity
     * within the process.
     */
    public static String lastSentEmail;

    /**
     * Clock time in milliseconds of the send being counted down. CodeCountDownTimer reads it on
     * every tick, so it must be set before a timer starts.
     */
    public static long lastSendTime;
    /**
     * Send time per email, kept across instances so a reopened screen resumes the wait for that
     * address instead of allowing an early resend. Entries are only added or overwritten here,
     * never removed.
     */
    private static final HashMap<String, Long> sendTimeByEmail = new HashMap<>();
    private ClearEditText emailEdit;
    private TextView getCodeButton;
    private PasswordEditText passwordEdit;
    private EditText codeEdit;
    private Button registerButton;
    /**
     * Each start cancels the previous timer first, so at most one countdown drives the button.
     */
    CodeCountDownTimer resendTimer;
    /**
     * The three flags gate registerButton together, and each listener recomputes their AND after
     * changing its own flag. emailValid changes only when the email field loses focus, because
     * emailWatcher does nothing.
     */
    private boolean emailValid = false;
    private boolean codeValid = false;
    private boolean passwordValid = false;
    private LinearLayout wechatLayout;
    private AppDialog loadingDialog;
    private TextView getSoundCodeText;
    private TextView middleLineText;
    private Button googleLoginButton;
    private GoogleApiClient googleApiClient;
    private CallbackManager callbackManager;
    private Button facebookLoginButton;
    private TextView agreementText;

    /**
     * Plain explicit intent for this screen; it carries no extras.
     */
    public static Intent getStartIntent(Context mContext) {
        Intent intent = new Intent(mContext, RegisterActivity.class);
        return intent;
    }

    @Override
    protected void initHeader() {
        setHeaderBackground(R.color.main_blue);
        setHeader_LeftImage(R.drawable.btn_back);
        setHeader_Title(R.string.sign_title_sign_up);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, since every findViewById there depends on it.
        setCenterView(R.layout.activity_register);
        initViews();
    }

    public void initViews() {
        registerButton = (Button) findViewById(R.id.ar_registerBtn);
        getCodeButton = (TextView) findViewById(R.id.afk_getCode_btn);
        getCodeButton.setOnClickListener(this);
        codeEdit = (EditText) findViewById(R.id.afk_VerifyCode_et);
        passwordEdit = (PasswordEditText) findViewById(R.id.al_key_Cet);
        emailEdit = (ClearEditText) findViewById(R.id.al_phone_Cet);
        middleLineText = (TextView) findViewById(R.id.tv_middle_line);
        wechatLayout = (LinearLayout) findViewById(R.id.wechat_ll);
        // The field takes at most six characters, so codeWatcher never sees a longer code.
        codeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        codeEdit.addTextChangedListener(codeWatcher);
        passwordEdit.addTextChangedListener(passwordWatcher);
        emailEdit.addTextChangedListener(emailWatcher);
        // Email checks run on focus loss rather than per keystroke, so at most one availability
        // request is made per visit to the field. The listener reads getSoundCodeText, which is
        // assigned further down, but only inside the callback.
        emailEdit.setFocusChangeListener(new ClearEditText.FocusChangeListener() {

            @Override
            public void onFocusChanged(boolean hasFocus) {
                if (!hasFocus) {
                    final String email = emailEdit.getText().toString();
                    emailValid = InputValidator.isValidEmail(email.toString());
                    // Recomputed here because this is the only place emailValid changes.
                    registerButton.setEnabled(codeValid && emailValid && passwordValid);
                    if (emailValid) {
                        emailEdit.setClearDrawable(getResources().getDrawable(R.drawable.selector_delete_input));
                        // An address that got a code less than a minute ago resumes its countdown
                        // and skips the availability request, so the code button stays locked for
                        // the rest of that minute.
                        if (sendTimeByEmail.get(email.toString()) != null) {
                            long oldTime = sendTimeByEmail.get(email.toString());
                            long newTime = System.currentTimeMillis() - oldTime;
                            if (newTime < 1 * 60 * 1000) {
                                getCodeButton.setEnabled(false);
                                // Shows whole seconds left: a send 25,400 ms ago gives 25,400 /
                                // 1000 = 25, so 60 - 25 = 35 seconds.
                                getCodeButton.setText(StringFormatter.format(mContext, R.string.sign_resent_code_format, (60 - (newTime / 1000))));
                                if (resendTimer != null) {
                                    resendTimer.cancel();
                                    resendTimer = null;
                                }
                                // The statics are pointed at this address so the ticks count from
                                // its own send time, not from whichever address was sent to last.
                                lastSentEmail = email.toString();
                                lastSendTime = oldTime;
                                // run only for the part of the minute that is left
                                resendTimer = new CodeCountDownTimer(1 * 60 * 1000 - (System.currentTimeMillis() - lastSendTime), 1000);
                                resendTimer.start();
                                return;
                            }
                        }
                        // Otherwise the server is asked whether the address is free; both
                        // callbacks dismiss the loading indicator.
                        LoadingManager.getInstance().show(mContext);
                        LogicServices.getInstance().getUserManager().isEmailAvailable(email.toString(), new AvailabilityListener() {
                            @Override
                            public void onSuccess() {
                                LoadingManager.getInstance().dismiss();
                                // Stops any countdown still running for a previous address before
                                // the button is unlocked and its label reset.
                                if (resendTimer != null) {
                                    resendTimer.cancel();
                                }
                                emailEdit.hideError();
                                getSoundCodeText.setEnabled(true);
                                getCodeButton.setEnabled(true);
                                codeEdit.setEnabled(true);
                                middleLineText.setEnabled(true);
                                getCodeButton.setText(R.string.sign_acquire);
                            }

                            @Override
                            public void onFailure(int errorCode, String msg) {
                                LoadingManager.getInstance().dismiss();
                                // Whatever the error code, the message is shown, the code controls
                                // are locked and the field shows its error until a later focus
                                // loss passes the check.
                                if (errorCode == 462) {
                                    ToastUtils.show(RegisterActivity.this.mContext, msg);
                                    getSoundCodeText.setEnabled(false);
                                    getCodeButton.setEnabled(false);
                                    middleLineText.setEnabled(false);
                                    emailEdit.showError();
                                } else {
                                    ToastUtils.show(RegisterActivity.this.mContext, msg);
                                    getSoundCodeText.setEnabled(false);
                                    getCodeButton.setEnabled(false);
                                    middleLineText.setEnabled(false);
                                    emailEdit.showError();
                                }

                            }
                        });
                    } else {
                        // Invalid address: the code controls are locked and the field marked, with
                        // no request sent.
                        getSoundCodeText.setEnabled(false);
                        middleLineText.setEnabled(false);
                        getCodeButton.setEnabled(false);
                        emailEdit.showError();
                    }
                } else {
                    // On regaining focus the clear icon is set again, as it is after a valid
                    // address.
                    emailEdit.setClearDrawable(getResources().getDrawable(R.drawable.selector_delete_input));
                }
            }
        });
        //语音
        getSoundCodeText = (TextView) findViewById(R.id.ar_getSoundCode_tv);
        agreementText = (TextView) findViewById(R.id.tv_read);
        // The SDK is initialised before the CallbackManager and LoginManager are used. Results of
        // the Facebook login reach this callback only because onActivityResult forwards every
        // request code other than 100 to callbackManager.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // The Facebook token is exchanged for an app account using the Facebook app key.
                // On success the user is synced without waiting for a result, finishAllActivities
                // is called, MainActivity starts and this screen finishes.
                LoadingManager.getInstance().show(RegisterActivity.this);
                Log.e("LoginAndRegister", "Facebook login - onSuccess");
                String accessToken = loginResult.getAccessToken().getToken();
                String appKey = AppKeyUtils.getFacebookAppKey(getApplicationContext());
                LogicServices.getInstance().getUserManager().facebookLogin(appKey, accessToken, new AccountLoginCallback() {
                    @Override
                    public void onAccount(AccountInfo accountInfo) {
                        LogicServices.getInstance().getUserManager().syncFromServer(null);
                        Log.e(TAG, "login success callback= user=" + LogicServices.getInstance().getUserManager().getLoginUser());
                        CalroviaApplication.getInstance().finishAllActivities();
                        startActivity(MainActivity.newIntent(mContext, false));
                        finish();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // On failure only the loading indicator is removed and the user stays
                        // here.
                        LoadingManager.getInstance().dismiss();
                    }
                });
            }


            @Override
            public void onCancel() {
                // Cancellation and errors are only logged; no loading indicator is shown before
                // them.
                Log.e("LoginAndRegister", "Facebook login - onCancel");
            }

            @Override
            public void onError(FacebookException error) {
                Log.e("LoginAndRegister", "Facebook login - onError");
            }
        });
        facebookLoginButton = (Button) findViewById(R.id.btn_facebook_login);
        facebookLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the Facebook login with no requested read permissions; the outcome
                // arrives through the callback registered above.
                LoginManager.getInstance().logInWithReadPermissions(RegisterActivity.this, null);
            }
        });
        googleLoginButton = (Button) findViewById(R.id.btn_google_login);
        // Colours the first six characters of the Google button label one by one. setSpan throws
        // if the label is shorter than six characters, so the string resource must keep at least
        // six.
        SpannableStringBuilder ssb = new SpannableStringBuilder(googleLoginButton.getText().toString());
        ForegroundColorSpan charSpan0 = new ForegroundColorSpan(Color.parseColor("#174cc5"));
        ForegroundColorSpan charSpan1 = new ForegroundColorSpan(Color.parseColor("#dd1e00"));
        ForegroundColorSpan charSpan2 = new ForegroundColorSpan(Color.parseColor("#ffce00"));
        ForegroundColorSpan charSpan3 = new ForegroundColorSpan(Color.parseColor("#3d6acf"));
        ForegroundColorSpan charSpan4 = new ForegroundColorSpan(Color.parseColor("#33a53c"));
        ForegroundColorSpan charSpan5 = new ForegroundColorSpan(Color.parseColor("#de1e00"));

        ssb.setSpan(charSpan0, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(charSpan1, 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(charSpan2, 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(charSpan3, 3, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(charSpan4, 4, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(charSpan5, 5, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        googleLoginButton.setText(ssb);
        googleLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for an ID token for the configured client ID plus the email; that token is
                // what handleSignInResult sends to the server.
                GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestIdToken(AppKeyUtils.getGoogleClientId(RegisterActivity.this))
                        .requestEmail()
                        .build();
                // The client is built on the first click only and reused afterwards, so
                // auto-management is tied to this activity just once.
                if (googleApiClient == null) {
                    googleApiClient = new GoogleApiClient.Builder(RegisterActivity.this)
                            .enableAutoManage(RegisterActivity.this, new GoogleApiClient.OnConnectionFailedListener() {
                                @Override
                                public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                                    Log.e("loginAndRegister", "onConnectionFailed");
                                    // A failed connection disables the Google button; the only
                                    // place that enables it again is the failed server login in
                                    // handleSignInResult.
                                    googleLoginButton.setEnabled(false);
                                }
                            })
                            .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                            .build();
                }
                Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
                // Request code 100 is how onActivityResult tells the Google result apart from the
                // Facebook one.
                if (signInIntent != null)
                    startActivityForResult(signInIntent, 100);

            }
        });
    }

    /**
     * Checks all three fields again through InputValidator.validate and shows its message instead
     * of sending when any check fails.
     */
    public void onRegisterClick(View view) {
        final String email = emailEdit.getText().toString();
        final String password = passwordEdit.getText().toString();
        String code = codeEdit.getText().toString();
        InputValidator.ValidationResult result = InputValidator.validate(email, password, code);
        if (!result.valid) {
            ToastUtils.show(RegisterActivity.this, result.getMessage());
        } else {
            // A non-cancelable dialog blocks the screen until the register request answers; both
            // callbacks make it cancelable again before dismissing it.
            loadingDialog = AppDialog.createLargeDialog(mContext, R.layout.dialog_hint_loading);
            loadingDialog.setCancelable(false);
            loadingDialog.show();
            LogicServices.getInstance().getUserManager().registerAccountByEmail(email, password, code, new RegisterListener() {
                @Override
                public void onAccount(AccountInfo accountInfo) {
                    loadingDialog.setCancelable(true);
                    loadingDialog.dismiss();
                    // The sync and the move to the profile screen run only once the dialog is
                    // gone. If the sync fails the message is shown and the user stays here, with
                    // the account already registered.
                    if (!loadingDialog.isShowing()) {
                        LogicServices.getInstance().getUserManager().syncFromServer(new SyncResultListener() {
                            @Override
                            public void onResult(boolean isSuccess) {
                                User user = LogicServices.getInstance().getUserManager().getLoginUser();
                                Log.e(TAG, "onSuccess: user=" + user);
                                // The synced login user is passed to RegisterUserInfoActivity, and
                                // this screen finishes so it is removed from the back stack.
                                startActivity(RegisterUserInfoActivity.createIntent(RegisterActivity.this.mContext, user));
                                RegisterActivity.this.finish();
                            }

                            @Override
                            public void onFailure(int errorCode, String message) {
                                ToastUtils.show(RegisterActivity.this.mContext, message);
                            }
                        });
                    }
                }

                @Override
                public void onFailure(String message, int code) {
                    loadingDialog.setCancelable(true);
                    loadingDialog.dismiss();
                    Log.e(TAG, "code=" + code + " msg=" + message);
                    ToastUtils.show(RegisterActivity.this.mContext, message);
                }
            });
        }
    }

    public void onWeChatLoginClick(View view) {
    }

    //发送激活码
    public void onGeCodeClick(View view) {
        // Shown first and dismissed on every exit path, including the invalid-email return.
        LoadingManager.getInstance().show(mContext);
        final String email = emailEdit.getText().toString();
        if (!InputValidator.isValidEmail(email)) {
            LoadingManager.getInstance().dismiss();
            Log.d("dev", "onGeCodeClick: yyyy");
            return;
        }
        // Availability is checked again right before sending; a failure there shows the fixed
        // sign_hint_exit_email text rather than the server message.
        LogicServices.getInstance().getUserManager().isEmailAvailable(email, new AvailabilityListener() {
            @Override
            public void onSuccess() {
                LogicServices.getInstance().getUserManager().sendEmailAuthCode(email, new SendCodeListener() {
                    @Override
                    public void onSuccess() {
                        LoadingManager.getInstance().dismiss();
                        // The send time is stored per address and in the statics, so the timer and
                        // a later focus-loss check both count from this moment.
                        sendTimeByEmail.put(email, System.currentTimeMillis());
                        lastSentEmail = email;
                        lastSendTime = System.currentTimeMillis();
                        getCodeButton.setEnabled(false);
                        middleLineText.setEnabled(false);
                        if (resendTimer != null) {
                            resendTimer.cancel();
                        }
                        // A fresh full-minute countdown with one-second ticks; the label itself is
                        // computed from lastSendTime.
                        resendTimer = new CodeCountDownTimer(1 * 60 * 1000, 1000);
                        resendTimer.start();
                    }


                    @Override
                    public void onFailure(int errorCode, String msg) {
                        LoadingManager.getInstance().dismiss();
                        // A failed send unlocks the button at once so the user can retry without
                        // waiting.
                        getCodeButton.setEnabled(true);
                        Log.d("dev", "onFailed:msg ");
                        ToastUtils.show(RegisterActivity.this.mContext, msg);
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                LoadingManager.getInstance().dismiss();
                ToastUtils.show(mContext, getString(R.string.sign_hint_exit_email));
            }
        });
    }

    /**
     * Opens the user agreement in WebViewActivity, titled with the agreement string, with
     * PARAM_VALUE formatted with the agreement parameter from AppConstants.
     */
    public void onContractClick(View view) {
        startActivity(WebViewActivity.createIntent(mContext,
                getString(R.string.sign_user_agreement), String.format(WebViewActivity.PARAM_VALUE, AppConstants.getAgreementParam(ApplicationHolder.getApplication()))));

    }

    @Override
    public void onClick(View v) {
        // Only the code button is routed through this listener; other views are handled elsewhere.
        switch (v.getId()) {
            case R.id.afk_getCode_btn:
                onGeCodeClick(v);
                break;
        }
    }

    /**
     * Marks the code valid per InputValidator.isValidCode on the trimmed text, then refreshes the
     * register button.
     */
    TextWatcher codeWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            codeValid = InputValidator.isValidCode((s.toString().trim()));
            registerButton.setEnabled(codeValid && emailValid && passwordValid);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Left empty because email validity is decided on focus loss instead.
     */
    TextWatcher emailWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    /**
     * Unlike the code, the password goes to isValidPassword untrimmed, so surrounding spaces are
     * checked as typed.
     */
    TextWatcher passwordWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            passwordValid = InputValidator.isValidPassword((s.toString()));
            registerButton.setEnabled(codeValid && emailValid && passwordValid);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 is the Google sign-in started from the Google button, and a null intent is
        // ignored. Every other code goes to the Facebook CallbackManager.
        if (requestCode == 100) {
            if (data != null) {
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                handleSignInResult(result);
            }
        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * On success the Google ID token is exchanged for an app account with the client ID as key,
     * then the same sync-and-open-main path as Facebook runs. A failed exchange dismisses loading,
     * unlocks the Google button and shows the server message; a failed Google sign-in is only
     * logged.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        Log.d(TAG, "handleSignInResult:" + result.isSuccess());
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            LoadingManager.getInstance().show(this);
            String appKey = AppKeyUtils.getGoogleClientId(this);
            String idToken = acct.getIdToken();
            LogicServices.getInstance().getUserManager().googleLogin(appKey, idToken, new AccountLoginCallback() {
                @Override
                public void onAccount(AccountInfo accountInfo) {
                    LogicServices.getInstance().getUserManager().syncFromServer(null);
                    Log.e(TAG, "login success callback= user=" + LogicServices.getInstance().getUserManager().getLoginUser());
                    CalroviaApplication.getInstance().finishAllActivities();
                    startActivity(MainActivity.newIntent(mContext, false));
                    finish();
                }

                @Override
                public void onFailure(int code, String msg) {
                    LoadingManager.getInstance().dismiss();
                    googleLoginButton.setEnabled(true);
                    ToastUtils.show(RegisterActivity.this.mContext, msg);
                }
            });

        } else {
            Log.e("LoginAndRegister", "Login Fail");
        }
    }


    /**
     * Drives the code button during the one-minute wait. Time left is recomputed from lastSendTime
     * on each tick instead of from millisUntilFinished, so a timer resumed for a shorter span
     * still shows seconds counted from the real send.
     */
    class CodeCountDownTimer extends CountDownTimer {
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When the timer ends the button unlocks only if the field holds a valid address; the
            // label is reset either way.
            if (InputValidator.isValidEmail(emailEdit.getText().toString())) {
                getCodeButton.setEnabled(true);
            }
            getCodeButton.setText(R.string.sign_acquire);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Trace: a send at T and a tick at T + 42,700 ms give 42,700 / 1000 = 42, so the label
            // shows 18.
            long newTime = System.currentTimeMillis() - lastSendTime;
            if (newTime > 1 * 60 * 1000) {
                if (InputValidator.isValidEmail(emailEdit.getText().toString())) {
                    getCodeButton.setEnabled(true);
                }
                getCodeButton.setText(R.string.sign_acquire);
            }
            // From 61 seconds on the expression is negative, so the timer finishes by hand and
            // stops. Between 60 and 61 seconds it still shows 0 and stays locked, overriding the
            // unlock just above.
            if ((60 - (newTime / 1000)) < 0) {
                onFinish();
                cancel();
                return;
            }
            getCodeButton.setEnabled(false);
            getCodeButton.setText(StringFormatter.format(RegisterActivity.this.mContext, R.string.sign_resent_code_format, 60 - (newTime / 1000)));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ticks so they no longer touch this screen's views; the static send times
        // remain, so a new instance can resume the countdown.
        if (resendTimer != null) {
            resendTimer.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
