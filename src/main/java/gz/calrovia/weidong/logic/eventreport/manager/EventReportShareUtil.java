/*
 * Maps the share channel recorded in ShareManager to a fixed analytics event name and reports it
 * through EventReportManager's addCommonOtaEvent. Each recognised transaction value, for growth,
 * exercise, step and heart-rate shares to a user or to friends, yields exactly one event. Any
 * other value, including null, reports nothing. addShareEvent reads ShareManager's transaction,
 * not the sTransaction field kept here.
 */
package gz.calrovia.weidong.logic.eventreport.manager;

import android.content.Context;

import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;

import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.share.manager.ShareManager;

public class EventReportShareUtil extends BaseAppLogicManager{
    /**
     * Static, so one value is shared by every instance; it is set and read only through the two
     * accessors below.
     */
    private static String sTransaction = null;//标识点击哪个分享的

    public static void setTransaction(String transaction){
        sTransaction = transaction;
    }

    public static String getTransaction(){
        return sTransaction;
    }

    /**
     * parameter is null on every call here, so addCommonOtaEvent also fires MobclickAgent.onEvent
     * for the event id. Putting the constant first in each equals keeps a null transaction from
     * throwing.
     */
    public void addShareEvent(Context context){
        // _USER values report a wechat event and _FRIEND values the matching moments event; for
        // example STEP_FRIEND reports step_share_pengyouquan_click. The growth pair reports names
        // ending in _success, while the other pairs report names ending in _click.
        if("GROWTH_USER".equals(ShareManager.getTransaction())){//点击分享到"微信"
            LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(context, true, true, "grow_share_wechat_success",null,null,null,null);
        }else if("GROWTH_FRIEND".equals(ShareManager.getTransaction())){//点击分享到"朋友圈"
            LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(context, true, true, "grow_share_wechatmoments_success",null,null,null,null);
        }else if("EXERCISE_USER".equals(ShareManager.getTransaction())){
            LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(context, true, true, "exercise_share_wechat_click",null,null,null,null);
        }else if("EXERCISE_FRIEND".equals(ShareManager.getTransaction())){
            LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(context, true, true, "exercise_share_pengyouquan_click",null,null,null,null);
        }else if("STEP_USER".equals(ShareManager.getTransaction())){
            LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(context, true, true, "step_share_wechat_click",null,null,null,null);
        }else if("STEP_FRIEND".equals(ShareManager.getTransaction())){
            LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(context, true, true, "step_share_pengyouquan_click",null,null,null,null);
        }else if("HEARTRATE_USER".equals(ShareManager.getTransaction())){
            LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(context, true, true, "heartrate_share_wechat_click",null,null,null,null);
        }else if("HEARTRATE_FRIEND".equals(ShareManager.getTransaction())){
            LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(context, true, true, "heartrate_share_pengyouquan_click",null,null,null,null);
        }

    }
}
