package gz.calrovia.weidong.ui.activity.mine;

import android.os.Bundle;
import android.view.View;

import gz.calrovia.weidong.logic.datasource.manager.DataSourceListener;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;

public class StepSourceActivity extends BaseActivity implements View.OnClickListener, DataSourceListener {

    private String sourceName = "";


    @Override
    protected void initHeader() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    @Override
    public void onClick(View v) {
    }

    @Override
    public void onSwitchDeviceFail(String type, int code) {
    }

    @Override
    public void onGetActivityDeviceFail(String type, int code) {
    }

    @Override
    public void onGetActiviteDeviceSuccess(String dataSource) {
    }
}
