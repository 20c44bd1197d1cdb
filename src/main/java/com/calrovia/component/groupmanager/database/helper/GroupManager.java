/*
 * Stores and queries group, group-channel and enterprise-group rows in the groupmanager.db file
 * through one DAO session. A lazily created singleton opens the writable database once in its
 * constructor, with GroupDatabaseHelper handling schema upgrades, and every public method then
 * goes through that single DaoSession. The two list-based batch saves wrap per-row insertOrReplace
 * calls in one transaction, and the lookups build query-builder filters on id, group id and type,
 * sorted by update time or member count. Lookups that return a single GroupInfo give the first
 * match, or null when nothing matches.
 */
package com.calrovia.component.groupmanager.database.helper;

import android.content.Context;

import com.calrovia.component.groupmanager.database.module.DaoMaster;
import com.calrovia.component.groupmanager.database.module.DaoSession;
import com.calrovia.component.groupmanager.database.module.EnterpriseGroupInfo;
import com.calrovia.component.groupmanager.database.module.EnterpriseGroupInfoDao;
import com.calrovia.component.groupmanager.database.module.GroupChannel;
import com.calrovia.component.groupmanager.database.module.GroupChannelDao;
import com.calrovia.component.groupmanager.database.module.GroupInfo;
import com.calrovia.component.groupmanager.database.module.GroupInfoDao;
import com.calrovia.component.groupmanager.database.util.GroupDatabaseHelper;
import com.calrovia.foundation.ApplicationHolder;

import java.util.List;

/**
 * group manager.
 */
public class GroupManager {

    /**
     * Created on the first getInstance call and then returned to every caller, so all callers
     * share one session.
     */
    private static GroupManager instance;
    private Context context;
    private DaoMaster daoMaster;
    /**
     * Built once from the writable database in the constructor; every DAO call in this class goes
     * through this one session, so no method reopens the database.
     */
    private DaoSession daoSession;

    /**
     * GroupManager
     *
     * @return the shared instance
     */
    public static GroupManager getInstance() {
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both saw null from each building a manager and opening the database twice.
        if (null == instance) {
            synchronized (GroupManager.class) {
                if (null == instance) {
                    instance = new GroupManager();
                }
            }
        }
        return instance;
    }

    private GroupManager() {
        // The context comes from ApplicationHolder rather than from a caller, which is why
        // getInstance takes no arguments.
        context = ApplicationHolder.getApplication();
        DaoMaster.OpenHelper helper = new GroupDatabaseHelper(context, "groupmanager.db", null);
        // Opening the writable database is where a pending schema upgrade in
        // GroupDatabaseHelper.onUpgrade runs, so migrations happen on first access to the manager.
        daoMaster = new DaoMaster(helper.getWritableDatabase());
        daoSession = daoMaster.newSession();
    }
    private DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * insert channels.
     * @param channels
     */
    public void saveGroupChannels(final List<GroupChannel> channels) {
        // Null or empty input returns before any transaction is started.
        if (null == channels || channels.isEmpty()) {
            return;
        }
        // All rows are written inside one transaction instead of one commit per row.
        getDaoSession().getGroupChannelDao().getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                for (int index = 0; index < channels.size(); index++) {
                    GroupChannel groupChannel = channels.get(index);
                    // insertOrReplace overwrites a row with the same key, so saving a channel
                    // twice updates it instead of failing.
                    getDaoSession().getGroupChannelDao().insertOrReplace(groupChannel);
                }
            }
        });
    }

    /**
     * delete all channels.
     */
    public void deleteAllGroupChannels() {
        getDaoSession().getGroupChannelDao().deleteAll();
    }

    /**
     * get channels through group_id.
     * @param groupId
     * @return
     */
    public List<GroupChannel> getGroupChannels(long groupId) {
        // Returns every channel whose Groupid matches.
        return getDaoSession().getGroupChannelDao().queryBuilder().where(GroupChannelDao
                .Properties.Groupid.eq(groupId)).list();
    }

    public long saveGroupInfo(GroupInfo groupInfo) {
        // Null input returns 0 without touching the database.
        long groupId = 0;
        if (null == groupInfo) {
            return groupId;
        }

        groupId = getDaoSession().getGroupInfoDao().insertOrReplace(groupInfo);
        // When insertOrReplace reports 0 as the row id, a plain insert is tried and its id is
        // returned instead.
        if (groupId == 0) {
            groupId = getDaoSession().getGroupInfoDao().insert(groupInfo);
        }

        return groupId;
    }

    public void saveGroupInfos(final List<GroupInfo> list) {
        if (null == list || list.isEmpty()) {
            return;
        }
        // Same single-transaction batch as saveGroupChannels, here applied to group infos.
        getDaoSession().getGroupInfoDao().getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                for (int index = 0; index < list.size(); index++) {
                    GroupInfo groupInfo = list.get(index);
                    getDaoSession().getGroupInfoDao().insertOrReplace(groupInfo);
                }
            }
        });
    }

    /**
     * 通过id获取
     */
    public GroupInfo getGroupInfoById(long id) {
        // Filters on the Id property, not Groupid; only the first match is returned.
        List<GroupInfo> list = getDaoSession().getGroupInfoDao().queryBuilder().where(GroupInfoDao
                .Properties.Id.eq(id)).list();
        if (null == list || list.size() == 0) {
            return null;
        } else {
            return list.get(0);
        }
    }

    /**
     * 通过群id获取群信息
     *
     * @param groupId
     * @return
     */
    public GroupInfo getGroupInfoByGroupId(long groupId) {
        // Several rows can share a Groupid, as getGroupInfosByGroupId shows; this returns only the
        // first row the query yields.
        List<GroupInfo> list = getDaoSession().getGroupInfoDao().queryBuilder().where(GroupInfoDao
                .Properties.Groupid.eq(groupId)).list();
        if (null == list || list.size() == 0) {
            return null;
        } else {
            return list.get(0);
        }
    }

    /**
     * Returns the first group matching both the group id and groupType, or null if none.
     */
    public GroupInfo getGroupInfoByGroupIdAndType(long id, int groupType) {
        // The id parameter is compared against the Groupid column, not the Id column.
        List<GroupInfo> list = getDaoSession().getGroupInfoDao().queryBuilder().where(GroupInfoDao
                .Properties.Groupid.eq(id), GroupInfoDao.Properties.Grouptype.eq(groupType)).list();
        if (null == list || list.size() == 0) {
            return null;
        } else {
            return list.get(0);
        }
    }

    /**
     * Returns null rather than an empty list for null or empty ids; otherwise it matches channels
     * whose Groupid is in the list.
     */
    public List<GroupChannel> getGroupChannelsByIds(List<Long> groupIds) {
        if (null == groupIds || groupIds.isEmpty()) {
            return null;
        }
        return getDaoSession().getGroupChannelDao().queryBuilder().where(GroupChannelDao.Properties.Groupid.in(groupIds)).list();
    }

    public void deleteGroupInfo(GroupInfo info) {
        getDaoSession().getGroupInfoDao().delete(info);
    }

    public void deleteGroupInfoByKey(long id) {
        getDaoSession().getGroupInfoDao().deleteByKey(id);
    }

    /**
     * 通过群id获取群组列表
     * @param groupId
     * @return
     */
    public List<GroupInfo> getGroupInfosByGroupId(long groupId) {
        // Unlike getGroupInfoByGroupId, this returns every matching row.
        List<GroupInfo> list = getDaoSession().getGroupInfoDao().queryBuilder().where(GroupInfoDao
                .Properties.Groupid.eq(groupId)).list();
        return list;
    }

    /**
     * delete all group info.
     */
    public void deleteAllGroupInfos() {
        getDaoSession().getGroupInfoDao().deleteAll();
    }

    /**
     * get group info through update time.
     * @return
     */
    public List<GroupInfo> getGroupInfosByUpdateTime() {
        // Covers every group type, with the newest Updatetime first.
        return getDaoSession().getGroupInfoDao().queryBuilder()
                .orderDesc(GroupInfoDao.Properties.Updatetime).build().list();
    }

    /**
     * get group info of type 4 through members number of group.
     * @return
     */
    public List<GroupInfo> getGroupInfosByMemberCount() {
        // Keeps only hot-type groups, largest Membernumber first.
        return getDaoSession().getGroupInfoDao().queryBuilder()
                .where(GroupInfoDao.Properties.Grouptype.eq(GroupInfo.GROUP_TYPE_HOT))
                .orderDesc(GroupInfoDao.Properties.Membernumber).list();
    }

    public List<GroupInfo> getMineGroupInfos() {
        // Keeps only mine-type groups, most recently updated first.
        return getDaoSession().getGroupInfoDao().queryBuilder()
                .where(GroupInfoDao.Properties.Grouptype.eq(GroupInfo.GROUP_TYPE_MINE))
                .orderDesc(GroupInfoDao.Properties.Updatetime).list();
    }

    /**
     * Returns null both when no group has this Groupid and when the first match has no member
     * number; the boxed Integer lets callers tell that case apart from a count of zero.
     */
    public Integer getMemberNumber(long groupId) {
        List<GroupInfo> list = getDaoSession().getGroupInfoDao().queryBuilder().where(GroupInfoDao.Properties.Groupid.eq(groupId)).list();
        if (null == list || list.isEmpty()) {
            return null;
        } else {
            GroupInfo group = list.get(0);
            if (null != group && null != group.getMembernumber()) {
                return group.getMembernumber();
            }
        }
        return null;
    }

    /**
     * 按更新时间获取类型为4的群组
     */
    public List<GroupInfo> getHotGroupInfosByUpdateTime(){
       // Applies the same type filter as getGroupInfosByMemberCount but sorts by Updatetime; the
       // builder keeps both the order and the filter, whichever is set first.
       return getDaoSession().getGroupInfoDao().queryBuilder()
                .orderDesc(GroupInfoDao.Properties.Updatetime).where(GroupInfoDao.Properties.Grouptype.eq(GroupInfo.GROUP_TYPE_HOT))
                .list();
    }

    private EnterpriseGroupInfoDao getEnterpriseGroupInfoDao() {
        return getDaoSession().getEnterpriseGroupInfoDao();
    }

    /**
     * save enterprise group info
     * @param enterpriseGroupInfo
     */
    public void saveEnterpriseGroupInfo(EnterpriseGroupInfo enterpriseGroupInfo) {
        // Replaces any existing row with the same key.
        getEnterpriseGroupInfoDao().insertOrReplace(enterpriseGroupInfo);
    }

    /**
     * delete enterprise group info by key
     */
    public void deleteEnterpriseGroupInfo(long id) {
        getEnterpriseGroupInfoDao().deleteByKey(id);
    }

    public void saveEnterpriseGroupInfos(List<EnterpriseGroupInfo> infos) {
        // Writes the whole list in one transaction with replace-on-conflict semantics for each
        // row.
        getEnterpriseGroupInfoDao().insertOrReplaceInTx(infos);
    }

    public List<EnterpriseGroupInfo> getEnterpriseGroupInfos() {
        // Returns every enterprise group row, with no explicit ordering.
        return getEnterpriseGroupInfoDao().queryBuilder().build().list();
    }

    public void deleteAllEnterpriseGroupInfos() {
        getEnterpriseGroupInfoDao().deleteAll();
    }
}
