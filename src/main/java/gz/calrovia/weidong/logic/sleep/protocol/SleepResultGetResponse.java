/*
 * Parses the reply to a sleep analysis query into a SleepResultModule. It turns ts and firstTs
 * into longs and writes them to preferences, choosing the ts keys by which one matches
 * sleepFileNamePrefix. It then reads analysisResultRecords with Gson and builds one
 * SleepStateModule per stateList entry by hand, combining both lists into the module that
 * getResultModle returns.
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
import gz.calrovia.weidong.logic.sleep.database.module.SleepAnalysisResult;
import gz.calrovia.weidong.logic.sleep.database.module.SleepResultModule;
import gz.calrovia.weidong.logic.sleep.database.module.SleepStateModule;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <br>描述： 获取睡眠分析结果
 */

public class SleepResultGetResponse extends BaseBusinessLogicResponse {


    /**
     * Null until parseJsonData returns normally; built once at its end from list and stateList.
     */
    private SleepResultModule mResultModle = null;
    /**
     * Both lists start empty, so the module holds empty lists, not null, when the reply lacks
     * either array.
     */
    private List<SleepAnalysisResult> list = new ArrayList();
    private List<SleepStateModule> stateList = new ArrayList();




    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {
        Gson gson = new Gson();

        String ts=JsonFieldReader.getString(jsonObject,"ts","0");
        String firstTs=JsonFieldReader.getString(jsonObject,"firstTs","0");


        //存储数据信息
        long tsValue;
        // Empty text maps to 0; other non-numeric text throws NumberFormatException from
        // Long.valueOf.
        if ("".equals(ts)){
            tsValue=Long.valueOf("0");
        }else {
            tsValue=Long.valueOf(ts);
        }

        Context context = CalroviaApplication.getInstance().getApplicationContext();

        // The result ts keys are written only if one of the two key getters currently equals
        // sleepFileNamePrefix; otherwise tsValue is not stored.
        if (LSConstant.sleepFileNamePrefix.equals(LSConstant.getSleepResultTsHistoryKey())){
            long historyTs = PrefsUtils.getLong(context, LSConstant.getSleepResultTsHistoryKey(),0L);
            long updateTs = PrefsUtils.getLong(context,LSConstant.getSleepResultTsUpdateKey(),0L);

            // An update key still at 0 is set to tsValue first, so the historyTs==updateTs test below
            // sees the new value unless tsValue is also 0.
            if (updateTs==0){
                PrefsUtils.putLong(context,LSConstant.getSleepResultTsUpdateKey(), tsValue);
            }

            // Both keys are written only when both stored values were 0 and tsValue was 0 as well;
            // otherwise only the history key is updated.
            if (historyTs==updateTs && historyTs==0) {
                // historyTs and updateTs hold the values read before the write above, so this
                // branch runs whenever both keys held 0 beforehand; for example tsValue 500 sets
                // both keys to 500.
                PrefsUtils.putLong(context, LSConstant.getSleepResultTsHistoryKey(), tsValue);
                PrefsUtils.putLong(context,LSConstant.getSleepResultTsUpdateKey(), tsValue);
                Log.i("tag", "返回tskey:"+LSConstant.getSleepResultTsHistoryKey() + ",historyts:" + tsValue);
                Log.i("tag", "返回tskey:"+LSConstant.getSleepResultTsUpdateKey() + ",updatets:" + tsValue);
            }else{
                // Example: stored history 0 and update 300 with tsValue 500 leave update at 300
                // and set history to 500.
                PrefsUtils.putLong(context, LSConstant.getSleepResultTsHistoryKey(), tsValue);
                Log.i("tag", "返回tskey:"+LSConstant.getSleepResultTsHistoryKey() + ",historyts:" + tsValue);
            }
        }else if (LSConstant.sleepFileNamePrefix.equals(LSConstant.getSleepResultTsUpdateKey())){
            PrefsUtils.putLong(context,LSConstant.getSleepResultTsUpdateKey(), tsValue);
            Log.i("tag", "返回tskey:"+LSConstant.getSleepResultTsUpdateKey() + ",updatets:" + tsValue);
        }

        long firstTsValue;
        if ("".equals(firstTs)){
            firstTsValue=Long.valueOf("0");
        }else {
            firstTsValue=Long.valueOf(firstTs);
        }
        // firstTs is saved on every reply regardless of the key branch; empty text saves 0.
        PrefsUtils.putLong(context, LSConstant.getSleepResultFirstTsKey(), firstTsValue);



        JSONArray array = jsonObject.optJSONArray("analysisResultRecords");
        if (array != null && array.length()>0) {
            String json= array.toString();

            // Replaced only when the array is non-empty; otherwise the initial empty list is kept.
            list= gson.fromJson(json, new TypeToken<List<SleepAnalysisResult>>() {}.getType());
        }
        Log.i("tag","ts:"+tsValue+",firstTs"+firstTsValue);


        JSONArray stateListArray = jsonObject.optJSONArray("stateList");
        if (stateListArray != null && stateListArray.length()>0) {
            // Fields are read with opt getters, so missing ones become empty strings or 0 rather
            // than errors.
            for (int i=0;i<stateListArray.length();i++){
                try {
                    JSONObject stateobject=stateListArray.getJSONObject(i);
                    String sleepId=stateobject.optString("sleepId");
                    String userId=stateobject.optString("userId");
                    int state=stateobject.optInt("state");
                    Long analysisTime=stateobject.optLong("analysisTime");

                    // The fifth constructor argument is always 1 for states parsed here.
                    SleepStateModule mSleepStateList=new SleepStateModule(sleepId,userId, Integer.valueOf(state),analysisTime, Integer.valueOf(1));
                    stateList.add(mSleepStateList);

                } catch (JSONException e) {
                    // An entry that is not a JSON object is logged and skipped, and the loop goes
                    // on.
                    e.printStackTrace();
                }

            }
        }

        // Built even when both lists are empty, so getResultModle is non-null after a completed
        // parse.
        mResultModle=new SleepResultModule(list,stateList);

    }

    public SleepResultModule getResultModle() {
        return mResultModle;
    }

    public List<SleepAnalysisResult> getList(){
        return list;
    }
}
