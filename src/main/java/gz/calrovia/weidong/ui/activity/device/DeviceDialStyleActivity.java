/*
 * Shows the active device's dial faces in a three-column grid and saves the chosen one as soon as
 * it is tapped. loadDevice builds DialStyleAdapter from the device's dial properties and the dial
 * type stored in DeviceManager. A tap sets the adapter's selectedStyle, redraws the grid and calls
 * saveDialStyle, which writes through setDialType and, on success, loads the stored value back
 * into the adapter. Selection is matched by each property's style value, not by its position in
 * the list.
 */
package gz.calrovia.weidong.ui.activity.device;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.calrovia.component.devicemanager.callback.OperationCallback;
import com.calrovia.component.devicemanager.bean.PdctProertyValue;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.DeviceManager;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.view.DividerItemDecoration;
import gz.calrovia.weidong.utils.ImageLoadUtils;
import gz.calrovia.weidong.utils.LoadingManager;
import gz.calrovia.weidong.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 表盘样式界面
 */
public class DeviceDialStyleActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView dialRecyclerView;
    private DialStyleAdapter adapter;

    private Device device;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCenterView(R.layout.activity_device_dial_style);
        initRecyclerView();
        loadDevice();
    }

    private void initRecyclerView(){
        dialRecyclerView = (RecyclerView)findViewById(R.id.recycler_view);

        // Three columns, scrolling vertically.
        int spanCount = 3;
        GridLayoutManager manager = new GridLayoutManager(mContext, spanCount);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        dialRecyclerView.setLayoutManager(manager);
        // Two decorations, one for each orientation argument, draw the grid's divider lines in the
        // divide_background color.
        dialRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, 1, 1, getResources().getColor(R.color.divide_background)));
        dialRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, 0, 1, getResources().getColor(R.color.divide_background)));
    }

    private void loadDevice(){
        device = DeviceManager.getInstance().getActiveDevice(CalroviaApplication.getLoginUserId());
        // With no active device no adapter is set, so the grid stays empty and saveDialStyle does
        // nothing.
        if(device != null) {
            List<PdctProertyValue> dialProperties = device.getDialProperties();
            int style = DeviceManager.getInstance().getDialType(device.getId());
            adapter = new DialStyleAdapter(dialProperties, style);
            dialRecyclerView.setAdapter(adapter);
        }
    }

    @Override
    protected void initHeader() {
        setHeader_Title(getStringById(R.string.device_dial_style_title));
        setHeader_LeftClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_left:
                finish();
                break;
        }
    }

    /**
     * Does nothing unless both device and adapter exist. On success the adapter takes the value
     * DeviceManager now reports, so the check mark follows the stored type; on failure only a
     * message is shown and the tapped selection stays.
     */
    public void saveDialStyle(){
        if(device != null && adapter != null){
            LoadingManager.getInstance().show(mContext);
            //保存表盘样式
            DeviceManager.getInstance().setDialType(device.getId(), adapter.getSelectedStyle(), new OperationCallback() {
                @Override
                public void onSuccess() {
                    LoadingManager.getInstance().dismiss();
                    int style = DeviceManager.getInstance().getDialType(device.getId());
                     if(adapter != null){
                         adapter.setSelectedStyle(style);
                     }
                }

                @Override
                public void onFailure(int code, String msg) {
                    LoadingManager.getInstance().dismiss();
                    ToastUtils.showToastMessage(mContext, msg);
                }
            });
        }
    }

    private class DialStyleViewHolder extends RecyclerView.ViewHolder {

        ImageView iconImage;
        CheckBox checkBox;

        public DialStyleViewHolder(View itemView) {
            super(itemView);
            iconImage = (ImageView)itemView.findViewById(R.id.iv_icon);
            checkBox = (CheckBox)itemView.findViewById(R.id.check_box);
        }
    }

    private class DialStyleAdapter extends RecyclerView.Adapter{

        private List<PdctProertyValue> dialProperties;
        /**
         * Holds a style value compared with PdctProertyValue.getStyle, not a list index.
         */
        private int selectedStyle = 0;

        public DialStyleAdapter(List<PdctProertyValue> dialProperties, int selectedStyle) {
            // Copies the list; a null list leaves dialProperties null, and getItemCount then
            // returns 0.
            if(dialProperties != null) {
                this.dialProperties = new ArrayList<PdctProertyValue>();
                this.dialProperties.addAll(dialProperties);
            }
            this.selectedStyle = selectedStyle;
        }

        public void setSelectedStyle(int selectedStyle){
            this.selectedStyle = selectedStyle;
            notifyDataSetChanged();
        }

        public int getSelectedStyle(){
            return selectedStyle;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateItemView(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItemView((DialStyleViewHolder)holder, position);
        }

        @Override
        public int getItemCount() {
            return (dialProperties == null) ? 0 : dialProperties.size();
        }

        public DialStyleViewHolder inflateItemView(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.device_dial_style_item, null);
            return new DialStyleViewHolder(itemView);
        }

        public void bindItemView(DialStyleViewHolder holder, int position) {
            final PdctProertyValue property = dialProperties.get(position);

            ImageLoadUtils.displayRoundedPlaceholderImage(property.getUrl(), holder.iconImage, R.drawable.default_bg);
            holder.checkBox.setText(property.getName());

            // Every item whose style equals selectedStyle is checked, so two items with the same
            // style would both show as checked.
            if(property.getStyle() == selectedStyle){
                holder.checkBox.setChecked(true);
            }
            else {
                holder.checkBox.setChecked(false);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A full refresh is needed so the previously checked cell is redrawn unchecked
                    // before the save starts.
                    selectedStyle = property.getStyle();
                    notifyDataSetChanged();
                    saveDialStyle();
                }
            });
        }
    }
}
