/*
 * Lists the blood pressure devices returned by DeviceHelper, showing an empty-state hint when
 * there are none. Tapping a row opens SphygmomanometerMeasurementActivity for that device's id.
 * The activity and its adapter share one devices list, so the row position maps straight into it
 * once the header rows are subtracted.
 */
package gz.calrovia.weidong.ui.activity.bloodpressure;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrovia.component.devicemanager.database.entity.Device;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.bloodpressure.adapter.SphygmomanometerAdapter;
import gz.calrovia.weidong.ui.view.main.XListView;
import gz.calrovia.weidong.utils.BloodPressureUtil;
import gz.calrovia.weidong.utils.DeviceHelper;

import java.util.List;

/**
 * <p>
 * Description : 血压设备列表
 * </p>
 * @ClassName: gz.calrovia.weidong.ui.activity.bloodpressure.SphygmomanometersActivity.java
 */
public class SphygmomanometersActivity extends BaseActivity implements AdapterView.OnItemClickListener
{
    private XListView listView;

    private SphygmomanometerAdapter adapter;

    /**
     * The same list object the adapter displays; onItemClick indexes it directly, so its order
     * must match the rows.
     */
    private List<Device> devices;

    private LinearLayout emptyLayout;

    private TextView emptyText;

    public static Intent newIntent(Context context)
    {
        return new Intent(context, SphygmomanometersActivity.class);
    }

    @Override protected void initHeader()
    {
        this.setHeader_Title(R.string.blood_pressure_log_device);
        this.setHeaderBackground(R.color.wheel_press);
    }

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setCenterView(R.layout.activity_sphygmomanometers);
        BloodPressureUtil.addActivity(this);
        this.initViews();
        // initData needs the views found by initViews.
        this.initData();
    }

    private void initViews()
    {
        this.listView = (XListView) this.findViewById(R.id.xListView);
        this.emptyLayout = (LinearLayout) this.findViewById(R.id.lyEmpty);
        this.emptyText = (TextView) this.findViewById(R.id.tvEmpty);
    }

    private void initData()
    {
        this.devices = DeviceHelper.getBloodPressureDevices();
        this.adapter = new SphygmomanometerAdapter(this.devices, this);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(this);

        String emptyHint = this.getStringById(R.string.blood_pressure_device_empty_hint);
        SpannableStringBuilder style = new SpannableStringBuilder(emptyHint);
        // Bolds the menu path only when the localized hint contains that exact English text.
        // Example: in "Go to Me>Set Up Device", the span covers indexes 6 to 22; a translation
        // without the phrase stays plain.
        if (emptyHint.contains("Me>Set Up Device"))
        {
            style.setSpan(new StyleSpan(Typeface.BOLD), emptyHint.indexOf("Me>Set Up Device"), emptyHint.indexOf("Me>Set Up Device") + "Me>Set Up Device".length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        this.emptyText.setText(style);
        // Only one of the list and the empty layout is visible, chosen by whether any device was
        // found.
        if (this.devices.isEmpty())
        {
            this.listView.setVisibility(View.GONE);
            this.emptyLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            this.listView.setVisibility(View.VISIBLE);
            this.emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // position counts the list's header row, which comes ahead of the device items.
        Device device = this.devices.get(position - this.listView.getHeaderViewsCount());
        // Only a non-null device opens the measurement screen, which looks the device up again by
        // this id.
        if (device != null)
        {
            this.startActivity(SphygmomanometerMeasurementActivity.newIntent(this, device.getId()));
        }
    }

    @Override protected void onDestroy()
    {
        super.onDestroy();
        // Pairs with BloodPressureUtil.addActivity in onCreate.
        BloodPressureUtil.removeActivity(this);
    }
}
