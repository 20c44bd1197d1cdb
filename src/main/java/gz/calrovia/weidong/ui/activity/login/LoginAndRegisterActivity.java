/*
 * Runs the sign-in screen, offering login-name-and-password, Facebook and Google sign-in. Two
 * flags, phoneValid and passwordValid, are updated by focus and text listeners, and loginTv is
 * enabled only while both are true. Password login goes through syncAndEnterMain, which opens
 * RegisterUserInfoActivity or MainActivity depending on the loaded user. Facebook and Google
 * logins trade their SDK token with the user manager and then go straight to MainActivity. Both
 * SDKs return through onActivityResult: request code 100 goes to the Google handler, and every
 * other code goes to the Facebook CallbackManager.
 */
package gz.calrovia.weidong.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.AccessToken;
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
import com.calrovia.component.usermanager.manager.AccountLoginListener;
import com.calrovia.component.usermanager.manager.SyncResultListener;
import com.calrovia.component.usermanager.net.callback.AccountLoginCallback;
import com.calrovia.component.usermanager.net.bean.LoginMsg;
import com.calrovia.sdk.account.bean.account.AccountInfo;

import gz.calrovia.weidong.BuildFlags;
import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.syncdata.manager.SyncDataDelegate;
import gz.calrovia.weidong.logic.syncdata.manager.SyncDataManager;
import gz.calrovia.weidong.logic.user.manager.UserGrowthCallback;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.main.MainActivity;
import gz.calrovia.weidong.ui.view.ClearEditText;
import gz.calrovia.weidong.ui.view.PasswordEditText;
import gz.calrovia.weidong.utils.AppKeyUtils;
import gz.calrovia.weidong.utils.InputValidator;
import gz.calrovia.weidong.utils.InputValidator.ValidationResult;
import gz.calrovia.weidong.utils.LoadingManager;
import gz.calrovia.weidong.utils.ToastUtils;

/**
 * Passes itself as the SyncDataDelegate when syncAndEnterMain starts SyncDataManager.getAllData.
 */
public class LoginAndRegisterActivity extends BaseActivity implements SyncDataDelegate, UserGrowthCallback {
    /**
     * Intent extra key written by createIntent and read at the end of initViews to decide whether
     * to show KickOffDialogFragment.
     */
    private static String extraKick = "extra_kick";

    private TextView loginTv;
    private TextView wechatLoginTv;
    private ClearEditText phoneEdit;
    private PasswordEditText passwordEdit;
    /**
     * phoneValid and passwordValid start false, so login stays disabled until both the phone and
     * password listeners have accepted input.
     */
    private boolean phoneValid = false;
    private boolean passwordValid = false;
    private LinearLayout wechatLayout;
    private String phoneText = "";
    /**
     * Set to this in onCreate before initViews, so the anonymous callbacks below can use it for
     * toasts and intents.
     */
    private Context context;

    // FaceBook
    private CallbackManager callbackManager;
    private Button facebookLoginButton;
    private Button googleLoginButton;
    /**
     * Built on the first Google button click and reused by later clicks.
     */
    private GoogleApiClient googleApiClient;

    //-------------------------------------------------------------------------------

    public static Intent createIntent(Context context) {
        // Plain entry point, which never shows the kick-off dialog.
        return createIntent(context, false);
    }

    public static Intent createIntent(Context context, boolean kick) {
        Intent intent = new Intent(context, LoginAndRegisterActivity.class);
        intent.putExtra(extraKick, kick);

        // FLAG_ACTIVITY_NEW_TASK lets a caller start this screen from a non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void initHeader() {
        setHeaderBackground(R.color.main_blue);
        setHeader_LeftImage(R.drawable.btn_back);
        setHeader_Title(getString(R.string.login_title));
    }

    /**
     * 替换成自定义视图
     */
    @Override
    public void setCenterView(int id) {
        // Only delegates to BaseActivity.
        super.setCenterView(id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initViews, because initViews and the button lookups
        // below use findViewById.
        setCenterView(R.layout.activity_login);
        context = this;
        initViews();

        // ------ Facebook Login ------ //
        FacebookSdk.sdkInitialize(getApplicationContext());
        // onActivityResult forwards every non-100 result here, so this must exist before any
        // Facebook login result can arrive.
        callbackManager = CallbackManager.Factory.create();

        facebookLoginButton = findViewById(R.id.btn_facebook_login);

        // Registered once on the LoginManager singleton; results of logInWithReadPermissions reach
        // this callback through callbackManager.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // This loading indicator is hidden only by a failure callback or by onStart; on
                // success the activity finishes instead.
                LoadingManager.getInstance().show(LoginAndRegisterActivity.this);

                Log.e("LoginAndRegister", "Facebook login - onSuccess");
                Log.e("LoginAndRegister", "accessToken received");

                String accessToken = loginResult.getAccessToken().getToken();
                // The app key is sent as the client id together with the Facebook token.
                String client_id = AppKeyUtils.getAppKey(getApplicationContext());

                LogicServices.getInstance().getUserManager().facebookLogin(client_id, accessToken, new AccountLoginCallback() {
                    @Override
                    public void onAccount(AccountInfo account) {
                        // A null listener means navigation does not wait for the server sync to
                        // finish.
                        LogicServices.getInstance().getUserManager().syncFromServer(null);
                        Log.e(TAG, "login success callback= user=" + LogicServices.getInstance().getUserManager().getLoginUser());

                        // Clears the whole activity stack before opening MainActivity, then
                        // finishes this screen as well.
                        CalroviaApplication.getInstance().finishAllActivities();
                        startActivity(MainActivity.newIntent(context, false));
                        finish();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        LoadingManager.getInstance().dismiss();
                        ToastUtils.showToast(context, msg);
                    }
                });
            }

            @Override
            public void onCancel() {
                // Cancel and error only log, because the loading indicator is shown only in
                // onSuccess.
                Log.e("LoginAndRegister", "Facebook login - onCancel");
            }

            @Override
            public void onError(FacebookException exception) {
                Log.e("LoginAndRegister", "Facebook login - onError" + exception);
            }
        });

        facebookLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A cached Facebook token with both a token string and a user id skips the
                // Facebook dialog and logs in to the server directly.
                AccessToken accessToken = AccessToken.getCurrentAccessToken();

                if (accessToken != null && accessToken.getToken() != null && accessToken.getUserId() != null) {
                    //登入過
                    Log.e("LoginAndRegister", "Had login, accessToken present");
                    Log.e("LoginAndRegister", "Had login, userid is " + accessToken.getUserId());

                    LoadingManager.getInstance().show(LoginAndRegisterActivity.this);

                    String token =   accessToken.getToken();
                    String client_id =  AppKeyUtils.getAppKey(getApplicationContext());

                    LogicServices.getInstance().getUserManager().facebookLogin(client_id, token, new AccountLoginCallback() {
                        @Override
                        public void onAccount(AccountInfo account) {
                            LogicServices.getInstance().getUserManager().syncFromServer(null);
                            Log.e(TAG, "login success callback= user=" + LogicServices.getInstance().getUserManager().getLoginUser());

                            CalroviaApplication.getInstance().finishAllActivities();
                            startActivity(MainActivity.newIntent(context, false));
                            finish();
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            // On this path a server failure hides the loading indicator but shows
                            // no toast.
                            LoadingManager.getInstance().dismiss();
                        }
                    });
                } else {
                    // With no usable cached token, the Facebook login UI is opened with null
                    // permissions, and its result comes back through onActivityResult to the
                    // callback registered above.
                    LoginManager.getInstance().logInWithReadPermissions(LoginAndRegisterActivity.this, null);
                }
            }
        });

        // end of Facebook Login

        googleLoginButton = findViewById(R.id.btn_google_login);

        // Gives each of the first six characters of the button label its own color, so the label
        // must be at least six characters long or setSpan throws IndexOutOfBoundsException.
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(googleLoginButton.getText().toString());
        ForegroundColorSpan foregroundBlue = new ForegroundColorSpan(Color.parseColor("#174cc5"));
        ForegroundColorSpan foregroundOrange = new ForegroundColorSpan(Color.parseColor("#dd1e00"));
        ForegroundColorSpan foregroundGreen = new ForegroundColorSpan(Color.parseColor("#ffce00"));
        ForegroundColorSpan foregroundDark = new ForegroundColorSpan(Color.parseColor("#3d6acf"));
        ForegroundColorSpan foregroundLightGreen = new ForegroundColorSpan(Color.parseColor("#33a53c"));
        ForegroundColorSpan foregroundLightDark = new ForegroundColorSpan(Color.parseColor("#de1e00"));
        // With SPAN_EXCLUSIVE_EXCLUSIVE, text inserted at a span's edges does not take that span's
        // color.
        spanBuilder.setSpan(foregroundBlue, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanBuilder.setSpan(foregroundOrange, 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanBuilder.setSpan(foregroundGreen, 2, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanBuilder.setSpan(foregroundDark, 3, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanBuilder.setSpan(foregroundLightGreen, 4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanBuilder.setSpan(foregroundLightDark, 5, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        googleLoginButton.setText(spanBuilder);

        googleLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The options are rebuilt on every click but are used only when the client is
                // first created.
                GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestIdToken(AppKeyUtils.getGoogleClientId(LoginAndRegisterActivity.this))
                        .requestEmail()
                        .build();

                // The null check keeps enableAutoManage from being called a second time on this
                // activity, which GoogleApiClient rejects with an exception; auto-manage also
                // connects and disconnects the client with the activity lifecycle.
                if (googleApiClient == null) {

                    googleApiClient = new GoogleApiClient.Builder(LoginAndRegisterActivity.this)
                            .enableAutoManage(LoginAndRegisterActivity.this, new GoogleApiClient.OnConnectionFailedListener() {
                                @Override
                                public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                                    Log.e("loginAndRegister", "onConnectionFailed");
                                    // Disables Google sign-in after a connection failure;
                                    // handleGoogleSignIn re-enables it.
                                    googleLoginButton.setEnabled(false);
                                }
                            })
                            .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                            .build();
                }
                Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);

                if (signInIntent != null) {
                    // onActivityResult matches request code 100 to send the result to
                    // handleGoogleSignIn.
                    startActivityForResult(signInIntent, 100);
                }
            }
        });
    }

    /**
     * Looks up the views, wires the validation listeners, prefills the last login name and shows
     * the kick-off dialog when the extra asks for it.
     */
    public void initViews() {
        loginTv = findViewById(R.id.al_user_login_tv);
        wechatLoginTv = findViewById(R.id.tv_wechat_login);
        wechatLayout = findViewById(R.id.wechat_ll);
        phoneEdit = findViewById(R.id.al_phone_Cet);
        passwordEdit = findViewById(R.id.al_key_Cet);
        phoneEdit.setInNetWorkState(true);
        // Starts disabled and is re-enabled only when phoneValid && passwordValid.
        loginTv.setEnabled(false);

        // Validation runs when the phone field loses focus, not on each keystroke.
        phoneEdit.setFocusChangeListener(new ClearEditText.FocusChangeListener() {
            @Override
            public void onFocusChange(boolean hasFocus) {
                String text = phoneEdit.getText().toString();
                if (!hasFocus) {
                    // The format check uses trimmed text, so " abc " is judged as "abc".
                    phoneValid = InputValidator.isPhoneValid(text.toString().trim());
                    loginTv.setEnabled(phoneValid && passwordValid);
                    phoneText = text.toString().trim();
                    if (phoneValid) {
                        phoneEdit.setClearDrawable(getResources().getDrawable(R.drawable.selector_delete_input));
                        // The remote check is asynchronous, so phoneValid keeps the local format
                        // result until a callback replaces it. A success from this availability
                        // check is treated as a rejection: the field is cleared and a hint is
                        // shown.
                        LogicServices.getInstance().getUserManager().isEmailAvailable(text.toString(), new AvailabilityListener() {
                            @Override
                            public void onSuccess() {
                                phoneEdit.clearContent();
                                phoneValid = false;
                                ToastUtils.showToast(LoginAndRegisterActivity.this, getString(R.string.hint_no_exit_phone));
                                loginTv.setEnabled(phoneValid && passwordValid);
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                // Only code 462 marks the name valid; any other code shows msg and
                                // leaves it invalid.
                                if (462 == code) {
                                    phoneValid = true;
                                    phoneEdit.showValid();
                                } else {
                                    ToastUtils.showToast(context, msg);
                                    phoneValid = false;
                                }
                                loginTv.setEnabled(phoneValid && passwordValid);
                            }
                        });
                    } else {
                        // A name that fails the format check is erased entirely, not just flagged.
                        phoneEdit.clearContent();
                        phoneValid = false;
                        loginTv.setEnabled(false);
                    }
                } else {
                    // Gaining focus resets phoneValid, so login stays disabled while the name is
                    // edited, until the next focus loss re-checks it.
                    phoneEdit.setClearDrawable(getResources().getDrawable(R.drawable.selector_delete_input));
                    phoneValid = false;
                    loginTv.setEnabled(false);
                }
            }
        });

        //填写上次登录用户名称
        LoginMsg msg = LogicServices.getInstance().getUserManager().getLoginMsg();
        // Prefills only when a saved LoginMsg exists and isLSAccount is true. It trusts the saved
        // name without a server check, but passwordValid is still false, so the button stays
        // disabled.
        if (msg != null && msg.isLSAccount()) {
            phoneEdit.setText(String.valueOf(msg.getLoginName()));
            phoneEdit.setSelection(String.valueOf(msg.getLoginName()).length());
            phoneValid = true;
            phoneEdit.showValid();
        } else {
            Log.e(TAG, " msg is null");
        }

        // passwordWatcher is a field initializer, so it already exists when onCreate calls
        // initViews.
        passwordEdit.addTextChangedListener(passwordWatcher);

        phoneEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Moving focus to the password field fires the phone field's focus-loss
                // validation. Returning false lets the default editor action run as well.
                phoneEdit.clearFocus();
                passwordEdit.requestFocus();
                return false;
            }
        });
        passwordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int id, KeyEvent key) {
                Log.e(TAG, " onEditorAciton,id=" + view.getId());
                // The password field's IME action triggers the login button. Returning true
                // consumes the action.
                loginTv.performClick();
                return true;
            }
        });
        passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    // Re-evaluates the button when the password field regains focus, picking up a
                    // phoneValid that changed while it was unfocused.
                    loginTv.setEnabled(phoneValid && passwordValid);
                }
            }
        });

        //展示踢出提示dialog
        if (getIntent().getBooleanExtra(extraKick, false)) {
            // Shown only when the intent was built with kick set to true.
            KickOffDialogFragment.newInstance().show(getSupportFragmentManager(), "");
        }

        updateWechatVisibility();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Hides any loading indicator left over when the screen becomes visible again, for example
        // after returning from the Facebook or Google sign-in UI.
        LoadingManager.getInstance().dismiss();
    }

    TextWatcher emptyWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Validity is recomputed on every change, so deleting a character can disable login
            // immediately.
            passwordValid = InputValidator.isPasswordValid(s.toString());
            loginTv.setEnabled(phoneValid && passwordValid);

        }

        @Override
        public void afterTextChanged(Editable s) {
            loginTv.requestFocus();
        }
    };

    public void updateWechatVisibility() {
        // INVISIBLE keeps wechatLayout's space in the layout, unlike GONE.
        if (BuildFlags.ENABLED) {
            wechatLayout.setVisibility(View.INVISIBLE);
        }
    }

    public void onForgotKeyClick(View view) {
        startActivity(ForgotKeyActivity.createIntent(this));
    }

    public void onWeChatLoginClick(View view) {
        Log.i(TAG, "onLoginClick: 3");
    }

    /**
     * Hides the loading indicator, starts the full data download with this as delegate, and then
     * syncs the user from the server. onResult ignores its success flag and routes on the loaded
     * user either way.
     */
    private void syncAndEnterMain() {
        LoadingManager.getInstance().dismiss();
        LogicServices.getInstance().getService(SyncDataManager.class).getAllData(this);

        LogicServices.getInstance().getUserManager().syncFromServer(new SyncResultListener() {
            @Override
            public void onResult(boolean success) {
                Log.e(TAG, "login success callback= user=" + LogicServices.getInstance().getUserManager().getLoginUser());
                CalroviaApplication.getInstance().finishAllActivities();

                User loginUser = LogicServices.getInstance().getUserManager().getLoginUser();
                // When getLoginUser returns null, no screen is started from here.
                if (loginUser != null) {
                    // A user marked new goes to RegisterUserInfoActivity to fill in details; any
                    // other user goes to MainActivity.
                    if (loginUser.isNewUser()) {
                        startActivity(RegisterUserInfoActivity.createIntent(context, LogicServices.getInstance().getUserManager().getLoginUser()));
                        finish();
                    } else {
                        startActivity(MainActivity.newIntent(context, false));
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                LoadingManager.getInstance().dismiss();
                Log.d(TAG, "onFailed: msg=" + msg + "code=" + code);
                ToastUtils.showToast(context, msg);
            }
        });
    }

    public void onPhoneRegisterClick(View view) {
        startActivity(RegisterActivity.getStartIntent(this));
    }

    public void onLoginClick(View view) {

        // The click is reported before validation, so rejected attempts are counted too.
        LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(
                context, true, true, "loginClick", null, null, null, null);

        loginTv.requestFocus();

        String phone = phoneEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        // validateLogin re-checks the raw strings on its own, independent of the phoneValid and
        // passwordValid flags; a failed check only shows its message.
        ValidationResult result = InputValidator.validateLogin(phone, password);

        if (!result.valid) {
            ToastUtils.showToast(context, result.getMessage());
        } else {
            LoadingManager.getInstance().show(this);

            // The phone text is sent untrimmed here, unlike the trimmed format check in the focus
            // listener.
            LogicServices.getInstance().getUserManager().loginWithLoginName(phone, password, new AccountLoginListener() {
                @Override
                public void onAccount(AccountInfo account) {
                    Log.e(TAG, "登录请求成功");
                    // Password login goes through syncAndEnterMain so that new users can be sent
                    // to the registration-details screen.
                    syncAndEnterMain();
                }

                @Override
                public void onFailure(int code, String msg) {
                    LoadingManager.getInstance().dismiss();
                    Log.d(TAG, "onFailed: msg=" + msg + "code=" + code);
                    ToastUtils.showToast(context, msg);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 100 is the Google sign-in launched by the Google button; every other code
        // belongs to Facebook.
        if (requestCode == 100) {
            // A null result intent is dropped, leaving the Google button's state as it was.
            if (data != null) {
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                handleGoogleSignIn(result);
            }
        } else {
            // Facebook needs every other activity result forwarded to callbackManager so the
            // callback registered in onCreate can fire.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * On success, sends the Google ID token to the server; on any failure, re-enables the Google
     * button.
     */
    private void handleGoogleSignIn(GoogleSignInResult result) {
        Log.d(TAG, "handleSignInResult:" + result.isSuccess());
        if (result.isSuccess()) {
            GoogleSignInAccount account = result.getSignInAccount();

            Log.e("LoginAndRegister", "Display Name : " + account.getDisplayName());
            Log.e("LoginAndRegister", "Given Name : " + account.getGivenName());
            Log.e("LoginAndRegister", "Family Name : " + account.getFamilyName());
            Log.e("LoginAndRegister", "Email : " + account.getEmail());
            Log.e("LoginAndRegister", "Person ID : " + account.getId());
            Log.e("LoginAndRegister", "Photo url : " + String.valueOf(account.getPhotoUrl()));
            // Logs only whether an ID token is present, not its value; requestIdToken in the
            // options is what makes one available.
            Log.e("LoginAndRegister", "ID Token present : " + (account.getIdToken() != null));

            LoadingManager.getInstance().show(this);

            // The same client id that requested the ID token is sent to the server with it.
            String client_id = AppKeyUtils.getGoogleClientId(this);
            String idToken = account.getIdToken();

            LogicServices.getInstance().getUserManager().googleLogin(client_id, idToken, new AccountLoginCallback() {
                @Override
                public void onAccount(AccountInfo account) {
                    // Same post-login path as Facebook: a sync without a listener, the activity
                    // stack cleared, then MainActivity.
                    LogicServices.getInstance().getUserManager().syncFromServer(null);
                    Log.e(TAG, "login success callback= user=" + LogicServices.getInstance().getUserManager().getLoginUser());

                    CalroviaApplication.getInstance().finishAllActivities();
                    startActivity(MainActivity.newIntent(context, false));
                    finish();
                }

                @Override
                public void onFailure(int code, String msg) {
                    LoadingManager.getInstance().dismiss();
                    // Re-enables the button, which a connection failure may have disabled.
                    googleLoginButton.setEnabled(true);
                    ToastUtils.showToast(context, msg);
                }
            });

        } else {
            Log.e("LoginAndRegister", "Login Fail");
            // A failed or cancelled sign-in only logs and re-enables the button; no toast is
            // shown.
            googleLoginButton.setEnabled(true);
        }
    }

}
