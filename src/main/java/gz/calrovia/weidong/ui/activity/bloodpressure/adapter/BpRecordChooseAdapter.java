/*
 * Lets the user choose which freshly measured BpRecords to keep. The constructor converts each
 * record to a BloodPressureItemModel marked chosen and puts all of them into selectedItems.
 * Tapping a row's choose area flips that model's flag and adds it to or removes it from
 * selectedItems. getSelectedRecords converts the current selection back into new BpRecord objects.
 */
package gz.calrovia.weidong.ui.activity.bloodpressure.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrovia.component.bloodpressuremanager.net.bean.BpRecord;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.bloodpressure.model.BloodPressureItemModel;
import gz.calrovia.weidong.utils.DateUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Description : 血压记录选择标记的适配器
 * </p>
 */
public class BpRecordChooseAdapter extends BaseAdapter
{
    private Context context;

    /**
     * Rows in their original order; getCount, getItem and getView all index this list.
     */
    private List<BloodPressureItemModel> items;

    /**
     * Models currently chosen, holding the same instances as items, in the order they were chosen.
     */
    private List<BloodPressureItemModel> selectedItems;

    public BpRecordChooseAdapter(List<BpRecord> r, Context c)
    {
        this.context = c;
        // The field has no initializer, so this branch always creates the list.
        if (selectedItems == null)
        {
            this.selectedItems = new ArrayList<BloodPressureItemModel>();
        }
        this.items = this.toItemModels(r);
        // All rows start selected, matching the setChoosed(true) set in toItemModels.
        this.selectedItems.addAll(this.items);
    }

    /**
     * Copies each record's fields into a model marked chosen; a null or empty list gives an empty
     * list.
     */
    private List<BloodPressureItemModel> toItemModels(List<BpRecord> r)
    {
        List<BloodPressureItemModel> items = new ArrayList();
        if (r != null && !r.isEmpty())
        {
            for (int i = 0; i < r.size(); i++)
            {
                BloodPressureItemModel item = new BloodPressureItemModel();
                BpRecord record = r.get(i);
                item.setId(record.getId());
                item.setDeviceId(record.getDeviceId());
                item.setUserId(record.getUserId());
                item.setMeasurementDate(record.getMeasurementDate());
                item.setSystolicPressure(record.getSystolicPressure());
                item.setDiastolicPressure(record.getDiastolicPressure());
                item.setHeartRate(record.getHeartRate());
                item.setSource(record.getSource());
                item.setRemark(record.getRemark());
                item.setLevel(record.getLevel());
                item.setSource(record.getSource());
                item.setLocalId(record.getLocalId());
                item.setChoosed(true);
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Builds fresh BpRecords from the models without the chosen flag, so each call returns new
     * objects and edits to them do not reach the adapter.
     */
    private List<BpRecord> toRecords(List<BloodPressureItemModel> r)
    {
        List<BpRecord> items = new ArrayList();
        if (r != null && !r.isEmpty())
        {
            for (int i = 0; i < r.size(); i++)
            {
                BpRecord item = new BpRecord();
                BloodPressureItemModel record = r.get(i);
                item.setId(record.getId());
                item.setMeasurementDate(record.getMeasurementDate());
                item.setSystolicPressure(record.getSystolicPressure());
                item.setDiastolicPressure(record.getDiastolicPressure());
                item.setHeartRate(record.getHeartRate());
                item.setSource(record.getSource());
                item.setRemark(record.getRemark());
                item.setLevel(record.getLevel());
                item.setLocalId(record.getLocalId());
                item.setSource(record.getSource());
                item.setDeviceId(record.getDeviceId());
                item.setUserId(record.getUserId());
                items.add(item);
            }
        }
        return items;
    }

    public List<BpRecord> getSelectedRecords()
    {
        return this.toRecords(this.selectedItems);
    }

    @Override public int getCount()
    {
        return this.items.size();
    }

    @Override public Object getItem(int i)
    {
        return this.items.get(i);
    }

    @Override public long getItemId(int i)
    {
        // The position serves as the row id.
        return i;
    }

    @Override public View getView(int i, View view, ViewGroup viewGroup)
    {
        RecordViewHolder holder = null;
        if (view == null)
        {
            view = LayoutInflater.from(this.context).inflate(R.layout.blood_pressure_device_items_adapter_item, null);
            holder = new RecordViewHolder();
            holder.dateText = (TextView) view.findViewById(R.id.tvDate);
            holder.pressureText = (TextView) view.findViewById(R.id.tvPressure);
            holder.heartRateText = (TextView) view.findViewById(R.id.tvHeartRate);
            holder.chooseLayout = (LinearLayout) view.findViewById(R.id.lyChoose);
            holder.chooseIcon = (ImageView) view.findViewById(R.id.ivChoose);
            holder.divider = view.findViewById(R.id.vLine);
            view.setTag(holder);
        }
        else
        {
            holder = (RecordViewHolder) view.getTag();
        }
        // The last row is flagged so its divider is hidden.
        this.bindView(holder, this.items.get(i), i == this.items.size() - 1);
        return view;
    }

    private void bindView(RecordViewHolder holder, final BloodPressureItemModel model, boolean isLastItem)
    {
        if (model != null && holder != null)
        {
            String date = DateUtils2.formatMonthDayHourMin(model.getMeasurementDate(), this.context);
            String pressure = model.getSystolicPressure() + "/" + model.getDiastolicPressure();
            String heartRate = model.getHeartRate() + "";
            int imageId = model.isChoosed() ? R.mipmap.btn_choose : R.mipmap.btn_nochoose;
            holder.dateText.setText(date);
            holder.pressureText.setText(pressure);
            holder.heartRateText.setText(heartRate);
            holder.chooseIcon.setImageResource(imageId);
            if (isLastItem)
            {
                holder.divider.setVisibility(View.GONE);
            }
            else
            {
                holder.divider.setVisibility(View.VISIBLE);
            }
            // The listener is replaced on every bind, so a recycled row always toggles the model
            // it currently shows.
            final RecordViewHolder tempHolder = holder;
            holder.chooseLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override public void onClick(View v)
                {
                    model.setChoosed(!model.isChoosed());
                    int icon = model.isChoosed() ? R.mipmap.btn_choose : R.mipmap.btn_nochoose;
                    tempHolder.chooseIcon.setImageResource(icon);
                    // Re-choosing appends to the end, so the selection order can differ from the
                    // list. Example: with rows A, B, C, unticking and reticking B gives A, C, B.
                    if (model.isChoosed())
                    {
                        BpRecordChooseAdapter.this.selectedItems.add(model);
                    }
                    else
                    {
                        // Removes the first entry equal to this model.
                        BpRecordChooseAdapter.this.selectedItems.remove(model);
                    }
                }
            });
        }
    }

    public class RecordViewHolder
    {
        public TextView dateText;

        public TextView pressureText;

        public TextView heartRateText;

        public LinearLayout chooseLayout;

        public ImageView chooseIcon;

        public View divider;
    }
}
