/*
 * POST request that sends sleep states to the server: each SleepStateModule is copied into a
 * SleepStateList holding sleepId, userId, state and analysisTime, and the copies go out as a JSON
 * array under sleepStateList.
 */
package gz.calrovia.weidong.logic.sleep.protocol;

import com.google.gson.Gson;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;
import gz.calrovia.weidong.logic.sleep.database.module.SleepStateList;
import gz.calrovia.weidong.logic.sleep.database.module.SleepStateModule;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SleepStateFedBackRequest extends BaseAppRequest {

    /**
     * Kept for the getter and setter only; the body is built once in the constructor, so a later
     * setter call does not change what is sent.
     */
    private List<SleepStateModule> mSleepStateModuleList;


    /**
     * 睡眠状态列表
     */
    private static final String PARAM_sleep_State_List= "sleepStateList";


    public SleepStateFedBackRequest(List<SleepStateModule> mSleepStateModuleList){
        setmMethod(HTTP_POST);
        this.mSleepStateModuleList=mSleepStateModuleList;
        JSONArray array;
        Gson gson = new Gson();
        List list=new ArrayList();

        // The list must be non-null since size() is called on it; an empty list sends an empty
        // array.
        for (int i=0;i<mSleepStateModuleList.size();i++){
            SleepStateList mSleepStateList=new SleepStateList(mSleepStateModuleList.get(i).getSleepId(),
                    mSleepStateModuleList.get(i).getUserId(),mSleepStateModuleList.get(i).getState(),
                    mSleepStateModuleList.get(i).getAnalysisTime());
            list.add(mSleepStateList);
        }

        try {
            // If parsing fails the exception is swallowed and no sleepStateList value is added at
            // all.
            array = new JSONArray(gson.toJson(list));
            addValue(PARAM_sleep_State_List, array);
        } catch (JSONException e) {

        }

    }

    public List<SleepStateModule> getSleepStateModuleList() {
        return mSleepStateModuleList;
    }

    public void setSleepStateModuleList(List<SleepStateModule> mSleepStateModuleList) {
        this.mSleepStateModuleList = mSleepStateModuleList;
    }
}
