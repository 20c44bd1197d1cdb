package gz.calrovia.weidong.logic.step.manager;

import com.calrovia.businesslogic.base.logicmanager.AppLogicListener;

import gz.calrovia.weidong.logic.step.database.module.NewStepRecode;

/**
 * 计步器数据查询：每小时
 */

public interface PedometerHourlyQueryCallback extends AppLogicListener {

    // 查询成功返回代理方法
    void onQueryPedometerRecordsHourlySuccess(NewStepRecode data);

    // 数据查询失败代理
    void onQueryPedometerRecordsHourlyFailed(String message, int errorCode);

}
