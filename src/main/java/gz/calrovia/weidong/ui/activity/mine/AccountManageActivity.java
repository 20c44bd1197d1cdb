/*
 * Shows the signed-in account name, formatted with the account format string, and opens the
 * password change screen on request.
 */
package gz.calrovia.weidong.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.component.usermanager.net.bean.LoginMsg;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;

/**
 * 账户信息管理
 */
public class AccountManageActivity extends BaseActivity {

    private TextView accountText;

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, AccountManageActivity.class);
        return intent;
    }

    @Override
    protected void initHeader() {
        setHeaderBackground(R.color.wheel_press);
        setHeader_LeftImage(R.drawable.btn_back);
        setHeader_Title(R.string.me_setting_account_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_account_manage);
        initView();
    }

    public void initView() {
        accountText = (TextView) findViewById(R.id.aam_account_tv);
        User userInfo = LogicServices.getInstance().getUserManager().getLoginUser();
        Log.e(TAG, "user=" + userInfo);
        LoginMsg loginMsg = LogicServices.getInstance().getUserManager().getLoginMsg();
        // An LS account shows its login name; any other login shows the stored user's name. With
        // no login message, the text keeps its layout default.
        if (loginMsg != null && loginMsg.isLSAccount()) {
            String displayName = String.format(getString(R.string.me_setting_account_format), loginMsg.getLoginName());
            accountText.setText(displayName);
        } else if (loginMsg != null) {
            // This branch expects a login user whenever a login message exists; a null user would
            // throw on getName.
            User user = LogicServices.getInstance().getUserManager().getLoginUser();
            String displayName = String.format(getString(R.string.me_setting_account_format), user.getName());
            accountText.setText(displayName);
        }
    }

    /**
     * Public, with a single View parameter, the signature that layout onClick handlers use.
     */
    public void onChangePasswordClick(View v) {
        /** 修改密码*/
        startActivity(ChangePasswordActivity.newIntent(this));
    }
}
