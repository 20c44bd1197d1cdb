/*
 * Parses the runTraceList array of a trace-list reply into at most one RunState and a flat list of
 * GPSDetail points. Each array entry is first copied into a TraceNetModule, and entries equal to
 * one already collected are skipped. Each collected trace's comma-separated latitude, longitude,
 * elevation, distance and time-offset strings are then split and walked index by index into
 * GPSDetail objects. Each point's time is the trace's start time plus its offset. Both result
 * lists are cleared at the start of a parse, and a JSONException stops parsing and leaves whatever
 * was added before it.
 */
package gz.calrovia.weidong.logic.track.protocol;

import android.text.TextUtils;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.track.database.module.GPSDetail;
import gz.calrovia.weidong.logic.track.database.module.RunState;
import gz.calrovia.weidong.logic.track.database.module.TraceNetModule;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取轨迹列表返回
 */
public class GetRunTraceListResponse extends BaseBusinessLogicResponse {
    /**
     * 返回的运动数据
     */
    private List<RunState> mRunStates = new ArrayList<>();

    public List<RunState> getRunStates() {
        return mRunStates;
    }

    public List<GPSDetail> getGPSDetails() {
        return mGPSDetails;
    }

    /**
     * 返回的轨迹数据
     */
    private List<GPSDetail> mGPSDetails = new ArrayList<>();

    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {
        if (jsonObject != null) {
            // Clearing first keeps a repeated parse on the same response from appending to earlier
            // results.
            mRunStates.clear();
            mGPSDetails.clear();
            List<TraceNetModule> list = new ArrayList<>();
            JSONArray JSONArray = null;
            try {
                JSONArray = jsonObject.getJSONArray("runTraceList");
                long userId = CalroviaApplication.getLoginUserId();
                for (int i = 0; i < JSONArray.length(); i++) {
                    JSONObject json = JSONArray.getJSONObject(i);
                    TraceNetModule traceNetModule = new TraceNetModule();
                    // Each entry overwrites userId, so every RunState built below carries the last
                    // entry's userId rather than the logged-in id read above.
                    userId = json.getInt("userId");
                    traceNetModule.setSportId(json.getString("sportId"));
                    traceNetModule.setLongitude(json.getString("longitude"));
                    traceNetModule.setLatitude(json.getString("latitude"));
                    traceNetModule.setDistance(json.getString("distance"));
                    traceNetModule.setElevation(json.getString("elevation"));
                    traceNetModule.setStartTime(json.getString("startTime"));
                    traceNetModule.setDiffTime(json.getString("diffTime"));
                    traceNetModule.setCurrentIndex(json.getInt("currentIndex"));
                    traceNetModule.setStopTime(json.getString("stopTime"));
                    // Duplicates are judged by TraceNetModule.equals, so repeated entries in the
                    // reply yield one trace.
                    if (!list.contains(traceNetModule)){
                        list.add(traceNetModule);
                    }
                }

                for (int i = 0; i < list.size(); i++) {
                    TraceNetModule traceNetModule = list.get(i);
                    //运动数据
                    RunState runState = new RunState();
                    runState.setUserId(userId);
                    runState.setIsUpload(true);
                    runState.setStartTime(traceNetModule.getStartTime());
                    runState.setEndTime(traceNetModule.getStopTime());
                    runState.setSportId(traceNetModule.getSportId());
                    //只需要一条记录
                    if (mRunStates.size()==0){
                        // Only the first trace's RunState is kept, yet each later RunState is
                        // still built to supply that trace's start time, and all of its points are
                        // still added.
                        mRunStates.add(runState);
                    }
                    // The latitude string is split without a limit, which drops trailing empty
                    // fields, while the other strings use -1 to keep them; for example "1,2,"
                    // gives two latitudes but three longitudes. The loop runs over the latitude
                    // count and reads the other arrays at the same index.
                    String[] latitudes = traceNetModule.getLatitude().split(",");
                    String[] longitudes = traceNetModule.getLongitude().split(",", -1);
                    String[] elevations = traceNetModule.getElevation().split(",", -1);
                    String[] distances = traceNetModule.getDistance().split(",", -1);
                    String[] diffTimes = traceNetModule.getDiffTime().split(",", -1);
                    int size = latitudes.length;
                    // Base time for every point of this trace, taken as the first value of
                    // getStartTimeLong on the RunState filled from this trace's startTime just
                    // above.
                    long startTime = runState.getStartTimeLong().get(0);
                    for (int j = 0; j < size; j++) {
                        //轨迹数据的处理
                        GPSDetail gps = new GPSDetail();
                        // Empty slots are skipped, which leaves that GPSDetail field unset.
                        if (!TextUtils.isEmpty(distances[j])) {
                            gps.setDistance(Float.parseFloat(distances[j]));
                        }
                        if (!TextUtils.isEmpty(longitudes[j])) {
                            gps.setLongitude(Double.parseDouble(longitudes[j]));
                        }
                        if (!TextUtils.isEmpty(latitudes[j])) {
                            gps.setLatitude(Double.parseDouble(latitudes[j]));
                        }
                        gps.setSportId(traceNetModule.getSportId());
                        if (!TextUtils.isEmpty(diffTimes[j])) {
                            // The offset is added to the trace start: with a start of 1000 and
                            // diffTime "0,500,1200", the three points get times 1000, 1500 and
                            // 2200.
                            gps.setTime(Long.parseLong(diffTimes[j]) + startTime);
                        }
                        if (!TextUtils.isEmpty(elevations[j])) {
                            gps.setElevation(Float.valueOf(elevations[j]));
                        }
                        // A point is kept only when its time is non-null; a point whose diffTime
                        // slot was empty never had setTime called.
                        if (gps.getTime()!=null){
                            mGPSDetails.add(gps);
                        }
                    }
                }
            } catch (JSONException e) {
                // The error is only printed, so the caller sees a normal return with lists that
                // may be partly filled.
                e.printStackTrace();
            }
        }
    }
}
