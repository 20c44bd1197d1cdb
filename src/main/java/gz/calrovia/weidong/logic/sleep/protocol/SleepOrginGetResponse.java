/*
 * Parses the reply to a raw sleep data query. It turns the ts and firstTs fields into longs,
 * stores ts under a history or update preference key depending on which key matches
 * heartFileNamePrefix, and always stores firstTs. It then deserialises sleepOriginRecords with
 * Gson into the list that getList returns, so getList should be read only after parseJsonData has
 * run.
 */
package gz.calrovia.weidong.logic.sleep.protocol;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.util.JsonFieldReader;
import com.calrovia.util.PrefsUtils;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.common.LSConstant;
import gz.calrovia.weidong.logic.sleep.database.module.SleepOrigin;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SleepOrginGetResponse extends BaseBusinessLogicResponse{

    /**
     * Starts empty so getList returns an empty list, not null, when the reply has no records.
     */
    private List<SleepOrigin> list = new ArrayList();

    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {
        Gson gson = new Gson();
        String tsstr=JsonFieldReader.getString(jsonObject,"ts","0");
        String firstTsstr=JsonFieldReader.getString(jsonObject,"firstTs","0");


        //存储数据信息
        long ts;
        // Empty text is treated as 0; any other non-numeric text makes Long.valueOf throw
        // NumberFormatException.
        if ("".equals(tsstr)){
            ts=Long.valueOf("0");
        }else {
            ts=Long.valueOf(tsstr);
        }

        Context context = CalroviaApplication.getInstance().getApplicationContext();

        // Which keys receive ts depends on which of the two key getters currently equals
        // heartFileNamePrefix; if neither does, ts is not stored.
        if (LSConstant.heartFileNamePrefix.equals(LSConstant.getSleepOriginTsHistoryKey())){
            long historyTs = PrefsUtils.getLong(context, LSConstant.getSleepOriginTsHistoryKey(),0L);
            long updateTs = PrefsUtils.getLong(context,LSConstant.getSleepOriginTsUpdateKey(),0L);

            // When both stored timestamps are still 0, both keys are set to ts so they start
            // equal; otherwise only the history key moves.
            if (historyTs== updateTs &&  historyTs==0) {
                PrefsUtils.putLong(context, LSConstant.getSleepOriginTsHistoryKey(), ts);
                PrefsUtils.putLong(context,LSConstant.getSleepOriginTsUpdateKey(), ts);
                Log.i("tag", "原始数据返回tskey:"+LSConstant.getSleepOriginTsHistoryKey() + ",historyts:" + ts);
                Log.i("tag", "原始数据返回tskey:"+LSConstant.getSleepOriginTsUpdateKey() + ",updatets:" + ts);
            }else{
                PrefsUtils.putLong(context, LSConstant.getSleepOriginTsHistoryKey(), ts);
                Log.i("tag", "原始数据返回tskey:"+LSConstant.getSleepOriginTsHistoryKey() + ",historyts:" + ts);
            }
        }else if (LSConstant.heartFileNamePrefix.equals(LSConstant.getSleepOriginTsUpdateKey())) {
            PrefsUtils.putLong(context, LSConstant.getSleepOriginTsUpdateKey(), ts);
            Log.i("tag", "原始数据返回tskey:"+LSConstant.getSleepOriginTsUpdateKey() + ",updatets:" + ts);
        }

        long firstTs;
        if ("".equals(firstTsstr)){
            firstTs=Long.valueOf("0");
        }else {
            firstTs=Long.valueOf(firstTsstr);
        }
        // firstTs is stored on every reply, whichever branch ran above; an empty field stores 0.
        PrefsUtils.putLong(context, LSConstant.getSleepOriginFirstTsKey(), firstTs);

        JSONArray array = jsonObject.optJSONArray("sleepOriginRecords");
        if (array != null && array.length()>0) {
            String json= array.toString();
            // The anonymous TypeToken keeps the generic element type, so Gson builds SleepOrigin
            // objects rather than maps.
            list= gson.fromJson(json, new TypeToken<List<SleepOrigin>>() {}.getType());
        }
        Log.i("tag","ts:"+ts+",firstTs"+firstTs);
    }

    public List<SleepOrigin> getList(){
        return list;
    }
}
