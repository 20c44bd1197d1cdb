/*
 * Edits a device's sedentary reminder (on or off, reminder interval in hours, daily start and end
 * time, and week days) and sends it to the device through DeviceManager. initData reads the config
 * once by device id. While editing, the three text views are the working state: the frequency
 * dialog, both time pickers, the switch and the week selector write into a view or the config and
 * then call uploadSit. uploadSit first runs adjustTimeRange, which reparses the views, pushes the
 * end to at least one interval after the start and copies the times into the config. Only then
 * does it validate and send.
 */
package gz.calrovia.weidong.ui.activity.device;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.calrovia.component.devicemanager.bean.devicesetting.SedentaryCfg;
import com.calrovia.component.devicemanager.callback.SettingCallback;
import com.calrovia.component.devicemanager.manager.DeviceManager;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.device.utils.DeviceAlarmShockSheetDialog;
import gz.calrovia.weidong.ui.activity.device.utils.WheelTimeDialog;
import gz.calrovia.weidong.ui.view.WeekSelectLayout;
import gz.calrovia.weidong.ui.view.device.SlipButton;
import gz.calrovia.weidong.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceSitActivity extends BaseActivity implements View.OnClickListener
{

	private TextView titleView;
	private TextView firstRightView;
	private TextView secondRightView;

	private View frequencyRow;
	private TextView frequencyText;
	/**
	 * Labels offered by the sheet dialog in this order. The hour count is read back out of a label
	 * with extractDigits, so any other digits in a label would be concatenated into the hour
	 * value.
	 */
	private String[] frequencyOptions;
	private DeviceAlarmShockSheetDialog frequencyDialog;

	private View beginRow;
	private TextView beginText;
	private WheelTimeDialog beginPicker;

	private View endRow;
	private TextView endText;
	private WheelTimeDialog endPicker;

	private View sitDetailView;
	private SlipButton enableSwitch;
	private WeekSelectLayout weekSelector;

	/**
	 * Never null after initData, which replaces a missing config with a new SedentaryCfg.
	 * adjustTimeRange and uploadSit write into it, and reloadConfig replaces it.
	 */
	private SedentaryCfg sedentaryCfg;
	private String deviceId;
	private boolean changed;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_sit);
		initViews();
		initData();
	}

	private void initViews()
	{
		findViewById(R.id.layout_left).setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(getString(R.string.Me_calrovia_band_setting_move_tittle_move_reminder));

		firstRightView = (TextView) findViewById(R.id.first_right);
		firstRightView.setVisibility(View.GONE);

		secondRightView = (TextView) findViewById(R.id.second_right);
		secondRightView.setOnClickListener(this);
		secondRightView.setVisibility(View.GONE);

		frequencyRow = findViewById(R.id.deviceFreRV);
		frequencyRow.setOnClickListener(this);
		frequencyText = (TextView) findViewById(R.id.deviceFreTV);

		beginRow = findViewById(R.id.deviceBeginRV);
		beginRow.setOnClickListener(this);
		beginText = (TextView) findViewById(R.id.deviceBeginTV);

		endRow = findViewById(R.id.deviceEndRV);
		endRow.setOnClickListener(this);
		endText = (TextView) findViewById(R.id.deviceEndTV);

		sitDetailView = findViewById(R.id.deviceSit);
		enableSwitch = (SlipButton) findViewById(R.id.deviceMsg);
		// Toggling writes the enable flag into the config and shows or hides the detail rows, but
		// the flag reaches the device only if the checks in uploadSit pass.
		enableSwitch.setOnChangedListener(new SlipButton.OnChangedListener()
		{
			@Override
			public void onChanged(boolean isChecked)
			{
				if (sedentaryCfg != null)
				{
					changed = true;
					sedentaryCfg.setEnable(isChecked);
					updateSwitchState();

					uploadSit();
				}
			}
		});

		weekSelector = (WeekSelectLayout) findViewById(R.id.weekSelectLayout);
	}

	private void initData()
	{
		frequencyOptions = new String[] { getString(R.string.Me_calrovia_band_setting_move_interval_dialog_1_hr), getString(R.string.Me_calrovia_band_setting_move_interval_dialog_2_hr), getString(R.string.Me_calrovia_band_setting_move_interval_dialog_4_hr) };

		deviceId = getIntent().getStringExtra("DEVICE_ID");
		// A device with no stored config gets a fresh SedentaryCfg, so the views below and
		// updateSwitchState always have an object to read.
		sedentaryCfg = DeviceManager.getInstance().getSedentaryCfg(deviceId);
		if (sedentaryCfg == null)
		{
			sedentaryCfg = new SedentaryCfg();
		}

		// Sedentary time is held in minutes and shown in whole hours: 120 becomes 2, and 90 is
		// truncated to 1. uploadSit multiplies by 60 again.
		int hours = sedentaryCfg.getSedentaryTime() / 60;// 提醒周期
		frequencyText.setText(String.format(getString(R.string.Me_calrovia_band_setting_move_device_hour), hours));

		int hour = sedentaryCfg.getStartHour();// 时
		int minute = sedentaryCfg.getStartMin(); // 分
		// Zero-padded HH:MM, so 8 and 5 give 08:05. adjustTimeRange and uploadSit split this text
		// on ':' and parse both halves, so it must keep this shape.
		beginText.setText(String.format("%02d", hour) + ":" + String.format("%02d", minute));

		int endHour = sedentaryCfg.getEndHour();// 时
		int endMinute = sedentaryCfg.getEndMin(); // 分
		endText.setText(String.format("%02d", endHour) + ":" + String.format("%02d", endMinute));

		updateSwitchState();

		frequencyDialog = new DeviceAlarmShockSheetDialog(this).build().setCancelable(true).setCanceledOnTouchOutside(true);

		for (String option : frequencyOptions)
		{
			frequencyDialog.addItem(option, DeviceAlarmShockSheetDialog.SheetItemColor.Gray, new DeviceAlarmShockSheetDialog.SheetItemClickListener()
			{
				@Override
				public void onClick(int which)
				{
					// which is the index of the tapped item, so the label is looked up by index.
					// For a label whose only digit run is 4, the result is 4, reformatted with the
					// same hour string as initData.
					String hour = extractDigits(frequencyOptions[which]);
					frequencyText.setText(String.format(getString(R.string.Me_calrovia_band_setting_move_device_hour), Integer.parseInt(hour)));
					// The config's sedentary time is not touched here; uploadSit takes the
					// interval from this text view once its checks pass.
					uploadSit();
				}
			});
		}
		frequencyDialog.refreshItems();

		beginPicker = new WheelTimeDialog(this).build().setCancelable(true).setCanceledOnTouchOutside(true);
		beginPicker.setTitle(getString(R.string.Me_calrovia_band_setting_move_start));
		beginPicker.setCallback(new WheelTimeDialog.TimeSelectListener()
		{
			@Override
			public void onClick(String timeStr)
			{
				if (sedentaryCfg != null)
				{
					beginText.setText(timeStr);
					uploadSit();
				}
			}
		});

		beginPicker.setHour(sedentaryCfg.getStartHour());
		beginPicker.setMinute(sedentaryCfg.getStartMin());

		endPicker = new WheelTimeDialog(this).build().setCancelable(true).setCanceledOnTouchOutside(true);
		endPicker.setTitle(getString(R.string.Me_calrovia_band_setting_move_end));
		endPicker.setCallback(new WheelTimeDialog.TimeSelectListener()
		{
			@Override
			public void onClick(String timeStr)
			{
				endText.setText(timeStr);
				uploadSit();
			}
		});

		endPicker.setHour(sedentaryCfg.getEndHour());
		endPicker.setMinute(sedentaryCfg.getEndMin());

		String weeks = sedentaryCfg.getWeeks();
		// Any week change triggers a full upload; the week string is only read back from the
		// selector inside uploadSit.
		weekSelector.setWeek(weeks);
		weekSelector.setOnWeekChangeListener(new WeekSelectLayout.OnWeekChangeListener()
		{
			@Override
			public void onWeekChanged(View view, String week)
			{
				uploadSit();
			}

		});
	}

	/**
	 * 调整久坐时间范围
	 */
	private boolean adjustTimeRange()
	{
		// Returns true when the end hour is past start hour plus interval, or equals it with an
		// end minute not below the start minute. Every other case moves the end later and returns
		// false. In both cases the adjusted times are written to the views, the end picker and the
		// config.
		boolean result = false;

		if (sedentaryCfg != null)
		{
			final String beginTime = beginText.getText().toString();
			String beginTimes[] = beginTime.split(":");
			String beginHours = beginTimes[0];
			String beginMinutes = beginTimes[1];

			final String endTime = endText.getText().toString();
			String endTimes[] = endTime.split(":");
			String endHours = endTimes[0];
			String endMinutes = endTimes[1];

			// The interval comes from the frequency label, so a choice made in the dialog is used
			// here before it reaches the config.
			int offset = Integer.parseInt(extractDigits(frequencyText.getText().toString()));
			int beginHour = Integer.parseInt(beginHours);
			int beginMinute = Integer.parseInt(beginMinutes);
			int endHour = Integer.parseInt(endHours);
			int endMinute = Integer.parseInt(endMinutes);

			int hour = beginHour + offset;
			// Example: start 08:30, interval 2, end 09:00 gives hour 10. The end hour is raised to
			// 10 and its minute from 00 to 30, so the end becomes 10:30 and result stays false.
			if (endHour < hour)
			{
				endHour = hour;
				if (endMinute < beginMinute)
                {
                    endMinute = beginMinute;
                }
            }
			else if (endHour == hour)
			{
                if (endMinute < beginMinute)
                {
                    endMinute = beginMinute;
                }
                else
                {
                    result = true;
                }
			}
			else
			{
                result = true;
            }

			// An end past 23 cannot be shown, so it is clamped to 23:59, the start is moved back to
			// leave one interval before it, and this is reported as not acceptable. The hour list
			// then starts at 23, because hour is reset along with endHour.
			if (endHour > 23)
			{
				// Example: start 22:30, interval 2, end 23:00 first pushes the end hour to 24.
				// This block then sets the end to 23:59 and the start to 21:30.
				hour = 23;
				endHour = 23;
				endMinute = 59;
				beginHour = 23 - offset;
				beginText.setText(String.format("%02d", beginHour) + ":" + String.format("%02d", beginMinute));
				result = false;
			}

			// The end picker offers hours from start plus one interval up to 23; a start of 08:30
			// with interval 2 gives 10 to 23. After the clamp above, the list holds only 23.
			List<String> hours = new ArrayList<String>();
			for (int i = hour;i < 24;i++)
			{
				hours.add(String.format("%02d", i));
			}
			endPicker.setHours(hours);
			endPicker.setHour(endHour);
			endPicker.setMinute(endMinute);

			// The config receives these times even when false is returned, so it can hold an
			// adjusted range that uploadSit does not send.
			sedentaryCfg.setEndHour(endHour);
			sedentaryCfg.setEndMin(endMinute);
			sedentaryCfg.setStartHour(beginHour);
			sedentaryCfg.setStartMin(beginMinute);
			endText.setText(String.format("%02d", endHour) + ":" + String.format("%02d", endMinute));
		}

		return result;
	}

	/**
	 * 更新开关状态
	 */
	private void updateSwitchState()
	{
		// Both callers reach this with a non-null config.
		if (!sedentaryCfg.isEnable())
		{
			enableSwitch.setCheck(false);
			sitDetailView.setVisibility(View.GONE);
		}
		else
		{
			enableSwitch.setCheck(true);
			sitDetailView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void initHeader()
	{
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.layout_left:
				finish();
				break;
			case R.id.deviceFreRV:
				frequencyDialog.show();
				break;
			case R.id.deviceBeginRV:
				if (sedentaryCfg != null)
				{
					if (beginPicker != null)
					{
						// The picker is reset to the config's start before each show, so it opens
						// on the last time written to the config, including one moved by
						// adjustTimeRange.
						beginPicker.setHour(sedentaryCfg.getStartHour());
						beginPicker.setMinute(sedentaryCfg.getStartMin());
						beginPicker.show();
					}
				}
				break;
			case R.id.deviceEndRV:
				if (endPicker != null && sedentaryCfg != null)
				{
					endPicker.setHour(sedentaryCfg.getEndHour());
					endPicker.setMinute(sedentaryCfg.getEndMin());
					endPicker.show();
				}
				break;
			case R.id.second_right:
				uploadSit();
				break;
			default:
				break;
		}
	}

	/**
	 * 上传久坐信息
	 */
	private void uploadSit()
	{
		if (sedentaryCfg != null)
		{
			// A false result means the end time was moved. Only the hint is shown and nothing is
			// sent.
			if (!adjustTimeRange())
			{
				ToastUtils.showHint(mContext, getResources().getString(R.string.Me_calrovia_band_setting_move_hint));
			}
			else
			{
				Log.e(TAG, "uploadSit: ");
				// 提醒周期
				final String timesStr = extractDigits(frequencyText.getText().toString());

				final String beginTime = beginText.getText().toString();
				String beginTimes[] = beginTime.split(":");
				String beginHours = beginTimes[0];
				String beginMinutes = beginTimes[1];

				final String endTime = endText.getText().toString();
				String endTimes[] = endTime.split(":");
				String endHours = endTimes[0];
				String endMinutes = endTimes[1];

				int beginHour = Integer.parseInt(beginHours);
				int beginMinute = Integer.parseInt(beginMinutes);

				int endHour = Integer.parseInt(endHours);
				int endMinute = Integer.parseInt(endMinutes);

				// These checks read the views after adjustTimeRange. An equal, inverted or
				// same-hour reversed range shows the hint and restores the stored times into the
				// text views.
				if (beginHour == endHour && beginMinute == endMinute)
				{
					ToastUtils.showHint(mContext, getResources().getString(R.string.Me_calrovia_band_setting_move_hint));

					reloadConfig();
				}
				else if (beginHour > endHour)
				{
					ToastUtils.showHint(mContext, getResources().getString(R.string.Me_calrovia_band_setting_move_hint));

					reloadConfig();
				}
				else if (beginHour == endHour && beginMinute >= endMinute)
				{
					ToastUtils.showHint(mContext, getResources().getString(R.string.Me_calrovia_band_setting_move_hint));

					reloadConfig();
				}
				else
				{
					// The interval goes back to minutes, so 4 is stored as 240. Every field is
					// copied from the views and the week selector just before sending.
					sedentaryCfg.setSedentaryTime(Integer.parseInt(timesStr) * 60);
					sedentaryCfg.setStartHour(beginHour);
					sedentaryCfg.setStartMin(beginMinute);
					sedentaryCfg.setEndHour(endHour);
					sedentaryCfg.setEndMin(endMinute);

					String weeks = weekSelector.getWeek();
					sedentaryCfg.setWeeks(weeks);

					Log.i("ABEN", "DeviceSitActivity uploadSit sedentaryCfg = " + sedentaryCfg);
					// On success the activity result is set to OK; on failure a toast is shown.
					// The local config keeps the new values either way.
					DeviceManager.getInstance().setSedentaryCfg(deviceId, sedentaryCfg, new SettingCallback()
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

							ToastUtils.show(getResources().getString(R.string.me_setting_set_failed));
						}
					});

				}
			}
		}
	}

	/**
	 * Restores only the three text views from the config stored in DeviceManager, falling back to
	 * a new SedentaryCfg. The switch, week selector and pickers keep their state.
	 */
	private void reloadConfig()
	{
		if (frequencyText == null || beginText == null || endText == null)
		{
			return;
		}
		sedentaryCfg = DeviceManager.getInstance().getSedentaryCfg(deviceId);
		if (sedentaryCfg == null)
		{
			sedentaryCfg = new SedentaryCfg();
		}

		int hours = sedentaryCfg.getSedentaryTime() / 60;// 提醒周期
		frequencyText.setText(String.format(getString(R.string.Me_calrovia_band_setting_move_device_hour), hours));

		int hour = sedentaryCfg.getStartHour();// 时
		int minute = sedentaryCfg.getStartMin(); // 分
		beginText.setText(String.format("%02d", hour) + ":" + String.format("%02d", minute));

		int endHour = sedentaryCfg.getEndHour();// 时
		int endMinute = sedentaryCfg.getEndMin(); // 分
		endText.setText(String.format("%02d", endHour) + ":" + String.format("%02d", endMinute));

	}

	/**
	 * Concatenates every run of digits in order, so a1b22 gives 122. It returns an empty string
	 * when src has no digits, and callers pass the result straight to Integer.parseInt.
	 */
	public static String extractDigits(String src)
	{
		Pattern p = Pattern.compile("(\\d+)");
		Matcher m = p.matcher(src);
		StringBuffer sb = new StringBuffer();
		while (m.find())
		{
			sb.append(m.group(1).toString());
		}
		return sb.toString();
	}

}
