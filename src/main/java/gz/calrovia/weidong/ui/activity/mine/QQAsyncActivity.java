/*
 * Runs the QQ sport binding screen: it shows whether a QQ account is linked, lets the user log in,
 * unlink or jump into the QQ app, and keeps the QQ nickname, token, expiry and open id cached in
 * preferences. onCreate takes a first bound flag from the intent, builds the handler and finds the
 * views. onResume then reloads the cached values, takes bound from QQManager.isLoggedIn() and
 * calls updateViews. When the account is bound but no nickname is cached, updateViews calls
 * startQqBinding, which passes bindHandler to QQManager.fetchUserInfo. The handler stores the
 * returned nickname and a timestamp, then rereads the token fields.
 */
package gz.calrovia.weidong.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovia.util.PrefsUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.common.LSConstant;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.user.manager.UserGrowthRequestCallback;
import gz.calrovia.weidong.logic.user.manager.UserGrowthResultCallback;
import gz.calrovia.weidong.logic.user.manager.UserGrowthStateCallback;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.utils.LoadingManager;
import gz.calrovia.weidong.utils.QQManager;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

/**
 * QQ运动绑定与同步
 */
public class QQAsyncActivity extends BaseActivity implements View.OnClickListener, UserGrowthRequestCallback, UserGrowthResultCallback, UserGrowthStateCallback {

    //控件
    private TextView usernameView;
    private TextView descView;
    private TextView updateTimeView;
    private TextView unbindView;
    private Button qqAsyncButton;
    private Button gotoButton;
    private ImageView headerImage;

    private RelativeLayout controlLayout;
    private RelativeLayout contentLayout;

    private View bgView;

    //环境
    private QQManager qqAuthManager;
    private Context context;

    //数据
    private Handler bindHandler;
    /**
     * Static, so these values are shared by every instance of this activity and outlive it;
     * onResume and bindHandler refill them from preferences.
     */
    private static String qqNickname;
    private static String qqToken;
    private static String qqExpireTime;
    private static String qqOpenId;
    /**
     * Intent extra key for the first bound value; onResume replaces that value with QQManager's
     * login state.
     */
    private final String validKeyName = "QQVALID";
    private boolean bound = false;


    @Override
    protected void initHeader() {
        this.setHeaderBackground(R.color.wheel_press);
        this.setHeader_LeftImage(R.drawable.btn_back);
        this.setHeader_Title(R.string.title_qq_async);
        this.setHeader_RightText(R.string.know_qq_more_text);
        this.setHeader_RightClickListener(new View.OnClickListener() {
            // Opens the fixed article page in WebViewActivity, then records a "qqrank_more_click"
            // event.
            @Override
            public void onClick(View v) {

                //打开连接
                startActivity(WebViewActivity.newIntent(context, getString(R.string.lean_qq_more), "http://mp.weixin.qq.com/s/TyVARNcxJMuyefOVu25ydg"));

                //数据收集
                LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(context, true, true, "qqrank_more_click", null, null, null, null);

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCenterView(R.layout.activity_qq_async);

        //环境
        context = this;
        // The manager comes from a shared singleton, so its login state is the one other screens
        // see.
        qqAuthManager = QQManager.getInstance();

        //数据重置
        bound = getIntent().getBooleanExtra(validKeyName, false);
        // These static share fields on QQManager are reset to null so that values set earlier in
        // the process are not carried into this screen.
        QQManager.shareTitle = null;
        QQManager.shareUrl = null;

        // The handler has to exist before onResume can reach startQqBinding, which hands it to
        // fetchUserInfo.
        initBindHandler();

        onCreateHook();

        // Views are found here because onResume, which always follows onCreate, writes to
        // usernameView and updateViews changes the other views.
        initViews();
    }

    private void initViews() {

        headerImage = (ImageView) findViewById(R.id.riv_header);
        usernameView = (TextView) findViewById(R.id.tv_qq_username);
        descView = (TextView) findViewById(R.id.tv_qq_desc);
        updateTimeView = (TextView) findViewById(R.id.tv_updatetime);
        unbindView = (TextView) findViewById(R.id.tv_qq_unbinding);
        gotoButton = (Button) findViewById(R.id.btn_goto_qqasync);
        qqAsyncButton = (Button) findViewById(R.id.btn_qq_async);
        contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
        controlLayout = (RelativeLayout) findViewById(R.id.rl_control);

        qqAsyncButton.setOnClickListener(this);
        unbindView.setOnClickListener(this);
        gotoButton.setOnClickListener(this);

        bgView = findViewById(R.id.view_bg);
    }

    private void initBindHandler() {

        // A Handler built with no arguments uses the looper of the thread that creates it, here
        // the main thread, so handleMessage may update views directly.
        bindHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only what == 0 is acted on, and its obj must be a JSONObject; any other message
                // is ignored.
                if (msg.what == 0) {

                    JSONObject dataJson = (JSONObject) msg.obj;
                    // optString returns "" when the key is absent, so the nickname becomes empty
                    // rather than null.
                    qqNickname = dataJson.optString("nickname");
                    usernameView.setText(qqNickname);

                    PrefsUtils.putString(context, LSConstant.getQqNameKey(), qqNickname);
                    // The last-update time is saved as the current epoch milliseconds.
                    PrefsUtils.putLong(context, LSConstant.getQqAsyncUpdateTimeKey(), System.currentTimeMillis());
                    // The token, expiry and open id are read back from preferences, not from the
                    // message.
                    qqToken = PrefsUtils.getString(context, LSConstant.getQqAccessTokenKey());
                    qqExpireTime = PrefsUtils.getString(context, LSConstant.getQqExpiresInKey());
                    qqOpenId = PrefsUtils.getString(context, LSConstant.getQqOpenIdKey());

                    onQqAsyncRefresh();
                }
            }
        };
    }

    private void startQqBinding() {

        // Nothing is fetched unless bound is true.
        if (bound) {

            qqAuthManager.fetchUserInfo(this, bindHandler);
        }
    }

    private void onCreateHook() {
        if (bound) {


        }
    }

    private void onQqAsyncRefresh() {

        if (bound) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // These values are reloaded on each resume, so a login finished in the QQ app shows up
        // when the user returns.
        qqNickname = PrefsUtils.getString(context, LSConstant.getQqNameKey());
        qqToken = PrefsUtils.getString(context, LSConstant.getQqAccessTokenKey());
        qqExpireTime = PrefsUtils.getString(context, LSConstant.getQqExpiresInKey());
        qqOpenId = PrefsUtils.getString(context, LSConstant.getQqOpenIdKey());

        usernameView.setText(qqNickname);

        // The manager's login state overrides the intent extra read in onCreate.
        bound = qqAuthManager.isLoggedIn();

        updateViews();
    }

    @Override
    public void onClick(View v) {

        // When bound, this button records an event and opens QQ sport; otherwise it starts the QQ
        // login and records a different event.
        if (v.getId() == R.id.btn_goto_qqasync) {

            if (bound) {
                LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(context, true, true, "qqhealth_click", null, null, null, null);
                openQqHealth(context);
            } else {

                qqAuthManager.login(this);

                LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(context, true, true, "qqrank_tie_click", null, null, null, null);
            }

        } else if (v.getId() == R.id.btn_qq_async) {

            // The sync button runs the same refresh step that bindHandler runs after it stores new
            // user info.
            onQqAsyncRefresh();

        } else if (v.getId() == R.id.tv_qq_unbinding) {

            // The dialog message wraps the nickname currently shown between two string resources.
            // Confirming logs out of QQ, clears the nickname and redraws the views; the cancel
            // action has no listener.
            LoadingManager.getInstance().showConfirmDialog(context,
                    getString(R.string.dialog_qq_title),
                    getString(R.string.dialog_qq_content1) + usernameView.getText() + getString(R.string.dialog_qq_content2),
                    getString(R.string.dialog_qq_yes),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            qqAuthManager.logout(context);
                            // Clearing the nickname means that after a later login, updateViews
                            // sees it empty and fetches the user info again.
                            qqNickname = "";
                            bound = false;

                            LoadingManager.getInstance().dismissDialog();
                            updateViews();
                        }
                    },
                    getString(R.string.dialog_qq_no),
                    null,
                    false
            );
        }
    }

    /**
     * update views
     */
    private void updateViews() {
        // Switches the description, background, control area, header image and button label
        // between the bound and unbound layouts.
        if (bound) {

            descView.setText(R.string.binding_desc_qq_text);
            bgView.setVisibility(View.INVISIBLE);
            controlLayout.setVisibility(View.VISIBLE);
            headerImage.setImageResource(R.mipmap.img_yibangding);
            gotoButton.setText(R.string.hint_goto_qq);

            // User info is fetched only when no nickname is cached, so a resume with a stored name
            // makes no request.
            if (TextUtils.isEmpty(qqNickname)) {
                startQqBinding();
            }
        } else {

            descView.setText(R.string.unbinding_desc_qq_text);
            bgView.setVisibility(View.VISIBLE);
            controlLayout.setVisibility(View.GONE);
            headerImage.setImageResource(R.mipmap.img_weibanding);
            gotoButton.setText(R.string.hint_goto_binding);
        }
    }

    /**
     * 跳转到QQ运动页面
     */
    private void openQqHealth(Context context) {

        QQManager manager = QQManager.getInstance();
        // When QQ is not installed, the method does nothing.
        if (manager.isQQInstalled()) {

            try {
                //跳转的URL (需要base64 encode)
                String url = "http://yundong.qq.com/sport/home?_wv=2172899&asyncMode=1&adtag=yundong.outside.lssport";
                // Every Java platform must support UTF-8, so the catch below is not expected to
                // run.
                byte[] bytes = url.getBytes("UTF-8");
                // The target web address is Base64-encoded and appended to the url_prefix
                // parameter of the QQ app's own URI scheme.
                String code = Base64.encodeToString(bytes, 0, bytes.length, Base64.DEFAULT);

                //跳转
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqapi://forward/url?scr_type=web&version=1&url_prefix=" + code));
                // The open id comes from the static field that onResume loaded from preferences;
                // it is whatever string the preferences return.
                intent.putExtra("openid", qqOpenId);
                context.startActivity(intent);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }
}
