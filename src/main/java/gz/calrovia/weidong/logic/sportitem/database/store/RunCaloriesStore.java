/*
 * Storage contract for calorie records: saving with replace when keys clash, flagging uploaded
 * rows, and reading pending rows or a time range for one user and device.
 */
package gz.calrovia.weidong.logic.sportitem.database.store;

import gz.calrovia.weidong.logic.sportitem.database.module.RunCalories;

import java.util.List;

public interface RunCaloriesStore {
    long insert(RunCalories c);

    /**
     * 将热量数据保存到本地数据库，主键冲突的会被替换
     */
    void saveAll(List<RunCalories> cs);

    /**
     * 将上传成功的数据标记
     */
    int deleteById(String id);

    /**
     * 从本地数据库中查找尚未上传的记录（最多100条）
     */
    List<RunCalories> queryByUser(long userIdLong);

    /**
     * 从本地数据库中查找数据
     */
    List<RunCalories> queryByRange(String startDateStr, String endDateStr, String deviceId, long userIdLong);
}
