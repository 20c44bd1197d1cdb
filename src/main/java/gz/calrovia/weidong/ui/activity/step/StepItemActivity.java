/*
 * Shows one day's step details, taking the date and a step state from the launching intent. The
 * day's latest record is read on the step manager's work thread, and its totals are written to the
 * views back on the UI thread. The same day's hourly records are read right away on the UI thread
 * and turned into a 24-bar chart. The header share button captures the chart container, but only
 * after it has been laid out.
 */
package gz.calrovia.weidong.ui.activity.step;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting_v1_0.data.XLabel;
import com.calrovia.util.display.DisplayUtils;
import com.calrovia.util.DateUtils2;
import com.calrovia.util.StringFormatter;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.BuildFlags;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.share.manager.ShareManager;
import gz.calrovia.weidong.logic.step.database.module.StepRecord;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.view.chart.PedometerViewToday;
import gz.calrovia.weidong.utils.DateUtils;
import gz.calrovia.weidong.utils.UnitUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StepItemActivity extends BaseActivity {

	private TextView stepValueView;
	private TextView distanceView;
	private TextView caloriesView;
    private TextView targetFinishView;
	private float distance;
	private float calories;

	private Date measureDate;
	/**
	 * Holds one value per hour of the day (index 0 to 23): the step increase reported in that
	 * hour.
	 */
	private float[] hourlySteps;

	/**
	 * Only a STEP_STATE extra equal to this value makes the target-finish view visible, and only
	 * when BuildFlags.ENABLED is false.
	 */
	private static String normalStepState = "1";
	private String stepState;
	private PedometerViewToday chartView;
	private LinearLayout chartContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCenterView(R.layout.step_item);
		Intent intent = getIntent();
		String dateStr = intent.getStringExtra("MEASUREMENT_DATE");
		stepState = (String) intent.getStringExtra("STEP_STATE");
		// The date string is parsed with the same date-time format that loadHourlySteps uses for
		// record measurement times.
		measureDate = DateUtils2.parseDate(DateUtils2.getDateTimeFormat(), dateStr);
		chartView = (PedometerViewToday) findViewById(R.id.view_step_item_chart);
		stepValueView = (TextView) findViewById(R.id.tv_step_value);
		distanceView = (TextView) findViewById(R.id.tv_distance);
		caloriesView = (TextView) findViewById(R.id.tv_calories);
        targetFinishView = (TextView) findViewById(R.id.tv_step_target_finish);
        chartContainer = (LinearLayout) findViewById(R.id.step_item_layout);
		TextView unit = (TextView)findViewById(R.id.tv_unit);
		// The unit label is chosen here once; loadLatestRecord makes the same unit check when it
		// decides whether to convert the distance to miles.
		if(UnitUtil.Unit.INTERNATION == UnitUtil.getUnit()){
			unit.setText(R.string.step_detail_unit_km);
		}
		else{
			unit.setText(R.string.step_detail_unit_mi);
		}
		setHeader_Title(DateUtils.formatDateOrToday(measureDate, StepItemActivity.this));
        String userId = LogicServices.getInstance().getUserManager().getLoginUserId() + "";
        // loadLatestRecord returns at once and fills the views later. loadHourlySteps runs
        // synchronously and updates the chart before its height is set below.
        loadLatestRecord(measureDate, userId);
        loadHourlySteps(measureDate, userId);

		// For example, a 2000 px screen gives 800 px. At a density where 50 dp is 150 px, the
		// chart is then 650 px high.
		int screenHeight = (int) ((float) DisplayUtils.getScreenHeight(this) * 0.4);
		int chartHeight = screenHeight - DisplayUtils.dp2px(this, 50.0F);
		ViewGroup.LayoutParams params = chartView.getLayoutParams();
		params.height = chartHeight;
		chartView.setLayoutParams(params);
	}
	
	@Override
	protected void initHeader() {
		setHeaderBackground(R.color.step_no_data_bg_color);
		setHeader_LeftImage(R.mipmap.btn_back);
		setHeader_RightImage(R.mipmap.img_share);
        setHeader_RightClickListener(shareClickListener);

		setHeader_LeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

    View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
	        // The click is reported as an event before the share is attempted.
	        LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(mContext,true,true,"step_share_click",null,null,null,null);
			shareChart();
        }
    };
    private void shareChart() {
        // A zero width or height means the container has not been laid out yet, so there is
        // nothing to capture and the click does nothing.
        if ((chartContainer == null) || (chartContainer.getWidth() == 0)
                || chartContainer.getHeight() == 0) {
            return;
        }
        if(measureDate==null)
        {
            return;
        }
        if (BuildFlags.ENABLED) {
            ShareManager.resolveINationalShareView(this,0, chartContainer, measureDate.getTime(), 0, 0, (BaseActivity)mContext);
        } else {
            ShareManager.showShareDialog(this, chartContainer, measureDate.getTime(), this);
        }
    }

	private void loadHourlySteps(Date date, String userId) {
		String userNo = LogicServices.getInstance().getUserManager().getLoginUserId() + "";
		List<StepRecord> records = LogicServices.getInstance().getStepManager().getStepRecordByHour(date, userNo);
		ArrayList<XLabel> labels = new ArrayList<XLabel>();
		hourlySteps = new float[24];
		for (int i = 0; i < 24; i++) {
			hourlySteps[i] = 0;
			labels.add(new XLabel(String.format("%02d:00", i), true));
		}
		int max = 0;// 步数最大值
		int increase = 0;// 每小时增加的步数
		int lastStep = 0;// 上一小时记录的步数
		int hourIndex = 0;
		Date recordDate;
		// Record step counts are cumulative, and each hour gets the difference from the previous
		// record. For example, 500 at 08:xx and then 1200 at 09:xx give hour 8 = 500 and hour 9 =
		// 700. A later record in the same hour overwrites the earlier one's slot. A drop in the
		// count stores a negative value.
		for (int i = 0; i < records.size(); i++) {
			StepRecord record = records.get(i);
			String measurementTime = record.getMeasurementTime();
			recordDate = DateUtils2.parseDate(DateUtils2.getDateTimeFormat(), measurementTime);
			hourIndex = Integer.parseInt(DateUtils2.formatDate(DateUtils2.getHourFormat(), recordDate));

			increase = record.getStep() - lastStep;
			hourlySteps[hourIndex] = increase;
			if (increase > max) {
				max = increase;
			}
			lastStep = record.getStep();
			if (increase > 0) {
				labels.get(hourIndex).setShown(true);
			}
		}

		// With no records, the chart is left as it was.
		if (records.size() != 0) {
			// 向上取整到百位
			if(max%100!=0)
			{
				// Rounds the axis maximum up to the next hundred. For example, 1234 becomes 1200 +
				// 100 = 1300, while 1200 and 0 stay unchanged.
				max=max/100*100+100;
			}
			chartView.updateData(labels, hourlySteps, 0.0F, max);
		}
	}

	private void loadLatestRecord(Date date, String userId) {

		Log.i("initLatestData", "userId=" + userId + ",,measureDate=" + date);
		LogicServices.getInstance().getStepManager().getWorkThread().post(new Runnable() {

			@Override
			public void run() {
				// The database query runs on the work thread. The views are then updated through
				// runOnUiThread, because they may only be touched on the UI thread.
				final StepRecord dbrecord = DataService.getInstance().getStepRecordDBManager().getLatestStepRecord(userId, date);

				StepItemActivity.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
                        // When no record exists for the day, the views keep their layout defaults.
                        if (dbrecord != null) {
                            distance = dbrecord.getDistance();// 单位为米
                            calories = dbrecord.getCalories();

                            if (BuildFlags.ENABLED) {
                                targetFinishView.setVisibility(View.GONE);
                            } else {
                                if (stepState != null) {
                                    if (stepState.equals(normalStepState)) {
                                        targetFinishView.setVisibility(View.VISIBLE);
                                    } else {
                                        targetFinishView.setVisibility(View.GONE);
                                    }
                                } else {
                                    targetFinishView.setVisibility(View.GONE);
                                }
                            }

                            int step = dbrecord.getStep();
                            // A low steps-per-distance ratio means the distance is in metres, so
                            // it is divided by 1000. For example, 8000 steps over 6000 gives a
                            // ratio of 1.33, so the distance becomes 6. A distance of 5.2 gives a
                            // ratio of about 1538 and is left as is.
                            if (distance > 0 && (step / distance) < 100) {
                                distance = distance / 1000;// 米转换为公里
                            }
                            stepValueView.setText(StringFormatter.formatStep(step) + " ");
                            // A zero value is shown as a literal "0" instead of being formatted.
                            // The trailing space separates the number from the unit label.
                            if (distance == 0) {
                                distanceView.setText("0 ");
                            } else {
                                if (UnitUtil.Unit.INTERNATION == UnitUtil.getUnit()) {
                                    distanceView.setText(StringFormatter.formatDistance(distance) + " ");
                                } else
                                    distanceView.setText(StringFormatter.formatDistance(UnitUtil.kmToMile(distance)) + " ");
                            }
                            if (calories == 0) {
                                caloriesView.setText("0 ");
                            } else {
                                caloriesView.setText(StringFormatter.formatCalories(calories) + " ");
                            }
                        }
					}
				});
			}
		});
	
		
	}
}
