/*
 * Shows the device's sport types as a checklist and sends the full selection to the device after
 * each handled tap. loadData reads the list by device id, drops types 12 and 13 and wraps each
 * remaining type in a ContentItem. That list is shared with SportAdapter, so flipping a flag and
 * calling notifyDataSetChanged redraws the row. Two limits are kept: at least one item stays
 * checked, and once three are checked every unchecked item is disabled and its taps are ignored.
 * Saving happens only while the device reports a successful connection.
 */
package gz.calrovia.weidong.ui.activity.device;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.component.devicemanager.bean.SportType;
import com.calrovia.component.devicemanager.callback.SettingCallback;
import com.calrovia.component.devicemanager.manager.DeviceManager;
import com.yydcdut.sdlv.Menu;
import com.yydcdut.sdlv.SlideAndDragListView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.adapter.ListDataAdapter;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.LoadingManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备运动类型列表
 */
public class DeviceSportItemActivity extends BaseActivity implements SlideAndDragListView.OnListItemClickListener
{

	/**
	 * Same list object the adapter uses as its items; it stays null when loadData finished early.
	 */
	ArrayList<ContentItem> contentItems;
	SportAdapter adapter;

	SlideAndDragListView sportListView;

	private List<SportType> sportTypes;

	private String deviceId;

	@Override
	protected void initHeader()
	{
		setHeader_Title(getString(R.string.device_sport_item_setting));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setCenterView(R.layout.activity_device_sport_item);

		loadData();
		initListView();
	}

	private void initListView()
	{
		sportListView = (SlideAndDragListView) findViewById(R.id.listSport);
		sportListView.setLongClickDragEnable(false);
		adapter = new SportAdapter();
		Menu menu=new Menu(true,true);
		sportListView.setMenu(menu);

		sportListView.setAdapter(adapter);
		sportListView.setOnDragListener(null, contentItems);
		sportListView.setOnListItemClickListener(this);
	}

	void loadData()
	{
		deviceId = getIntent().getStringExtra("DEVICE_ID");
		// finish() does not end onCreate, so initListView still runs with contentItems null, and
		// getCount then reports zero rows.
		if (TextUtils.isEmpty(deviceId))
		{
			finish();
		}
		else
		{
			sportTypes = DeviceManager.getInstance().getSportTypes(deviceId);
			if (sportTypes == null)
			{
				finish();
			}
			else
			{
				contentItems = new ArrayList<>();

				int length = sportTypes.size();
				for (int i = 0; i < length; i++)
				{
					SportType sportType = sportTypes.get(i);
					boolean checked = sportType.isEnable();
					// Types 12 and 13 are neither shown nor part of the list saveSportTypes sends.
					if (sportType.getSportsType() == 12 || sportType.getSportsType() ==13)
					{
						continue;
					}
					ContentItem item = new ContentItem(sportType.getSportsType(), checked);
					contentItems.add(item);
				}
				// With three or more checked, unchecked items start disabled; otherwise every
				// unchecked item is enabled.
				if (hasMinimumChecked())
				{
					updateEnabledState(false);
				}
				else
				{
					updateEnabledState(true);
				}
			}
		}
	}

	@Override
	public void onListItemClick(View itemView, int itemPosition)
	{
		// A tap is handled when the item is checked or fewer than three are checked. With 3 of 12
		// checked, only the three checked rows react.
		if (contentItems.get(itemPosition).checked || !hasMinimumChecked())
		{
			toggleItem(itemPosition);
			// Runs even when toggleItem refused to uncheck the last item, in which case the
			// unchanged selection is sent.
			saveSportTypes();
		}
	}

	private void saveSportTypes()
	{
		if (null != contentItems)
		{
			List<SportType> sportTypes = new ArrayList<>();

			int length = contentItems.size();
			for (int i = 0; i < length; i++)
			{
				ContentItem item = contentItems.get(i);
				// The outgoing list is rebuilt from the shown items, one SportType per row in
				// display order.
				SportType sportType = new SportType(item.configId, item.checked);
				sportTypes.add(sportType);
			}
			// 蓝牙已经连接
			if (DeviceManager.getInstance().getConnectState(deviceId) == DeviceConnectState.CONNECTED_SUCCESS)
			{
				// Sent only while the connection state is CONNECTED_SUCCESS; otherwise a
				// not-connected toast is shown and nothing reaches the device.
				DeviceManager.getInstance().setSportTypes(deviceId, sportTypes, new SettingCallback()
				{

					@Override
					public void onSuccess()
					{
						Log.e(TAG, "onSuccess: ");
						setResult(Activity.RESULT_OK);
					}

					@Override
					public void onFailed(int errorCode, String msg)
					{
						Log.e(TAG, "onFailed() called with: " + "errorCode = [" + errorCode + "], msg = [" + msg + "]");
						ToastUtils.show(mContext, mContext.getResources().getString(R.string.me_setting_set_failed));
					}
				});
			}
			else// 没有连接蓝牙
			{
				ToastUtils.show(mContext, mContext.getResources().getString(R.string.me_setting_bluetooth_not_connect));
			}
		}
	}

	private void toggleItem(int position)
	{
		int length = contentItems.size();
		for (int i = 0; i < length; i++)
		{
			ContentItem item = contentItems.get(i);
			if (i != position)
			{
				continue;
			}
			if (item.checked)
			{
				// The last checked item cannot be unchecked. A dialog with a single dismiss button
				// is shown instead, and the item keeps its check.
				if (canUncheck())
				{
					item.checked = false;
				}
				else
				{
					LoadingManager.getInstance().show(DeviceSportItemActivity.this, getResources().getString(R.string.device_sports_item_dlg_msg),
							null,getResources().getString(R.string.common_know),new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									LoadingManager.getInstance().dismiss();
								}
							}, true);
				}
			}
			else
			{
				item.checked = true;
			}
		}
		// Enable states are recomputed after every tap, so dropping from three checked to two
		// re-enables every unchecked row.
		if (hasMinimumChecked())
		{
			updateEnabledState(false);
		}
		else
		{
			updateEnabledState(true);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * True unless exactly one item is checked; with none checked it also returns true.
	 */
	private boolean canUncheck()
	{
		int checkedCount = 0;
		int length = contentItems.size();
		for (int i = 0; i < length; i++)
		{
			ContentItem item = contentItems.get(i);
			if (item.checked)
			{
				checkedCount += 1;
			}
		}
		return checkedCount != 1;
	}

	/**
	 * True once three or more items are checked.
	 */
	private boolean hasMinimumChecked()
	{
		int checkedCount = 0;
		for (ContentItem item : contentItems)
		{
			if (item.checked)
			{
				checkedCount += 1;
			}
		}
		return checkedCount >= 3;
	}

	/**
	 * Only unchecked items change; checked items keep the enable value they already had.
	 */
	private void updateEnabledState(boolean enable)
	{
		for (ContentItem item : contentItems)
		{
			if (item.checked)
			{
				continue;
			}
			item.enable = enable;
		}
	}

	/**
	 * Holds contentItems by reference, so editing an item and calling notifyDataSetChanged is
	 * enough to redraw it.
	 */
	private class SportAdapter extends ListDataAdapter<ContentItem>
	{
		SportAdapter()
		{
			super(DeviceSportItemActivity.this);
			items = contentItems;
		}

		@Override
		public int getCount()
		{
			return contentItems != null ? contentItems.size() : 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ContentItem data = items.get(position);
			ViewHolder holder;
			if (convertView == null)
			{
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.activity_device_sport_listitem, null);
				holder.titleView = (TextView) convertView.findViewById(R.id.tvcontent);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.cbcontent);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.titleView.setText(data.title);
			holder.checkBox.setChecked(data.checked);
			// A disabled item greys out both label and checkbox. The click gate in onListItemClick
			// works on the checked count, not on this flag.
			holder.titleView.setEnabled(data.enable);
			holder.checkBox.setEnabled(data.enable);

			return convertView;
		}

		private class ViewHolder
		{
			public TextView titleView;
			public CheckBox checkBox;

		}
	}

	/**
	 * One checklist row: the sport type id, its display title, whether it is selected, and whether
	 * it can currently be selected.
	 */
	private class ContentItem
	{
		int configId;
		private String title;
		private boolean checked;//配置选项是否选中
		private boolean enable = true;//是否可用

		ContentItem(int configId, boolean checked)
		{
			this.configId = configId;
			this.checked = checked;

			// Ids 0 to 11 get a title from resources; any other id leaves title null.
			switch (configId)
			{
				case 0:// 0:健走运动
					this.title = getResources().getString(R.string.Me_lifesensebandseting_function_exercise);
					this.checked = checked;
					break;
				case 1:// 1:散步
					this.title = getResources().getString(R.string.device_screen_content_walk);
					this.checked = checked;
					break;
				case 2:// 2:骑车运动
					this.title = getResources().getString(R.string.device_screen_content_riding);
					this.checked = checked;
					break;
				case 3://3：游泳模式
					this.title = getResources().getString(R.string.device_screen_content_swim);
					this.checked = checked;
					break;
				case 4:// 4:健身模式
					this.title = getResources().getString(R.string.device_screen_content_bodybuilding);
					this.checked = checked;
					break;
				case 5:// 5:篮球模式
					this.title = getResources().getString(R.string.device_screen_content_basketball);
					this.checked = checked;
					break;
				case 6:// 6:足球模式
					this.title = getResources().getString(R.string.device_screen_content_football);
					this.checked = checked;
					break;
				case 7:// 7:羽毛球模式
					this.title = getResources().getString(R.string.device_screen_content_badminton);
					this.checked = checked;
					break;
				case 8:// 8:排球模式
					this.title = getResources().getString(R.string.device_screen_content_volleyball);
					this.checked = checked;
					break;
				case 9:// 9:乒乓球模式
					this.title = getResources().getString(R.string.device_screen_content_ping_pong);
					this.checked = checked;
					break;
				case 10:// 10:瑜伽
					this.title = getResources().getString(R.string.device_screen_content_yoga);
					this.checked = checked;
					break;
				case 11:// 11：电竞
					this.title = getResources().getString(R.string.device_screen_content_gaming);
					this.checked = checked;
					break;
			}
		}

		@Override
		public String toString()
		{
			return "ContentItemData{" + "configid=" + configId + ", title='" + title + '\'' + ", checked=" + checked + ", enable=" + enable + '}';
		}
	}
}
