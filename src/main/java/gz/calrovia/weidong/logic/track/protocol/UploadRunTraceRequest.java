/*
 * Builds a POST request that packs a list of traces into one JSON array under runTraceList, with
 * one object per TraceNetModule and the same user id in each.
 */
package gz.calrovia.weidong.logic.track.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;
import gz.calrovia.weidong.logic.track.database.module.TraceNetModule;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传轨迹数据
 */
public class UploadRunTraceRequest extends BaseAppRequest {
    public UploadRunTraceRequest(long userId, List<TraceNetModule> traceNetModules) {
        setmMethod(HTTP_POST);
        JSONArray jsonArray = new JSONArray();
        //接口一次可以添加多条轨迹数据进行上传

        for (int i = 0; i < traceNetModules.size(); i++) {
            TraceNetModule traceNetModule = traceNetModules.get(i);
            JSONObject jsonObject = new JSONObject();
            try {
                // Each object also gets a fixed dataSource of 2 and a created time from
                // System.currentTimeMillis at the moment the request is built, while the trace
                // fields are sent as stored.
                jsonObject.put("userId", userId);
                jsonObject.put("sportId", traceNetModule.getSportId());
                jsonObject.put("longitude", traceNetModule.getLongitude());
                jsonObject.put("latitude", traceNetModule.getLatitude());
                jsonObject.put("elevation", traceNetModule.getElevation());
                jsonObject.put("startTime", traceNetModule.getStartTime());
                jsonObject.put("diffTime", traceNetModule.getDiffTime());
                jsonObject.put("stopTime", traceNetModule.getStopTime());
                jsonObject.put("dataSource", 2);
                jsonObject.put("created", System.currentTimeMillis());
                jsonObject.put("distance", traceNetModule.getDistance());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // If a put fails, the partly filled object is still added to the array.
            jsonArray.put(jsonObject);
        }
        addValue("runTraceList", jsonArray);
    }
}
