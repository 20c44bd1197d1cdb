package gz.calrovia.weidong.logic.step.manager;

import com.calrovia.businesslogic.base.logicmanager.AppLogicListener;

import gz.calrovia.weidong.logic.step.database.module.NewStepRecode;

import java.util.Date;

/**
 * 计步器数据查询
 */

public interface PedometerRecordsQueryCallback extends AppLogicListener {


    // 查询成功返回代理方法
    void onQuerySuccess(Date beginDate, Date endDate, NewStepRecode mNewStepRecode);

    // 数据查询失败代理
    void onQueryFailed(String queryPedometerRecordsHourlyFailed, int errorCode);

}
