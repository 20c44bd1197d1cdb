/*
 * Keeps per-minute running calorie samples from a Bluetooth device in the local database, pushes
 * pending rows to the server, pulls rows back, and rebuilds one minute-by-minute calorie series
 * for a sport item. Database work and request building run as tasks on one HandlerThread, so they
 * execute one at a time in the order they were posted; sport-item query results are handed to
 * mLogicManagerHandler. Uploads share isUploading and idList between uploadRunCaloriesToServer and
 * the response handlers: ids are captured when a batch is sent and deleted only after a success
 * response. Download sync positions live in three preference timestamps that syncFromServer reads
 * and processSuccessResponse writes.
 */
package gz.calrovia.weidong.logic.sportitem.manager;

import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;

import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.commonlogic.logicmanager.Delegate;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;
import com.calrovia.component.devicemanager.bean.datareceive.RunningCalorieData;
import com.calrovia.util.DateUtils2;
import com.calrovia.util.StringUtils;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.sportitem.listener.RunCaloriesListener;
import gz.calrovia.weidong.logic.sportitem.listener.RunCaloriesQueryListener;
import gz.calrovia.weidong.logic.sportitem.database.module.RunCalories;
import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;
import gz.calrovia.weidong.logic.sportitem.protocol.SyncRunCaloriesFromServerRequest;
import gz.calrovia.weidong.logic.sportitem.protocol.SyncRunCaloriesFromServerResponse;
import gz.calrovia.weidong.logic.sportitem.protocol.SyncRunCaloriesToServerRequest;
import gz.calrovia.weidong.logic.sportitem.protocol.SyncRunCaloriesToServerResponse;
import gz.calrovia.weidong.utils.DateUtils;
import gz.calrovia.weidong.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 运动卡路里管理类
 */
public class RunCaloriesManager extends BaseAppLogicManager {

	/**
	 * True from the moment an upload batch is sent until its success or failure response is
	 * handled; while it is set, further upload tasks return without sending, so one batch is in
	 * flight at a time.
	 */
	private boolean isUploading;// 同步状态标志

	/**
	 * Ids of the rows in the batch currently being uploaded; on success exactly these rows are
	 * deleted, so rows inserted after the batch was built stay queued.
	 */
	private ArrayList<String> idList = new ArrayList<String>();// id list for delete
														// in db

	private Handler threadHandler;// 多线程处理
	/**
	 * m1000 * m60 = 60000 ms, the length of one sample slot: a millisecond difference divided by
	 * it gives whole minutes.
	 */
	public static final int m1000 = 1000;
	public static final int m60 = 60;
	public static final String RUN_CALORIES_HISTORY = "RUN_CALORIES_HISTORY"; // 历史数据时间戳
	public static final String RUN_CALORIES_NEW = "RUN_CALORIES_NEW"; // 最新数据时间戳
	public static final String RUN_CALORIES_FIRST = "RUN_CALORIES_FIRST"; // 同步返回的firstTs

	/**
	 * The HandlerThread is started before its Looper is taken, because getLooper() needs a started
	 * thread to return a usable looper.
	 */
	public RunCaloriesManager() {
		// start a thread
		HandlerThread thread = new HandlerThread(
				RunCaloriesManager.class.getName());
		thread.start();

		threadHandler = new Handler(thread.getLooper());
	}

	public Handler getWorkThread() {
		return threadHandler;
	}

	/**
	 * 同步运动卡路里到服务器
	 */
	public void uploadRunCaloriesToServer() {
		// 检查是否有库数据，有则上传，成功后删除对应记录
		getWorkThread().post(new Runnable() {

			@Override
			public void run() {

				// Runs on the worker thread, so the query and the isUploading check do not
				// interleave with receiveBleData inserts or the post-success deletion, which use
				// the same thread.
				long userId = CalroviaApplication.getLoginUserId();

				List<RunCalories> runCalories = DataService.getInstance()
						.getRunCaloriesDbManager().queryByUser(userId);
				if (runCalories.size() > 0) {
					// A batch is already in flight; the rows read here stay in the table and are
					// picked up by the re-run that follows a successful response.
					if (isUploading) {
						return;
					}

					// get id list
					idList.clear();
					if (runCalories.size() > 0) {
						for (RunCalories item : runCalories) {
							idList.add(item.getId());
						}
					}

					// send request
					SyncRunCaloriesToServerRequest request = new SyncRunCaloriesToServerRequest(
							runCalories);
					// The flag is set before sending, so any upload task queued after this one
					// skips until the response arrives.
					isUploading = true;

					sendRequest(request);
				}
			}
		});
	}

	/**
	 * 根据startTime，quantity，timeUnit返回期结束时间
	 * 
	 * @param runCalories
	 * @return
	 */
	public String getRunCaloriesEndTime(RunCalories runCalories) {
		// A stored end time wins; otherwise the end is derived from the start plus timeUnit *
		// quantity seconds.
		if (runCalories.getEndTime() != null)
			return runCalories.getEndTime();

		Date startDate = DateUtils2.parse(DateUtils2.getDefaultFormat(),
				runCalories.getStartTime());
		Calendar c = Calendar.getInstance();
		c.setTime(startDate);

		// 计算结束时间
		int timeUnit = runCalories.getTimeUnit();
		int quantity = runCalories.getQuantity();
		int amount = timeUnit * quantity;

		// 抵消秒偏移
		c.set(Calendar.SECOND, 0);
		// Seconds are zeroed and one second subtracted so the end is the last second of the final
		// slot: start 10:00:30, timeUnit 60 and quantity 5 give amount 300 and an end of 10:04:59.
		c.add(Calendar.SECOND, amount - 1);

		return DateUtils2.format(c.getTime());
	}

	/**
	 * 获取 最大/最小卡路里
	 * 
	 * @param calories
	 * @return
	 */
	public float[] getMaxCalories(RunCalories calories) {
		float[] minMax = new float[2];
		// Sorting a clone leaves the caller's caloriesList order intact; index 0 is then the
		// minimum and the last index the maximum, e.g. [3, 1, 2] gives {1, 3}.
		float[] sorted = calories.getCaloriesList().clone();
		Arrays.sort(sorted);
		// Assumes at least one value; with an empty list, sorted[0] throws.
		minMax[0] = sorted[0];
		minMax[1] = sorted[sorted.length - 1];
		return minMax;
	}

	/**
	 * 获取总卡路里
	 * 
	 * @param runCalories
	 * @return
	 */
	public String getTotalCalories(RunCalories runCalories) {
		float[] caloriesList = runCalories.getCaloriesList();
		float totalCalorie = 0;
		// Plain sum of every sample, e.g. 1.2 + 3.4 = 4.6, which is then turned into a string by
		// StringUtils.formatRounded; an empty list sums to 0.
		for (int i = 0; i < caloriesList.length; i++) {
			totalCalorie += caloriesList[i];
		}
		return StringUtils.formatRounded(1, totalCalorie);
	}

	/**
	 * 收到蓝牙数据存入数据库并上传服务器
	 * 
	 * @param runningData
	 */
	public void receiveBleData(final RunningCalorieData runningData) {
		// save data
		getWorkThread().post(new Runnable() {

			@Override
			public void run() {
				StringBuilder builder = new StringBuilder();
				List<Float> calories = runningData.getCalorieList();
				// Joins the samples with commas and no trailing separator, so three values produce
				// two commas.
				for (int i = 0; i < calories.size(); i++) {
					builder.append(StringUtils.formatDecimal(1, calories.get(i)));

					// if not last item,add "," to end.
					if (i + 1 != calories.size()) {
						builder.append(",");
					}
				}

				RunCalories runCalories = new RunCalories();
				runCalories.setId(StringUtils.generateUuid()); // id
				runCalories
						.setUserId(CalroviaApplication.getLoginUserIdString()); // user
																					// id
				runCalories.setDeviceId(runningData.getDeviceId());
				runCalories.setQuantity(runningData.getCurrentCount()); // quantity
				runCalories.setCalories(builder.toString()); // calories.
				runCalories.setIsUpload(0);

				runCalories.setTimeUnit(runningData.getUtcoffset());
				// created time
				String createTime = DateUtils2.format(new Date());
				runCalories.setCreated(createTime);

				// storage start time
				long recordTime = runningData.getMeasurementTime();
				String startTime = DateUtils2.format(DateUtils2.secondsToDate(recordTime));
				runCalories.setStartTime(startTime);

				// Inserting first and then calling uploadRunCaloriesToServer, which posts a new
				// task behind this one, ensures the upload query sees the new row.
				DataService.getInstance().getRunCaloriesDbManager()
						.insert(runCalories);

				// upload.
				uploadRunCaloriesToServer();
			}
		});
	}

	/**
	 * 根据运动项目获取运动卡路里，查询在子线程执行，结果通过mLogicManagerHandler回调
	 * 
	 * @param sportItem
	 * @param listener
	 */
	public void getRunCaloriesBySportItem(final SportItem sportItem,
			final RunCaloriesListener listener) {
		// Without both a sport item and a listener, nothing is queued and no callback happens.
		if (sportItem == null || listener == null)
			return;

		getWorkThread().post(new Runnable() {

			@Override
			public void run() {
				final List<RunCalories> runCaloriesList = DataService
						.getInstance()
						.getRunCaloriesDbManager()
						.queryByRange(sportItem.getStartTime(),
								sportItem.getEndTime(),
								sportItem.getDeviceId(),
								CalroviaApplication.getLoginUserId());
				if (runCaloriesList.size() > 0) {
					long startMillis = DateUtils2.parseMillis(
							DateUtils.getMinuteFormat(),
							sportItem.getStartTime());
					long endMillis = DateUtils2.parseMillis(
							DateUtils.getMinuteFormat(),
							sportItem.getEndTime());

					boolean changedTime = false;

					long changeStartMillis = 0;
					long changeEndMillis = 0;

					String startTime = null;
					String endTime = null;

					if (sportItem == null) {

					} else if (sportItem.getChangeStartTime() != null
							&& sportItem.getChangeStartTime() > 0
							&& sportItem.getChangeEndTime() != null
							&& sportItem.getChangeEndTime() > 0) {
						// changeStartMillis and changeEndMillis are still 0 at this point, so this
						// case is taken only when both sport item times parse to 0, which leaves
						// the output times null.
						if (startMillis == 0 && endMillis == 0
								&& changeStartMillis == 0
								&& changeEndMillis == 0) {
							startTime = null;
							endTime = null;
						} else {
							// Edited times arrive as timestamps; they are formatted and parsed
							// back with the minute format so they sit on the same minute grid as
							// startMillis and endMillis.
							changedTime = true;
							startTime = DateUtils2.toTimeString(sportItem
									.getChangeStartTime());
							endTime = DateUtils2.toTimeString(sportItem
									.getChangeEndTime());
							changeStartMillis = DateUtils2.parseMillis(
									DateUtils.getMinuteFormat(), startTime);
							changeEndMillis = DateUtils2.parseMillis(
									DateUtils.getMinuteFormat(), endTime);
						}

					} else {
						startTime = sportItem.getStartTime();
						endTime = sportItem.getEndTime();
					}

					final RunCalories runCalories = new RunCalories();
					runCalories.setUserId(sportItem.getUserId());
					runCalories.setDeviceId(sportItem.getDeviceId());

					// One slot per minute, with both ends included: 10:00 to 10:04 is 240000 ms,
					// or 4 minutes, so there are 5 slots.
					int quantity = (int) ((endMillis - startMillis) / (m1000 * m60)) + 1;
					runCalories.setQuantity(quantity);

					// Slots that no row covers remain 0; where rows overlap, a row later in the
					// list overwrites earlier values, and the result's timeUnit ends up as the
					// last row's.
					float[] datas = new float[quantity];
					for (RunCalories item : runCaloriesList) {
						runCalories.setTimeUnit(item.getTimeUnit());
						float[] caloriesList = item.getCaloriesList();
						long itemStat = DateUtils2.parseMillis(
								DateUtils.getMinuteFormat(),
								item.getStartTime());
						// The row's offset in minutes from the series start: a row starting at
						// 09:58 with four values gets start -2, so its first two values are
						// skipped and the last two fill slots 0 and 1; values past the final slot
						// are dropped.
						int start = (int) ((itemStat - startMillis) / (m1000 * m60));
						int end = caloriesList.length;
						for (int i = 0; i < end; i++) {
							int tempPos = i + start;
							if (tempPos >= quantity)
								break;
							if ((tempPos) < 0)
								continue;
							datas[tempPos] = caloriesList[i];
						}
					}

					// For edited times the series is cut to the changed window, removing the slots
					// before changeStartMillis and after changeEndMillis.
					if (changedTime) {
						int heightStart = (int) ((changeStartMillis - startMillis) / (m1000 * m60));

						ArrayList<Float> heightsStart = new ArrayList<Float>();
						for (int i = 0; i < datas.length; i++) {
							if (i >= heightStart) {
								heightsStart.add(datas[i]);
							}
						}

						int heightEnd = (int) ((endMillis - changeEndMillis) / (m1000 * m60));
						// Example: 10:00 to 10:09 gives 10 slots; a change to 10:02–10:07 drops 2
						// at the front, leaving 8. heightEnd is then 2 and calculateEnd is 8-2-1 =
						// 5, so indices 0..5 remain: six slots covering 10:02 to 10:07.
						int calculateEnd = heightsStart.size() - heightEnd - 1;
						ArrayList<Float> heightsEnd = new ArrayList<Float>();
						for (int i = 0; i < heightsStart.size(); i++) {
							if (i <= calculateEnd) {
								heightsEnd.add(heightsStart.get(i));
							}
						}

						datas = new float[heightsEnd.size()];
						for (int i = 0; i < heightsEnd.size(); i++) {
							datas[i] = heightsEnd.get(i);
						}

						runCalories.setStartTime(startTime);
						runCalories.setEndTime(endTime);
					}

					// If trimming left no slots, the task ends at the length check below and the
					// listener is not called.
					runCalories.setStartTime(startTime);
					runCalories.setEndTime(endTime);

					// set calorirs string.
					if (datas.length < 1)
						return;
					// Each value is followed by a comma and the final comma is removed afterwards,
					// giving the same comma-joined form that receiveBleData stores.
					StringBuilder builder = new StringBuilder();
					for (int i = 0; i < datas.length; i++) {
						builder.append(StringUtils.formatDecimal(1, datas[i]));
						builder.append(","); // split data
					}
					builder.deleteCharAt(builder.length() - 1);

					runCalories.setCalories(builder.toString());
					// set floats.
					runCalories.setFloats(datas);

					// The finished series reaches the listener through mLogicManagerHandler.
					mLogicManagerHandler.post(new Runnable() {

						@Override
						public void run() {
							listener.onRunCaloriesLoaded(runCalories);
						}
					});
				} else {
					// No rows: null is reported straight from the worker thread, not through
					// mLogicManagerHandler.
					listener.onRunCaloriesLoaded(null);
				}
			}
		});
	}

	/**
	 * 根据运动项目获取运动卡路里
	 * 
	 * 按照开始时间和结束时间过滤，并按时间补充0
	 * 
	 * 
	 * @param sportItem
	 * @param listener
	 */
	public void getRunCaloriesBySportItemForEditTime(final SportItem sportItem,
			final RunCaloriesListener listener) {
		if (sportItem == null || listener == null)
			return;

		getWorkThread().post(new Runnable() {

			@Override
			public void run() {
				final List<RunCalories> runCaloriesList = DataService
						.getInstance()
						.getRunCaloriesDbManager()
						.queryByRange(sportItem.getStartTime(),
								sportItem.getEndTime(),
								sportItem.getDeviceId(),
								CalroviaApplication.getLoginUserId());
				// Fills slots the same way as getRunCaloriesBySportItem, but parses times with the
				// default format and does no trimming; the result keeps the sport item's own start
				// and end.
				if (runCaloriesList.size() > 0) {
					final RunCalories runCalories = new RunCalories();
					runCalories.setUserId(sportItem.getUserId());
					runCalories.setDeviceId(sportItem.getDeviceId());
					runCalories.setEndTime(sportItem.getEndTime());
					Calendar startCalendar = Calendar.getInstance();
					startCalendar.setTime(DateUtils2.parse(
							DateUtils2.getDefaultFormat(),
							sportItem.getStartTime()));
					// Zeroing seconds on both bounds counts minute boundaries: 10:00:45 to
					// 10:04:10 gives 5 slots, whereas the raw 3 min 25 s difference would truncate
					// to 3 and give 4.
					startCalendar.set(Calendar.SECOND, 0);
					long startTime = startCalendar.getTime().getTime();

					Calendar endCalendar = Calendar.getInstance();
					endCalendar.setTime(DateUtils2.parse(
							DateUtils2.getDefaultFormat(),
							sportItem.getEndTime()));
					endCalendar.set(Calendar.SECOND, 0);
					long endTime = endCalendar.getTime().getTime();

					int quantity = (int) ((endTime - startTime) / (m1000 * m60)) + 1;
					runCalories.setQuantity(quantity);
					runCalories.setStartTime(sportItem.getStartTime());

					float[] datas = new float[quantity];
					for (RunCalories item : runCaloriesList) {
						runCalories.setTimeUnit(item.getTimeUnit());
						float[] caloriesList = item.getCaloriesList();
						String itemStartTimeString = item.getStartTime();
						Date itemStartDate = DateUtils2.parse(
								DateUtils2.getDefaultFormat(),
								itemStartTimeString);
						Calendar itemStartCalendar = Calendar.getInstance();
						itemStartCalendar.setTime(itemStartDate);
						itemStartCalendar.set(Calendar.SECOND, 0);

						long itemStartTime = itemStartCalendar.getTime()
								.getTime();
						int start = (int) ((itemStartTime - startTime) / (m1000 * m60));
						int end = caloriesList.length;
						for (int i = 0; i < end; i++) {
							int tempPos = i + start;
							if (tempPos >= quantity)
								break;
							if ((tempPos) < 0)
								continue;
							datas[tempPos] = caloriesList[i];
						}
					}

					// set calorirs string.
					StringBuilder builder = new StringBuilder();
					for (int i = 0; i < datas.length; i++) {
						builder.append(StringUtils.formatDecimal(1, datas[i]));
						builder.append(","); // split data
					}
					// Drops the trailing comma; datas has quantity entries, so the builder is
					// non-empty whenever the end is not before the start.
					builder.deleteCharAt(builder.length() - 1);

					runCalories.setCalories(builder.toString());
					// set floats.
					runCalories.setFloats(datas);

					mLogicManagerHandler.post(new Runnable() {

						@Override
						public void run() {
							listener.onRunCaloriesLoaded(runCalories);
						}
					});
				} else {
					listener.onRunCaloriesLoaded(null);
				}
			}
		});

	}

	/**
	 * 根据syncType从服务器同步运动卡路里
	 * 
	 * @param syncType
	 *            1为新数据，其他为历史数据
	 * @param listener
	 */
	public void syncFromServer(int syncType, RunCaloriesQueryListener listener) {
		// A new-data sync sends status 1 with the saved newest timestamp once one exists; before
		// that (the getter clamps to 0) it sends status 0 with ts 0.
		if (syncType == 1) {// 最新
			if (getNewTs() <= 0) {
				sendSyncFromRequest(0, getNewTs(), listener);
			} else {
				sendSyncFromRequest(1, getNewTs(), listener);
			}
		} else {
			if (getHistoryTs() > 0) {
				// A history sync stops once the saved first timestamp is at or after the history
				// cursor: the listener gets an empty list and no request is made. With no history
				// cursor yet, a status 0 request with ts 0 is sent.
				if (getFirstTs() >= getHistoryTs()) {
					if (listener != null)
						listener.onRunCaloriesListLoaded(new ArrayList<RunCalories>());
				} else {
					sendSyncFromRequest(0, getHistoryTs(), listener);
				}
			} else {
				sendSyncFromRequest(0, getHistoryTs(), listener);
			}
		}
	}

	/**
	 * send request to server for sync Run Calories
	 * 
	 * @param status
	 *            0 or 1, also used as request tag
	 * @param ts
	 *            sync timestamp
	 * @param listener
	 */
	private void sendSyncFromRequest(int status, long ts,
			RunCaloriesQueryListener listener) {
		SyncRunCaloriesFromServerRequest request = new SyncRunCaloriesFromServerRequest(
				status, ts, CalroviaApplication.getLoginUserId());
		// The status doubles as the request tag, so processSuccessResponse can tell which cursor
		// to advance.
		sendRequest(request, listener, status + "");
	}

	@Override
	protected void processSuccessResponse(ProtocolResponse response,
			final Delegate delegate, String requestTag, Intent caller) {
		super.processSuccessResponse(response, delegate, requestTag, caller);
		if (response.getmRequest() instanceof SyncRunCaloriesFromServerRequest) {
			final SyncRunCaloriesFromServerResponse syncResponse = (SyncRunCaloriesFromServerResponse) response;

			// save ts
			RunCaloriesQueryListener listener = null;
			if (delegate != null)
				listener = (RunCaloriesQueryListener) delegate;

			// Tags come from sendSyncFromRequest, which this class calls with 0 or 1; tag 1
			// advances the newest cursor, and any other tag advances the history cursor.
			int tag = Integer.parseInt(requestTag);
			if (tag == 1) {// 最新数据
				saveFirstTs(syncResponse.firstTs);
				saveNewTs(syncResponse.ts);
			} else {// 历史数据
				// A status-0 response also seeds the newest cursor when none is saved, so a later
				// new-data sync continues from there with status 1.
				if (getNewTs()<=0) saveNewTs(syncResponse.ts);
				saveFirstTs(syncResponse.firstTs);
				saveHistoryTs(syncResponse.ts);
			}

			// Non-empty results are saved on the worker thread before the listener is called from
			// that same thread; an empty list is passed on at once from the current thread.
			if (syncResponse.caloriesList.size() > 0) {
				final RunCaloriesQueryListener finalListener = listener;
				// save data
				getWorkThread().post(new Runnable() {
					@Override
					public void run() {
						DataService
								.getInstance()
								.getRunCaloriesDbManager()
								.saveAll(syncResponse.caloriesList);

						if (finalListener != null)
							finalListener
									.onRunCaloriesListLoaded(syncResponse.caloriesList);
					}
				});
			} else {
				if (listener != null)
					listener.onRunCaloriesListLoaded(syncResponse.caloriesList);
			}

		} else if (response.getmRequest() instanceof SyncRunCaloriesToServerRequest) {
			SyncRunCaloriesToServerResponse syncResponse = (SyncRunCaloriesToServerResponse) response;

			// Deletes only the ids captured when this batch was sent, then clears the flag and
			// re-runs the upload, so rows inserted in the meantime go out as the next batch.
			getWorkThread().post(new Runnable() {

				@Override
				public void run() {
					// delete existed data
					for (int i = 0; i < idList.size(); i++) {
						DataService.getInstance().getRunCaloriesDbManager()
								.deleteById(idList.get(i));
					}

					idList.clear();
					isUploading = false;

					uploadRunCaloriesToServer();
				}
			});
		}
	}

	@Override
	protected void processFailResponse(ProtocolResponse response,
			Delegate delegate, String requestTag, Intent caller) {
		super.processFailResponse(response, delegate, requestTag, caller);
		if (response.getmRequest() instanceof SyncRunCaloriesFromServerRequest) {
			// The delegate given to sendSyncFromRequest is the query listener; it receives the
			// server's error message and code.
			if (delegate != null) {
				RunCaloriesQueryListener listener = (RunCaloriesQueryListener) delegate;
				listener.onRunCaloriesQueried(response.getErrorMsg(),
						response.getErrorCode());
			}
		} else if (response.getmRequest() instanceof SyncRunCaloriesToServerRequest) {
			// clear upload state
			idList.clear();
			// Nothing was deleted, so the rows stay in the table and are sent again on the next
			// upload call.
			isUploading = false;
		}
	}

	/**
	 * 获取运动卡路里历史数据tag
	 * 
	 * @return
	 */
	public long getHistoryTs() {
		long ts = PreferenceUtils.getLong(RUN_CALORIES_HISTORY, 0);
		// A missing key reads as 0 and a negative stored value is clamped to 0, so callers only
		// need to compare against 0; the other two getters work the same way.
		return ts >= 0 ? ts : 0;
	}

	/**
	 * 获取运动卡路里新数据tag
	 * 
	 * @return
	 */
	public long getNewTs() {
		long ts = PreferenceUtils.getLong(RUN_CALORIES_NEW, 0);
		return ts >= 0 ? ts : 0;
	}

	/**
	 * 获取运动卡路里第一条同步数据tag
	 * 
	 * @return
	 */
	public long getFirstTs() {
		long ts = PreferenceUtils.getLong(RUN_CALORIES_FIRST, 0);
		return ts >= 0 ? ts : 0;
	}

	/**
	 * 保存运动卡路里历史数据tag
	 * 
	 * @param data
	 */
	public void saveHistoryTs(long data) {
		PreferenceUtils.putLong(RUN_CALORIES_HISTORY, data);
	}

	/**
	 * 保存运动卡路里新数据tag
	 * 
	 * @param data
	 */
	public void saveNewTs(long data) {
		PreferenceUtils.putLong(RUN_CALORIES_NEW, data);
	}

	/**
	 * 保存运动卡路里第一条记录tag
	 * 
	 * @param data
	 */
	public void saveFirstTs(long data) {
		PreferenceUtils.putLong(RUN_CALORIES_FIRST, data);
	}
}
