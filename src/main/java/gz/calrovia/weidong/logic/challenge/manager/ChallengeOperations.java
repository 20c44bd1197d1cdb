/*
 * Declares the challenge operations that callers use on the manager. They are one cache read, a
 * set of server requests that report back through a callback interface specific to each operation,
 * and a handler for pushed challenge notices.
 */
package gz.calrovia.weidong.logic.challenge.manager;

import gz.calrovia.weidong.logic.challenge.manager.callback.ChallengeCountCallback;
import gz.calrovia.weidong.logic.challenge.manager.callback.ChallengeListCallback;
import gz.calrovia.weidong.logic.challenge.manager.callback.ChallengeRecordCallback;
import gz.calrovia.weidong.logic.challenge.manager.callback.ChallengeRecordUpdateCallback;
import gz.calrovia.weidong.logic.challenge.manager.callback.ChallengeResultCallback;
import gz.calrovia.weidong.logic.challenge.manager.callback.ChallengeRuleCallback;
import gz.calrovia.weidong.logic.challenge.manager.callback.ChallengeRuleRecordCallback;
import gz.calrovia.weidong.logic.challenge.manager.callback.MyChallengeCallback;

import org.json.JSONArray;

/**
 * Each request method fixes its callback type, and the implementation casts to that type when it
 * answers on success or failure. Each request must therefore always be paired with the callback
 * type declared here.
 */
public interface ChallengeOperations
{
    /**
     * 从缓存加载我的挑战赛
     * 
     * @param callback
     */
    public void loadMyChallengeFromCache(MyChallengeCallback callback);

    /**
     * 获取进行中的比赛(包括已参加或没参加的)
     * 
     * @param callback
     */
    public void requestMyChallenge(MyChallengeCallback callback);

    /**
     * 参加挑战赛
     * 
     * @param challengeRuleId
     */
    public void joinChallengeWithChallengeRuleId(long challengeRuleId, ChallengeRecordUpdateCallback callback);

    /**
     * 放弃挑战赛
     * 
     * @param challengeRecordId
     */
    public void dropChallengeWithChallengeRecordId(long challengeRecordId,ChallengeRecordCallback callback);

    /**
     * 从网络上获取已完成的挑战赛
     * 
     * @param pageNum
     */
    public void requestHistoryChallengeWithPageNum(int pageNum,ChallengeListCallback callback);

    /**
     * 获取某次挑战赛参赛总人数
     * 
     * @param challengeId 挑战赛ID
     */
    public void requestJoinedPeopleNumForChallengeWithChallengeId(long challengeId,ChallengeCountCallback callback);

    /**
     * 通过比赛ID获取规则
     * 
     * @param challengeId
     */
    public void getChallengeById(long challengeId, ChallengeRuleCallback callback);

    /**
     * 通过比赛记录ID获取参加比赛的记录和规则
     * 
     * @param challengeRecordId
     */
    public void getChallengeByRecordId(long challengeRecordId, ChallengeRuleRecordCallback callback);

    /**
     * 设置挑战赛结果
     * 
     * @param challengeRecordId
     * @param result
     * @param callback
     */
    public void setChallengeResult(long challengeRecordId, JSONArray result, ChallengeResultCallback callback);

    /**
     * Stores a pushed challenge-success notice. msgRecordId is the push message's record id,
     * challengeRecordId names the challenge record, and the name and bonus are kept as given.
     * Unlike the other methods, it takes no callback.
     */
    public void handleChallengeNotify(String msgRecordId, long challengeRecordId, String challengeName, int bonus);
}
