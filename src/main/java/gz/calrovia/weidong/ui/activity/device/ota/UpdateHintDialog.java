/*
 * Dialog fragment that asks whether to update a device's firmware or to continue an update that
 * needs retrying. newInstance packs the type, firmware info and device name into the fragment
 * arguments, and onCreate reads them back. onCreateDialog then builds the window and fills its
 * text according to the type. The cancel and confirm buttons each dismiss the dialog and report
 * through the optional UpdateListener given to setListener.
 */
package gz.calrovia.weidong.ui.activity.device.ota;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrovia.component.devicemanager.bean.FirmwareInfo;

import gz.calrovia.weidong.R;

public class UpdateHintDialog extends DialogFragment implements View.OnClickListener {
    private String TAG = getClass().getSimpleName();

    /**
     * Values for extra_type; initViews treats any value other than TYPE_UPDATE as the retry
     * layout.
     */
    public static int TYPE_UPDATE = 1;
    public static int TYPE_RETRY = 2;

    private int type;
    private FirmwareInfo firmwareInfo;
    private String deviceName;
    private UpdateListener listener;

    private TextView titleView;
    private TextView subTitleView;
    private LinearLayout updateContainer;

    private TextView cancelView;
    private TextView confirmView;

    /**
     * Data travels in the arguments Bundle rather than the constructor, so it is still there when
     * the fragment is recreated.
     */
    public static UpdateHintDialog newInstance(int type, @NonNull FirmwareInfo firmwareInfo, @NonNull String deviceName) {
        UpdateHintDialog hintDialog = new UpdateHintDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("extra_type", type);
        bundle.putParcelable("extra_data", firmwareInfo);
        bundle.putString("extra_device", deviceName);
        hintDialog.setArguments(bundle);
        return hintDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be read here, before onCreateDialog, because initViews uses all three; a
        // missing type falls back to TYPE_UPDATE.
        type = getArguments().getInt("extra_type", TYPE_UPDATE);
        firmwareInfo = getArguments().getParcelable("extra_data");
        deviceName = getArguments().getString("extra_device");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createDialog();
    }

    private Dialog createDialog() {
        Dialog dialog = new Dialog(getActivity(), R.style.MyDialogStyleWithWhite);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_hint_update, null);
        //设置动画
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialogWindowAnim;
        initViews(view);
        dialog.setContentView(view);
        return dialog;
    }

    private void initViews(View view) {
        titleView = (TextView) view.findViewById(R.id.dhu_title_tv);
        subTitleView = (TextView) view.findViewById(R.id.dhu_subTitle_tv);

        cancelView = (TextView) view.findViewById(R.id.dhu_cancel_tv);
        cancelView.setOnClickListener(this);

        confirmView = (TextView) view.findViewById(R.id.dhu_confirm_tv);
        confirmView.setOnClickListener(this);

        updateContainer = (LinearLayout) view.findViewById(R.id.dhu_updateContainer_ll);

        // Update mode formats the device name into the title and the new software version into the
        // subtitle, then lists the firmware description. Retry mode uses fixed strings, centers
        // the title and relabels the confirm button.
        if (type == TYPE_UPDATE) {
            titleView.setText(String.format(getString(R.string.ota_update_device_format), deviceName));
            subTitleView.setText(String.format(getString(R.string.oat_update_lastversion), firmwareInfo.getSoftwareVersion()));
            showUpdateInfo(firmwareInfo.getDescribe());
        } else {
            titleView.setText(getString(R.string.hint_update_retry_format));
            subTitleView.setText(R.string.hint_update_continue);
            titleView.setGravity(Gravity.CENTER);

            confirmView.setText(R.string.ota_device_continue_update);

        }
    }

    private void showUpdateInfo(String info) {
        // Expects a non-null description, split on the full-width semicolon into one TextView per
        // piece; e.g. "a；b" gives two lines. Trailing empty pieces are dropped by split, so only
        // text made wholly of separators, such as "；；", reaches the size=0 branch.
        String[] locals = info.split("；");
        if (locals.length > 0) {
            for (int index = 0; index < locals.length; index++) {
                TextView textView = new TextView(getContext());
                textView.setTextColor(getResources().getColor(R.color.text_normal_color));
                textView.setText(locals[index]);
                textView.setTextSize(14);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The 10 is raw pixels, while setTextSize(14) is in sp.
                params.setMargins(0, 10, 0, 0);
                textView.setLayoutParams(params);

                updateContainer.addView(textView);
            }
        } else {
            Log.d(TAG, "showUpdateInfo: size=0");
        }
    }

    @Override
    public void onClick(View view) {
        // Cancel dismisses before calling onCancel, while confirm calls onUpdate before
        // dismissing; both skip the callback when no listener is set.
        if (view.getId() == R.id.dhu_cancel_tv) {
            dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        } else if (view.getId() == R.id.dhu_confirm_tv) {
            if (listener != null) {
                listener.onUpdate();
            }
            dismiss();
        }
    }

    /**
     * The listener lives only in this field, not in the arguments, so it has to be set again on a
     * recreated fragment.
     */
    public void setListener(UpdateListener listener) {
        this.listener = listener;
    }

    public interface UpdateListener {
        void onUpdate();

        void onCancel();
    }
}
