/*
 * Shows a guide to WeChat ranking binding: the image, title and button label are chosen from the
 * user_isBind intent extra. The header's right text records an event and opens an article in
 * WebViewActivitySplash. The next button records an event and then calls startWxBind.
 */
package gz.calrovia.weidong.ui.activity.mine;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.component.usermanager.prefs.AccountPrefs;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.main.WebViewActivitySplash;

/**
 * 微信排名引导页
 */
public class WXGuideActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds this activity, assigned when the instance is created, for event reports and intents.
     */
    private Context context = this;

    private boolean isBound = false;
    private User user;
    private TextView titleText;
    private TextView tipsOneView;
    private TextView tipsTwoView;
    private ImageView bindImage;
    private Button nextButton;
    private String wxKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.wx_guide_activity);
        // initViews must run first, because initBindState writes into the views it finds.
        initViews();
        initBindState();
    }

    private void initBindState() {
        user = getIntent().getParcelableExtra("user_extra");
        // A missing extra counts as not bound and gives the unbound image, title and button text.
        boolean userBind = getIntent().getBooleanExtra("user_isBind", false);
        //微信绑定状态的获取
        wxKey = AccountPrefs.getWxOpenId(context);

        // The state shown comes only from the intent extra, not from the stored WeChat open id.
        if (userBind) {
            bindImage.setImageDrawable(getResources().getDrawable(R.mipmap.img_wechatbind));
            titleText.setText(getResources().getString(R.string.bind_tips_title));
            nextButton.setText(getResources().getString(R.string.show_wx_charts));
        } else {
            bindImage.setImageDrawable(getResources().getDrawable(R.mipmap.img_wechatnotbind));
            titleText.setText(getResources().getString(R.string.no_bind_tips_title));
            nextButton.setText(getResources().getString(R.string.wx_to_bind));
        }
    }

    private void initViews() {
        nextButton = (Button) findViewById(R.id.go_next_btn);
        bindImage = (ImageView) findViewById(R.id.img_wx_bind);
        titleText = (TextView) findViewById(R.id.tips_title);
        tipsOneView = (TextView) findViewById(R.id.tips_one);
        tipsTwoView = (TextView) findViewById(R.id.tips_two);
        nextButton.setOnClickListener(this);
    }

    @Override
    protected void initHeader() {
        setHeader_Title(getResources().getString(R.string.wx_bind_title));
        setHeader_RightText(getString(R.string.lean_more));
        setHeader_RightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(context, true, true, "wechatrank_knowmore_click", null, null, null, null);
                startActivity(WebViewActivitySplash.newIntent(context, getString(R.string.lean_more_title), "http://mp.weixin.qq.com/s/e6FxF21KgsL8AXNa817zrw"));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The next button is the only view routed to this listener.
            case R.id.go_next_btn:
                LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(context, true, true, "wechatrank_bind_click", null, null, null, null);
                startWxBind();
                break;
        }
    }

    private void startWxBind() {
    }
}
