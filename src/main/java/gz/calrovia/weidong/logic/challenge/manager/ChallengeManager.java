/*
 * Connects challenge screens to the server, the local challenge database and the callers'
 * callbacks. Each public request method builds a protocol request and hands it to the inherited
 * sendRequest along with its callback. The inherited response handling then calls
 * processSuccessResponse or processFailResponse, which choose a handler by the class of the
 * original request and cast the callback to the type that request was sent with. Database reads
 * and writes run on a private HandlerThread, and their results are posted back through
 * mLogicManagerHandler before any callback fires. A join or a drop also notifies the observers
 * registered under the challenge-count key.
 */
package gz.calrovia.weidong.logic.challenge.manager;

import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;

import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.commonlogic.logicmanager.Delegate;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;

import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.challenge.database.module.ChallengeNotifyArticle;
import gz.calrovia.weidong.logic.challenge.database.module.ChallengeRecord;
import gz.calrovia.weidong.logic.challenge.database.module.ChallengeRule;
import gz.calrovia.weidong.logic.challenge.manager.callback.ChallengeCountCallback;
import gz.calrovia.weidong.logic.challenge.manager.callback.ChallengeListCallback;
import gz.calrovia.weidong.logic.challenge.manager.callback.ChallengeRecordCallback;
import gz.calrovia.weidong.logic.challenge.manager.callback.ChallengeRecordUpdateCallback;
import gz.calrovia.weidong.logic.challenge.manager.callback.ChallengeResultCallback;
import gz.calrovia.weidong.logic.challenge.manager.callback.ChallengeRuleCallback;
import gz.calrovia.weidong.logic.challenge.manager.callback.ChallengeRuleRecordCallback;
import gz.calrovia.weidong.logic.challenge.manager.callback.MyChallengeCallback;
import gz.calrovia.weidong.logic.challenge.manager.timer.TimerCallback;
import gz.calrovia.weidong.logic.challenge.protocol.DropChallengeRequest;
import gz.calrovia.weidong.logic.challenge.protocol.DropChallengeResponse;
import gz.calrovia.weidong.logic.challenge.protocol.GetChallengeByIdRequest;
import gz.calrovia.weidong.logic.challenge.protocol.GetChallengeByIdResponse;
import gz.calrovia.weidong.logic.challenge.protocol.GetHistoryChallengeRequest;
import gz.calrovia.weidong.logic.challenge.protocol.GetHistoryChallengeResponse;
import gz.calrovia.weidong.logic.challenge.protocol.GetJoinedPeopleNumRequest;
import gz.calrovia.weidong.logic.challenge.protocol.GetJoinedPeopleNumResponse;
import gz.calrovia.weidong.logic.challenge.protocol.GetMyChallengeByChallengeRecordIdRequest;
import gz.calrovia.weidong.logic.challenge.protocol.GetMyChallengeByChallengeRecordIdResponse;
import gz.calrovia.weidong.logic.challenge.protocol.GetMyChallengeRequest;
import gz.calrovia.weidong.logic.challenge.protocol.GetMyChallengeResponse;
import gz.calrovia.weidong.logic.challenge.protocol.JoinChallengeRequest;
import gz.calrovia.weidong.logic.challenge.protocol.JoinChallengeResponse;
import gz.calrovia.weidong.logic.challenge.protocol.SetChallengeResultRequest;
import gz.calrovia.weidong.logic.challenge.protocol.SetChallengeResultResponse;
import gz.calrovia.weidong.utils.PreferenceUtils;

import java.util.List;

import org.json.JSONArray;

/**
 * Builds on BaseAppLogicManager for sendRequest, the keyed observer registry and
 * mLogicManagerHandler, and fills in the ChallengeOperations contract with them.
 */
public class ChallengeManager extends BaseAppLogicManager implements ChallengeOperations
{

    /**
     * Registry key shared by the add and remove methods and by the join and drop handlers. Those
     * handlers cast each entry to TimerCallback, so only such objects may be registered under it.
     */
    private String OB_KEY_CHALLENGE_COUNT_CHANGED = "OB_KEY_CHALLENGE_COUNT_CHANGED";
    /**
     * Handler on the worker thread's looper. Every database access in this class is posted here,
     * so it runs off the caller's thread and in the order it was posted.
     */
    private Handler threadHandler;

    public ChallengeManager()
    {
        // The thread is started before getLooper is called, because a looper exists only once the
        // thread runs. Nothing in this class quits the thread, so it keeps running for the life of
        // the manager.
        HandlerThread thread = new HandlerThread(ChallengeManager.class.getName());
        thread.start();
        threadHandler = new Handler(thread.getLooper());

    }

    public Handler getWorkThread()
    {
        return threadHandler;
    }

    /**
     * Reads joined records, activity rules and joined rules on the worker thread, then delivers
     * all three lists in one call on mLogicManagerHandler. It makes no network request. The
     * callback is invoked without a null check, so callers must supply one.
     */
    @Override
    public void loadMyChallengeFromCache(MyChallengeCallback callback)
    {
        final MyChallengeCallback thisCallback = callback;
        getWorkThread().post(new Runnable()
        {

            @Override
            public void run()
            {

                final List<ChallengeRecord> joinedChallengeRecords = DataService.getInstance().getChallengeDAOManager().getJoinedChallengeRecords();
                final List<ChallengeRule> activityChallengeRules = DataService.getInstance().getChallengeDAOManager().getActivityChallengeRules();
                final List<ChallengeRule> joinedChallengeRules = DataService.getInstance().getChallengeDAOManager().getJoinedChallengeRules();
                mLogicManagerHandler.post(new Runnable()
                {

                    @Override
                    public void run()
                    {

                        thisCallback.onMyChallengesLoaded(joinedChallengeRecords, activityChallengeRules, joinedChallengeRules);
                    }
                });
            }
        });

    }

    /**
     * On success, handleGetMyChallengeResponse replaces the cached records and rules, so a later
     * loadMyChallengeFromCache returns this server data.
     */
    @Override
    public void requestMyChallenge(MyChallengeCallback callback)
    {
        sendRequest(new GetMyChallengeRequest(), callback);
    }

    /**
     * A successful join updates the caller first and then calls onTick on every challenge-count
     * observer.
     */
    @Override
    public void joinChallengeWithChallengeRuleId(long challengeRuleId, ChallengeRecordUpdateCallback callback)
    {
        sendRequest(new JoinChallengeRequest(challengeRuleId), callback);

    }

    /**
     * A successful drop updates the caller and then passes the dropped record id to every
     * challenge-count observer.
     */
    @Override
    public void dropChallengeWithChallengeRecordId(long challengeRecordId, ChallengeRecordCallback callback)
    {
        sendRequest(new DropChallengeRequest(challengeRecordId), callback);

    }

    /**
     * History pages go straight to the callback and are never written to the database.
     */
    @Override
    public void requestHistoryChallengeWithPageNum(int pageNum, ChallengeListCallback callback)
    {
        sendRequest(new GetHistoryChallengeRequest(pageNum), callback);

    }

    @Override
    public void requestJoinedPeopleNumForChallengeWithChallengeId(long challengeId, ChallengeCountCallback callback)
    {
        sendRequest(new GetJoinedPeopleNumRequest(challengeId), callback);
    }

    /**
     * Registrations build up under the shared key until removeChallengeCountObserver is called
     * with the same instance.
     */
    public void addChallengeCountObserver(TimerCallback observer)
    {
        addObserver(OB_KEY_CHALLENGE_COUNT_CHANGED, observer);
    }

    public void removeChallengeCountObserver(TimerCallback observer)
    {
        removeObserver(OB_KEY_CHALLENGE_COUNT_CHANGED, observer);
    }

    @Override
    public void getChallengeById(long challengeId, ChallengeRuleCallback callback)
    {
        sendRequest(new GetChallengeByIdRequest(challengeId), callback);

    }

    @Override
    public void getChallengeByRecordId(long challengeRecordId, ChallengeRuleRecordCallback callback)
    {
        sendRequest(new GetMyChallengeByChallengeRecordIdRequest(challengeRecordId), callback);

    }

    /**
     * On success, the callback receives the response's error code together with its result.
     */
    @Override
    public void setChallengeResult(long challengeRecordId, JSONArray result, ChallengeResultCallback callback)
    {
        sendRequest(new SetChallengeResultRequest(challengeRecordId, result), callback);
    }

    /**
     * The base implementation runs first, and then the class of the original request picks the
     * handler. Each cast relies on the public method having sent that request with the matching
     * callback type, and every sender in this class does so. A request of any other class gets
     * only the base handling.
     */
    @Override
    protected void processSuccessResponse(ProtocolResponse response, Delegate callback, String identifier, Intent intent)
    {

        super.processSuccessResponse(response, callback, identifier, intent);
        if (response.getmRequest() instanceof GetMyChallengeRequest)
        {
            handleGetMyChallengeResponse((MyChallengeCallback) callback, (GetMyChallengeResponse) response);
        }
        else if (response.getmRequest() instanceof JoinChallengeRequest)
        {

            handleJoinChallengeResponse((ChallengeRecordUpdateCallback) callback, (JoinChallengeResponse) response);
        }
        else if (response.getmRequest() instanceof GetJoinedPeopleNumRequest)
        {
            handleGetJoinedPeopleNumResponse((ChallengeCountCallback) callback, (GetJoinedPeopleNumResponse) response);
        }
        else if (response.getmRequest() instanceof GetHistoryChallengeRequest)
        {
            handleGetHistoryChallengeResponse((ChallengeListCallback) callback, (GetHistoryChallengeResponse) response);
        }
        else if (response.getmRequest() instanceof DropChallengeRequest)
        {
            handleDropChallengeResponse((ChallengeRecordCallback) callback, (DropChallengeResponse) response);
        }
        else if (response.getmRequest() instanceof GetChallengeByIdRequest)
        {
            handleGetChallengeByIdResponse((ChallengeRuleCallback) callback, (GetChallengeByIdResponse) response);
        }
        else if (response.getmRequest() instanceof SetChallengeResultRequest)
        {
            handleSetChallengeResult((ChallengeResultCallback) callback, (SetChallengeResultResponse) response);
        }
        else if (response.getmRequest() instanceof GetMyChallengeByChallengeRecordIdRequest)
        {
            handleGetChallengeByRecordIdResponse((ChallengeRuleRecordCallback) callback, (GetMyChallengeByChallengeRecordIdResponse) response);
        }

    }

    @Override
    protected void processFailResponse(ProtocolResponse response, Delegate callback, String identifier, Intent intent)
    {
        super.processFailResponse(response, callback, identifier, intent);

        // Unlike the success path, a null callback ends handling here, so every failure branch
        // below can call it directly. Each branch forwards the server's error message and error
        // code.
        if (callback == null)
            return;
        if (response.getmRequest() instanceof GetMyChallengeRequest)
        {
            ((MyChallengeCallback) callback).onRequestFailed(response.getErrorMsg(), response.getErrorCode());
        }
        else if (response.getmRequest() instanceof JoinChallengeRequest)
        {
            ((ChallengeRecordUpdateCallback) callback).onChallengeRecordUpdateFailed(response.getErrorMsg(), response.getErrorCode());
        }
        else if (response.getmRequest() instanceof GetJoinedPeopleNumRequest)
        {
            ((ChallengeCountCallback) callback).onCountFailed(response.getErrorMsg(), response.getErrorCode());
        }
        else if (response.getmRequest() instanceof GetHistoryChallengeRequest)
        {
            ((ChallengeListCallback) callback).onRequestFailed(response.getErrorMsg(), response.getErrorCode());
        }
        else if (response.getmRequest() instanceof DropChallengeRequest)
        {
            ((ChallengeRecordCallback) callback).onChallengeRecordFailed(response.getErrorMsg(), response.getErrorCode());
        }
        else if (response.getmRequest() instanceof GetChallengeByIdRequest)
        {
            ((ChallengeRuleCallback) callback).onChallengeRuleFailed(response.getErrorMsg(), response.getErrorCode());
        }

        else if (response.getmRequest() instanceof SetChallengeResultRequest)
        {
            ((ChallengeResultCallback) callback).onRequestFailed(response.getErrorMsg(), response.getErrorCode());
        }
        else if (response.getmRequest() instanceof GetMyChallengeByChallengeRecordIdRequest)
        {
            ((ChallengeRuleRecordCallback) callback).onChallengeRuleAndRecordFailed(response.getErrorMsg(), response.getErrorCode());
        }

    }

    /**
     * The order of the database steps matters. Records are replaced first. Then markNewRules
     * compares the fresh activity rules with the joined rules as stored before this refresh, and
     * only after that does deleteAllChallengeRules clear the rules. Finally the flagged activity
     * rules and the joined rules are saved.
     */
    private void handleGetMyChallengeResponse(MyChallengeCallback callback, final GetMyChallengeResponse response)
    {
        final MyChallengeCallback thisCallback = callback;

        getWorkThread().post(new Runnable()
        {

            @Override
            public void run()
            {
                DataService.getInstance().getChallengeDAOManager().deleteAllChallengeRecords();
                DataService.getInstance().getChallengeDAOManager().saveChallengeRecords(response.joinedChallengeRecords);
                // Sets the new flag on the response's own rule objects. The flag is therefore
                // written by the save that follows and also reaches the callback.
                ChallengeNewRuleMarker.markNewRules(response.activityChallengeRules);
                DataService.getInstance().getChallengeDAOManager().deleteAllChallengeRules();
                DataService.getInstance().getChallengeDAOManager().saveChallengeRules(response.activityChallengeRules);
                DataService.getInstance().getChallengeDAOManager().saveChallengeRules(response.joinedChallengeRules);
                // With a null callback the cache is still refreshed; only the delivery step is
                // skipped.
                if (thisCallback != null)
                {
                    mLogicManagerHandler.post(new Runnable()
                    {

                        @Override
                        public void run()
                        {
                            thisCallback.onMyChallengesLoaded(response.joinedChallengeRecords, response.activityChallengeRules, response.joinedChallengeRules);
                        }
                    });

                }
            }
        });
    }

    private void handleJoinChallengeResponse(ChallengeRecordUpdateCallback callback, JoinChallengeResponse response)
    {

        if (callback != null)
        {
            callback.onChallengeRecordUpdated(response.joinedChallenge);
        }
        // getObservers may return null when no observer is registered under the key, hence this
        // check.
        List<Object> challengeCountObservers = getObservers(OB_KEY_CHALLENGE_COUNT_CHANGED);
        if (challengeCountObservers != null)
        {
            TimerCallback nextCallback;
            for (Object observer : challengeCountObservers)
            {
                nextCallback = (TimerCallback) observer;
                // Every observer is ticked synchronously on the thread that handles the response,
                // after the caller's callback has run.
                nextCallback.onTick();
            }
        }
    }

    private void handleSetChallengeResult(ChallengeResultCallback callback, SetChallengeResultResponse response)
    {

        if (callback != null)
        {
            // Passes the error code along with the result even though this is the success path,
            // leaving it to the callback to read the code.
            callback.onResultSet(response.getErrorCode(), response.getResult());
        }

    }

    private void handleGetJoinedPeopleNumResponse(ChallengeCountCallback callback, GetJoinedPeopleNumResponse response)
    {

        if (callback != null)
        {
            callback.onCount(response.count);
        }
    }

    /**
     * Hands both server lists over unchanged, records first and then rules.
     */
    private void handleGetHistoryChallengeResponse(ChallengeListCallback callback, GetHistoryChallengeResponse response)
    {
        if (callback != null)
        {
            callback.onChallengesLoaded(response.challengeRecords, response.challengeRules);
        }

    }

    private void handleDropChallengeResponse(ChallengeRecordCallback callback, DropChallengeResponse response)
    {

        if (callback != null)
        {
            callback.onChallengeRecord(response.dropChallenge);
        }
        List<Object> challengeCountObservers = getObservers(OB_KEY_CHALLENGE_COUNT_CHANGED);
        if (challengeCountObservers != null)
        {
            TimerCallback nextCallback;
            for (Object observer : challengeCountObservers)
            {
                nextCallback = (TimerCallback) observer;
                // The id comes from the original DropChallengeRequest, not from the response body,
                // so observers learn which record was dropped.
                nextCallback.onTickWithTime(((DropChallengeRequest) response.getmRequest()).getmChallengeRecordId());
            }
        }
    }

    private void handleGetChallengeByIdResponse(ChallengeRuleCallback callback, GetChallengeByIdResponse response)
    {

        // Also guards against a null response, then passes the single rule to the callback.
        if (callback != null && response != null)
        {
            callback.onChallengeRule(response.getChallengeRule());
        }

    }

    private void handleGetChallengeByRecordIdResponse(ChallengeRuleRecordCallback callback, GetMyChallengeByChallengeRecordIdResponse response)
    {

        // Hands over the rule and the record from one response together.
        if (callback != null && response != null)
        {
            callback.onChallengeRuleAndRecord(response.getChallengeRule(), response.getChallengeRecord());
        }

    }

    /**
     * Scans the list in order and returns the first rule whose id equals challengeRuleId, or null
     * when nothing matches or the list is empty. For example, ids [5, 7, 7] searched for 7 return
     * the first rule with id 7. The list must not be null, and each rule's id is unboxed for the
     * comparison.
     */
    public static ChallengeRule getChallengeRule(List<ChallengeRule> rules, long challengeRuleId)
    {
        ChallengeRule rule = null;
        for (ChallengeRule ruleItem : rules)
        {
            if (challengeRuleId == ruleItem.getChallengeRuleId())
            {
                rule = ruleItem;
                break;
            }
        }
        return rule;
    }

    /**
     * Matches records by their rule id, not by their record id, and returns the first record for
     * that rule, or null. As with getChallengeRule, the list must not be null.
     */
    public static ChallengeRecord getChallengeRecord(List<ChallengeRecord> records, long challengeRuleId)
    {
        ChallengeRecord record = null;
        for (ChallengeRecord item : records)
        {
            if (challengeRuleId == item.getChallengeRuleId())
            {
                record = item;
                break;
            }
        }
        return record;
    }

    /**
     * Builds a notice from the pushed values and saves it on the worker thread. It runs no
     * callback; the new-notice preference is set only after the article has been stored.
     */
    @Override
    public void handleChallengeNotify(final String msgRecordId, final long challengeRecordId, final String challengeSuccessName,
            final int bonus)
    {
        getWorkThread().post(new Runnable()
        {
            @Override
            public void run()
            {
                ChallengeNotifyArticle article = new ChallengeNotifyArticle();
                article.setChallengeRecordId(challengeRecordId);
                article.setChallengeSuccessName(challengeSuccessName);
                article.setBonus(bonus);
                article.setMsgRecordId(msgRecordId);
                DataService.getInstance().getChallengeDAOManager().saveChallengeNotifyArticle(article);
                PreferenceUtils.setHasNewChallengeNotify(true);
            }
        });
    }

}
