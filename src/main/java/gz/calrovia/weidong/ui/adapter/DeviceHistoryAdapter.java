/*
 * Lists the user's previously bound devices, one row each: a product image, the model or name, a
 * spaced serial number and the bind date. Scales use one placeholder image, and other devices pick
 * a placeholder by sale type while the real image loads at a 69dp square size. Rows are read
 * through getItem from the inherited items list, but the divider check uses the devices list given
 * to the constructor, so both should hold the same data.
 */
package gz.calrovia.weidong.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovia.component.devicemanager.constant.DeviceType;
import com.calrovia.component.devicemanager.constant.SaleType;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.util.DateUtils2;
import com.nostra13.universalimageloader.core.ImageLoader;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.utils.DensityUtils;
import gz.calrovia.weidong.utils.DeviceHelper;
import gz.calrovia.weidong.utils.ImageLoadUtils;
import gz.calrovia.weidong.utils.ImageUrlUtils;

import java.util.List;

public class DeviceHistoryAdapter extends ListDataAdapter<Device> {
    /**
     * Used only to decide which row is last. Row data comes from the inherited items.
     */
    List<Device> devices;
    public DeviceHistoryAdapter(Context context, List<Device> devices) {
        super(context);
        this.devices = devices;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DeviceViewHolder deviceViewHolder = null;
        if (convertView == null) {
            deviceViewHolder = new DeviceViewHolder();
            convertView = View.inflate(context, R.layout.device_histroy_item, null);
            deviceViewHolder.nameView = (TextView) convertView.findViewById(R.id.deviceName);
            deviceViewHolder.snView = (TextView) convertView.findViewById(R.id.deviceSN);
            deviceViewHolder.imageView = (ImageView) convertView.findViewById(R.id.deviceIV);
            deviceViewHolder.bindTimeView = (TextView) convertView.findViewById(R.id.deviceBindTime);
            deviceViewHolder.lineView = convertView.findViewById(R.id.view_history_line);
            convertView.setTag(deviceViewHolder);
        } else {
            deviceViewHolder = (DeviceViewHolder) convertView.getTag();
        }

        final Device deviceItem = (Device) getItem(position);
        DeviceType deviceType = deviceItem.getDeviceType();

        // Weight and fat scales share one placeholder no matter what their sale type is.
        if(DeviceType.WEIGHT == deviceType || DeviceType.FAT_SCALE == deviceType){

            // 69dp is converted to pixels so the requested image size matches the size shown on
            // screen.
            int height = DensityUtils.dpToPx(context, 69.0F);
            int width = DensityUtils.dpToPx(context, 69.0F);
            String imageUrl = ImageUrlUtils.getSizedUrl(deviceItem.getDefaultImgUrl(),width,height);
            ImageLoadUtils.displayImageWithPlaceholder(imageUrl, deviceViewHolder.imageView, R.mipmap.device_melodylanya);

        }else{
            //其他类型设备
            int height = DensityUtils.dpToPx(context, 69.0F);
            int width = DensityUtils.dpToPx(context, 69.0F);
            // Starting placeholder, replaced by the sale-type branch below. Types that match no
            // branch end up with device_mambo.
            int defahuldRes = R.mipmap.device_mambo_hr;
            String imageUrl = ImageUrlUtils.getSizedUrl(deviceItem.getDefaultImgUrl(), width,height);

            SaleType deviceSaleType = deviceItem.getSaleType();
            if(SaleType.Bonbon==deviceSaleType){
                defahuldRes = R.mipmap.device_bonbonc;
            }else if(SaleType.BonbonC==deviceSaleType){
                defahuldRes = R.mipmap.device_bonbon;
            }else if(SaleType.Mambo ==deviceSaleType || SaleType.MamboCall==deviceSaleType){
                defahuldRes = R.mipmap.device_mambo;
            }else if(SaleType.MamboHR==deviceSaleType){
                defahuldRes = R.mipmap.device_mambo_hr;
                // Only the MamboHR branch also sets the image right away before the load starts.
                deviceViewHolder.imageView.setImageResource(defahuldRes);
            }else if(SaleType.Mambo ==deviceSaleType){
                defahuldRes = R.mipmap.device_mambo;
            }else if(SaleType.MamboWatch ==deviceSaleType){
                defahuldRes = R.mipmap.device_mambo_watch;
            }else {
                defahuldRes = R.mipmap.device_mambo;
            }
            // Shows the chosen resource until the sized image URL finishes loading.
            ImageLoadUtils.displayImageWithPlaceholder(imageUrl, deviceViewHolder.imageView, defahuldRes);
        }

        deviceViewHolder.nameView.setText(DeviceHelper.getValueOrEmpty(deviceItem.getModel(), deviceItem.getName()));
        deviceViewHolder.snView.setText("SN:" + DeviceHelper.formatSnWithSpaces(deviceItem.getSn()));
        // Bind time is shown as year.month.day, for example 2019.03.07.
        deviceViewHolder.bindTimeView.setText(DateUtils2.format("yyyy.MM.dd", deviceItem.getCreated()));
        // The last row hides its divider. The else branch is needed because recycled rows may have
        // had it hidden.
        if (position == devices.size() - 1) {
            deviceViewHolder.lineView.setVisibility(View.GONE);//最后一个
        }else{
            deviceViewHolder.lineView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    private class DeviceViewHolder {
        public TextView nameView;
        public TextView snView;
        public ImageView imageView;
        public TextView bindTimeView;
        public View lineView;

    }
}
