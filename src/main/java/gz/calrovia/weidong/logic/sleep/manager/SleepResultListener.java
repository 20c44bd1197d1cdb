/*
 * Callback pair for sleep results: success delivers one SleepResultModule, failure delivers an
 * integer error code with its message text.
 */
package gz.calrovia.weidong.logic.sleep.manager;

import gz.calrovia.weidong.logic.sleep.database.module.SleepResultModule;

import com.calrovia.commonlogic.logicmanager.Delegate;

/**
 * 描述： 获取睡眠结果回调接口
 */
public interface SleepResultListener extends Delegate {
    void OnGetSleepResultSucceed(SleepResultModule mSleepResult);
    void OnGetSleepResultFail(int errorCode, String error);
}
