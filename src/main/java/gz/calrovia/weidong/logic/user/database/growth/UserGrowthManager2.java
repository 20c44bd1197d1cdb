/*
 * Reads and writes user growth data through two DAOs, one for per-user growth details and one for
 * growth records. Details are looked up by primary key, or by user with the newest creation time
 * first. A detail is saved with update when its key already exists and with insert-or-replace
 * otherwise. The logged-in user's records are replaced as a whole: the stored ones are deleted,
 * then the given list is inserted.
 */
package gz.calrovia.weidong.logic.user.database.growth;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.db.BaseDbManager;
import gz.calrovia.weidong.db.dao.UserGrowthDetailDao;
import gz.calrovia.weidong.db.dao.UserGrowthRecordDao;
import gz.calrovia.weidong.logic.user.database.module.UserGrowthDetail;
import gz.calrovia.weidong.logic.user.database.module.UserGrowthRecord;

import java.util.ArrayList;
import java.util.List;

public class UserGrowthManager2 extends BaseDbManager<UserGrowthDetail> {
    private final String logTag = UserGrowthManager2.class.getName();
    private UserGrowthDetailDao detailDao;
    private UserGrowthRecordDao recordDao;


    /**
     * The detail DAO is also handed to BaseDbManager, so the inherited operations act on the
     * detail table.
     */
    public UserGrowthManager2(UserGrowthDetailDao detailDao, UserGrowthRecordDao recordDao) {
        super(detailDao);
        this.detailDao = detailDao;
        this.recordDao = recordDao;
    }


    /**
     * 根据 privateKey 查询详情
     *
     * @param privateKey
     * @return
     */
    public UserGrowthDetail getDetailById(Long privateKey) {
        return detailDao.load(privateKey);
    }

    /**
     * 获取最新的用户等级成长信息
     *
     * @return
     */
    public UserGrowthDetail getUserGrowthDetail(Long userId) {
        // Sorts this user's details by Created, descending, so index 0 is the most recently
        // created; returns null when the user has none.
        List<UserGrowthDetail> list = detailDao.queryBuilder().where
                (UserGrowthDetailDao.Properties.UserId.eq(userId)).orderDesc(UserGrowthDetailDao.Properties.Created).list();
        UserGrowthDetail result = null;
        if (list != null && list.size() > 0) {
            result = list.get(0);
        }
        return result;
    }

    /**
     * 保存用户等级成长详情
     *
     * @param detail
     * @return
     */
    public boolean saveDetail(UserGrowthDetail detail) {
        boolean isSuccess = false;
        // A detail that is null or has a userId of 0 or below is not written, and false is
        // returned.
        if (detail != null && detail.getUserId() > 0) {
            detailDao.insertOrReplace(detail);
            isSuccess = true;

        }
        return isSuccess;
    }

    /**
     * 保存或更新用户等级成长详情
     *
     * @param detail
     * @return
     */
    public boolean saveUserGrowthDetail(UserGrowthDetail detail) {
        boolean isSuccess = false;
        if (detail != null && detail.getUserId() > 0) {
            // Looks up a row by primary key to choose update over insert; the insert path uses
            // insertOrReplace through saveDetail.
            if (getDetailById(detail.getId()) != null) {
                detailDao.update(detail);
            } else {
                saveDetail(detail);
            }
            isSuccess = true;

        }
        return isSuccess;
    }

    /**
     * 根据 userId 查询所有等级成长记录
     *
     * @param userId
     * @return
     */
    public List<UserGrowthRecord> getUserGrowthRecords(String userId) {
        // The userId filter takes a String here, while details take a Long; records come back
        // newest first by Updated.
        List<UserGrowthRecord> list = recordDao.queryBuilder().where
                (UserGrowthRecordDao.Properties.UserId.eq(userId)).orderDesc(UserGrowthRecordDao.Properties.Updated).list();
        // Makes sure the result is never null, so callers can test size directly.
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * 替换等级成长记录
     *
     * @param userGrowthRecords 相关联表的数据将删除并新增
     * @return
     */
    public boolean saveUserGrowthRecords(List<UserGrowthRecord> userGrowthRecords) {
        boolean isSuccess = false;
        // Deletes only the logged-in user's stored records, whichever user the incoming records
        // belong to. The delete runs before the insert, so the given list becomes that user's full
        // set.
        List<UserGrowthRecord> recordList = getUserGrowthRecords(String.valueOf(CalroviaApplication.getLoginUserId()));
        if (recordList.size() > 0) {
            recordDao.deleteInTx(recordList);
        }
        recordDao.insertOrReplaceInTx(userGrowthRecords);
        // Returns true whenever both DAO calls finish without throwing.
        isSuccess = true;
        return isSuccess;
    }

}
