/*
 * The screen builds its radio buttons at runtime, one per source, each tagged with its id: the
 * phone first, using the user's id, then each band DeviceManager lists for that user. It then asks
 * the data source manager for the active source and checks the button whose tag matches. A tap
 * sends switchDevice only when the tapped tag differs from sourceName. After a failed switch, the
 * screen asks for the active source again so the checked button matches the server.
 */
package gz.calrovia.weidong.ui.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.DeviceManager;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.datasource.manager.DataSourceListener;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.utils.ToastUtils;

import java.util.List;

/**
 * Where the steps come from: the phone, whose source id is the user's id, or one of the user's bands;
 * the active source, as the server has it, is marked.
 */
public class StepSourceActivity extends BaseActivity implements View.OnClickListener, DataSourceListener {

    /**
     * Tag of the source that was last tapped or reported by the server; it starts empty, so the
     * first tap on any button sends a switch.
     */
    private String sourceName = "";
    private RadioGroup sourceGroup;
    private String userId;


    @Override
    protected void initHeader() {
        setHeader_Title(R.string.step_source_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_step_source);
        sourceGroup = (RadioGroup) findViewById(R.id.ass_source_rg);
        long loginUserId = LogicServices.getInstance().getLoginManager().getLoginUserId();
        // The numeric id turned into a string, e.g. 12345 becomes "12345"; it is the phone
        // button's tag and the user id in every manager call.
        userId = "" + loginUserId;
        addSource(userId, getString(R.string.step_source_phone));
        // A null list means no bands, leaving only the phone button.
        List<Device> bands = DeviceManager.getInstance().getDevicesByType(loginUserId);
        if (bands != null) {
            for (Device band : bands) {
                addSource(band.getId(), band.getName());
            }
        }
        LogicServices.getInstance().getDataSourceManager().getActiveDevice(userId, this);
    }

    private void addSource(String id, String name) {
        RadioButton source = new RadioButton(this);
        // The tag is the value that onClick compares and findViewWithTag looks up; the text is
        // only what is shown.
        source.setTag(id);
        source.setText(name);
        source.setOnClickListener(this);
        // RadioGroup gives each added child that has no id a generated one, which
        // onGetActiviteDeviceSuccess needs in order to check it.
        sourceGroup.addView(source);
    }

    @Override
    public void onClick(View v) {
        // Tapping the source that is already active sends nothing, but the group still shows the
        // tapped button as checked before the server replies.
        if (!sourceName.equals(v.getTag())) {
            // sourceName is updated before the result arrives; a failure resets it through the
            // getActiveDevice reply.
            sourceName = (String) v.getTag();
            LogicServices.getInstance().getDataSourceManager().switchDevice(userId, sourceName, this);
        }
    }

    @Override
    public void onSwitchDeviceFail(String type, int code) {
        // The failure type string is shown as the toast text; the code is not used.
        ToastUtils.showToast(mContext, type);
        // the source that the server still has is marked again
        LogicServices.getInstance().getDataSourceManager().getActiveDevice(userId, this);
    }

    @Override
    public void onGetActivityDeviceFail(String type, int code) {
        ToastUtils.showToast(mContext, type);
    }

    @Override
    public void onGetActiviteDeviceSuccess(String dataSource) {
        sourceName = dataSource;
        // For example, a reply of "12345" checks the phone button. If no button carries the
        // returned tag, check(NO_ID) clears the selection.
        View active = sourceGroup.findViewWithTag(dataSource);
        sourceGroup.check(active == null ? View.NO_ID : active.getId());
    }
}
