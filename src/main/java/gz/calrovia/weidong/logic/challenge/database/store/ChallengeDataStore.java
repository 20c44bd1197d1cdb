/*
 * Local greenDAO store for health challenge records, challenge rules and challenge notification
 * articles, each reached through its own DAO passed to the constructor. Methods are thin wrappers
 * around those DAOs. Bulk saves use insert-or-replace inside one transaction, and lookups by id
 * return a single match. Deletes clear a whole table, or remove one article by key.
 */
package gz.calrovia.weidong.logic.challenge.database.store;

import android.util.Log;

import com.calrovia.foundation.ApplicationHolder;
import com.umeng.analytics.MobclickAgent;

import gz.calrovia.weidong.db.dao.ChallengeNotifyArticleDao;
import gz.calrovia.weidong.db.dao.ChallengeRecordDao;
import gz.calrovia.weidong.db.dao.ChallengeRuleDao;
import gz.calrovia.weidong.logic.challenge.database.module.ChallengeNotifyArticle;
import gz.calrovia.weidong.logic.challenge.database.module.ChallengeRecord;
import gz.calrovia.weidong.logic.challenge.database.module.ChallengeRule;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * <p>健康挑战数据缓存
 */
public class ChallengeDataStore {

    private ChallengeRecordDao recordDao;

    private ChallengeRuleDao ruleDao;

    private ChallengeNotifyArticleDao articleDao;

    public ChallengeDataStore(ChallengeRecordDao recordDao, ChallengeRuleDao ruleDao, ChallengeNotifyArticleDao articleDao) {
        this.recordDao = recordDao;
        this.ruleDao = ruleDao;
        this.articleDao = articleDao;
    }

    public void saveChallengeRule(ChallengeRule rule) {
        if (rule != null) {
            // update writes over an existing row; unlike saveChallengeRules, it does not insert a
            // rule that is not stored yet.
            ruleDao.update(rule);
        }
    }

    //region 挑战记录

    public void saveChallengeRecords(List<ChallengeRecord> datas) {
        // Null or empty lists are ignored; otherwise rows with matching keys are replaced inside
        // one transaction.
        if (datas != null && !datas.isEmpty()) {
            recordDao.insertOrReplaceInTx(datas);
            long count = ruleDao.count();
            Log.e("", "");
        }
    }

    public ChallengeRecord getChallengeRecordById(long recordId) {
        QueryBuilder<ChallengeRecord> qb = recordDao.queryBuilder();
        qb.where(ChallengeRecordDao.Properties.ChallengeRecordId.eq(recordId));
        // unique returns null when no record has this id.
        return qb.unique();
    }

    public void deleteAllChallengeRecords() {
        recordDao.deleteAll();
    }

    public List<ChallengeRecord> getJoinedChallengeRecords() {
        QueryBuilder<ChallengeRecord> qb = recordDao.queryBuilder();
        // No filter is applied: every stored record is returned, lowest CurrentNumber first.
        return qb.orderAsc(ChallengeRecordDao.Properties.CurrentNumber).list();
    }

    //endregion


    //region 挑战规则

    public List<ChallengeRule> getActivityChallengeRules() {
        QueryBuilder<ChallengeRule> qb = ruleDao.queryBuilder();
        qb.where(ChallengeRuleDao.Properties.IsActivityRule.eq(true));
        // Sorting by descending SQLite rowid puts rows with higher rowids, normally the later
        // inserted ones, first.
        qb.orderRaw(" rowid DESC");
        return qb.list();
    }

    public void saveChallengeRules(List<ChallengeRule> datas) {
        if (datas != null && !datas.isEmpty()) {
            try {
                ruleDao.insertOrReplaceInTx(datas);
            } catch (Exception e) {
                MobclickAgent.reportError(ApplicationHolder.getApplication(), e);
            }
        }
    }

    public ChallengeRule getChallengeRuleById(long challengeRuleId) {
        QueryBuilder<ChallengeRule> qb = ruleDao.queryBuilder();
        qb.where(ChallengeRuleDao.Properties.ChallengeRuleId.eq(challengeRuleId));
        return qb.unique();
    }

    public void deleteAllChallengeRules() {
        ruleDao.deleteAll();
    }

    public List<ChallengeRule> getJoinedChallengeRules() {
        QueryBuilder<ChallengeRule> qb = ruleDao.queryBuilder();
        // Returns every stored rule with no filter, in descending rowid order.
        qb.orderRaw(" rowid DESC");
        return qb.list();
    }

    public List<ChallengeRule> getNewChallengeRules(boolean isNew) {
        QueryBuilder<ChallengeRule> qb = ruleDao.queryBuilder();
        qb.where(ChallengeRuleDao.Properties.IsNew.eq(isNew));
        // Returns rules whose IsNew flag equals isNew, in no set order.
        return qb.build().list();
    }
    //endregion

    //region 通知挑战文章

    public long saveChallengeNotifyArticle(ChallengeNotifyArticle article) {
        // Returns the row id of the inserted or replaced article.
        return articleDao.insertOrReplace(article);
    }

    public List<ChallengeNotifyArticle> getChallengeNotifyArticles() {
        QueryBuilder<ChallengeNotifyArticle> qb = articleDao.queryBuilder();
        return qb.list();
    }

    public void clearChallengeNotify(long articleId) {
        // Removes one article by primary key; an unknown id deletes nothing.
        articleDao.deleteByKey(articleId);
    }

    public List<ChallengeNotifyArticle> getNotifyArticlesByRecordId(String msgRecordId) {
        QueryBuilder<ChallengeNotifyArticle> qb = articleDao.queryBuilder();
        qb.where(ChallengeNotifyArticleDao.Properties.MsgRecordId.eq(msgRecordId));
        return qb.list();
    }

    public void clearChallengeNotifyArticles() {
        articleDao.deleteAll();
    }

    //endregion
}
