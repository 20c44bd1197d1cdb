/*
 * Shows whether Fitbit and Google Fit are connected and opens a status screen for each service. On
 * creation, handleIntentAuth reads the "fitbit" and "authCode" extras. With the marker and a code
 * it swaps the code for a token; with the marker but no code it shows Fitbit as disconnected;
 * without the marker it asks FitbitManager to refresh the token. Each path ends in
 * updateFitbitState. The fitbitConnected and googleFitConnected flags drive the labels and are
 * handed to the status screens on click. Google Fit state is read again in onResume, so it is
 * current after returning from any screen.
 */
package gz.calrovia.weidong.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovia.component.fitbit.callback.TokenCallback;
import com.calrovia.component.fitbit.manager.FitbitManager;
import com.calrovia.component.googlefit.LSGoogleFitManager;
import com.calrovia.component.googlefit.constance.LSGGFitConnection;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.utils.LoadingManager;
import gz.calrovia.weidong.utils.ToastUtils;

/**
 * 第三方应用
 */
public class CalroviaAppsActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout fitbitLayout;
    private TextView fitbitStateView;

    private RelativeLayout googleFitLayout;
    private TextView googleFitView;

    /**
     * Set only by updateFitbitState. Until a token call answers it stays false, so a tap on the
     * Fitbit row before then opens the status screen as disconnected.
     */
    private boolean fitbitConnected;//是否连接fitbit
    private boolean googleFitConnected;//是否连接googleFit


    public static Intent createIntent(Context context){
        return new Intent(context,CalroviaAppsActivity.class);
    }

    @Override
    protected void initHeader() {
        setHeaderBackground(R.color.wheel_press);
        setHeader_LeftImage(R.drawable.btn_back);
        setHeader_Title(R.string.me_apps_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_calrovia_apps);
        initViews();
        handleIntentAuth();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading the connection on every resume means coming back from the Google Fit status
        // screen shows the state as it is now, not as it was at creation.
        googleFitConnected = LSGoogleFitManager.share().getConnection()==LSGGFitConnection.Connected;
        updateGoogleFitState();
    }

    private void handleIntentAuth(){
        String isAuth=getIntent().getStringExtra("fitbit");
        String authCode=getIntent().getStringExtra("authCode");
        // The Fitbit flow came back without a code, so the label shows disconnected and no token
        // call is made. This return also skips the Google Fit update at the end of the method;
        // onResume still performs it.
        if(TextUtils.isEmpty(authCode) && "fitbit".equals(isAuth)){
            updateFitbitState(null);
            return;
        }
        // With an auth code, the token exchange alone sets the label: a refresh beside it could
        // answer after it, before the new token was stored, and show Fitbit disconnected.
        if ("fitbit".equals(isAuth)) {
            //授权返回处理
            fetchFitbitToken(authCode);
        } else {
            // Used when the intent carries no Fitbit marker. A success whose token is null or
            // empty still counts as disconnected, because updateFitbitState tests only emptiness.
            FitbitManager.shareManager().refreshToken(new TokenCallback() {
                @Override
                public void onSuccess(String token, String refreshToken) {
                    updateFitbitState(token);
                }

                @Override
                public void onFail(int errorCode, String msg) {
                    updateFitbitState(null);
                }
            });
        }

        googleFitConnected = LSGoogleFitManager.share().getConnection()==LSGGFitConnection.Connected;
        updateGoogleFitState();
    }

    /**
     * The token decides only the flag and the label and is not kept here. A null or empty token
     * means disconnected; any other value means connected.
     */
    private void updateFitbitState(String token) {
        if (TextUtils.isEmpty(token)) {
            fitbitConnected = false;
        } else {
            fitbitConnected = true;
        }
        String text = fitbitConnected ? getStringById(R.string.me_apps_connected) : getStringById(R.string.me_apps_disconnected);
        fitbitStateView.setText(text);
    }

    private void updateGoogleFitState() {
        String text = googleFitConnected ? getStringById(R.string.me_apps_connected) : getStringById(R.string.me_apps_disconnected);
        googleFitView.setText(text);
    }

    private void initViews() {
        fitbitLayout = (RelativeLayout) findViewById(R.id.lyFitbit);
        fitbitLayout.setOnClickListener(this);

        fitbitStateView = (TextView) findViewById(R.id.tvFitbitState);

        googleFitLayout = (RelativeLayout) findViewById(R.id.lyGoogleFit);
        googleFitLayout.setOnClickListener(this);

        googleFitView = (TextView) findViewById(R.id.tvGoogleFit);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lyFitbit:
                // Passing the current flag lets the status screen open in the state this screen
                // shows.
                Intent intent=FitbitConnectionStatusActivity.createIntent(this,fitbitConnected);
                startActivity(intent);
                break;
            case R.id.lyGoogleFit:
                intent= GoogleFitConnectionStatusActivity.createIntent(this,googleFitConnected);
                startActivityForResult(intent,101);
                break;
        }
    }

    /**
     * 根据授权code获取token
     *
     * @param authCode 授权后回调中获取到的code值
     */
    private void fetchFitbitToken(String authCode) {
        // With an empty code this returns before the loading overlay is shown and makes no
        // request.
        if (TextUtils.isEmpty(authCode)) return;
        LoadingManager.getInstance().showLoading(this);
        // In an OAuth 2.0 code exchange, the redirect URI sent with the code must equal the one
        // used in the authorization request.
        FitbitManager.shareManager().getToken(authCode, "lswearable://callback?viewType=fitbitAuth", new TokenCallback() {
            @Override
            public void onSuccess(String token, String refreshToken) {
                LoadingManager.getInstance().dismiss();
                updateFitbitState(token);
            }

            @Override
            public void onFail(int errorCode, String msg) {
                // On failure only the message is shown. fitbitConnected and the label are left
                // unchanged.
                LoadingManager.getInstance().dismiss();
                ToastUtils.showToast(msg);
            }
        });

    }

}
