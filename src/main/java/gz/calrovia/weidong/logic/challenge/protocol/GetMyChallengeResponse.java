/*
 * Parses the user's challenges into three lists: joined records, published rules marked as
 * activity rules, and joined rules. Published rules are parsed before the joined rules because
 * their collected ids decide each joined rule's activity flag.
 */
package gz.calrovia.weidong.logic.challenge.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.util.JsonFieldReader;

import gz.calrovia.weidong.logic.challenge.database.module.ChallengeRecord;
import gz.calrovia.weidong.logic.challenge.database.module.ChallengeRule;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMyChallengeResponse extends BaseBusinessLogicResponse {
    public ArrayList<ChallengeRecord> joinedChallengeRecords = new ArrayList<>();
    public ArrayList<ChallengeRule> activityChallengeRules = new ArrayList<>();
    public ArrayList<ChallengeRule> joinedChallengeRules = new ArrayList<>();

    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {
        final JSONArray recordArray = JsonFieldReader.getArray(jsonObject, "challengeRecordList");
        // Each record's current number is set to its position in the array, so the third entry
        // gets 2. Entries that fail to parse are skipped but still use up a position, so the
        // numbers can have gaps.
        for (int i = 0; i < recordArray.length(); i++) {
            ChallengeRecord challengeRecord = null;
            try {
                challengeRecord = ChallengeRecord.parseFromJson(recordArray.getJSONObject(i));
                challengeRecord.setCurrentNumber((long)i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (challengeRecord != null) {
                joinedChallengeRecords.add(challengeRecord);
            }
        }
        final JSONArray publishedRuleArray = JsonFieldReader.getArray(jsonObject, "publishedChallengeRuleList");
        // Ids of the published rules; contains compares the boxed Long values with equals, so
        // matching is by value.
        ArrayList<Long> activities = new ArrayList<>();
        for (int i = 0; i < publishedRuleArray.length(); i++) {
            final ChallengeRule challengeRule;
            try {
                // 已发布的挑战规则都标记为活动规则, 并记录其id
                challengeRule = ChallengeRule.parseFromJson(publishedRuleArray.getJSONObject(i));
                challengeRule.setIsActivityRule(true);
                activityChallengeRules.add(challengeRule);
                activities.add(challengeRule.getChallengeRuleId());
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        final JSONArray ruleArray = JsonFieldReader.getArray(jsonObject, "challengeRuleList");
        for (int i = 0; i < ruleArray.length(); i++) {
            final ChallengeRule challengeRule;
            try {
                challengeRule = ChallengeRule.parseFromJson(ruleArray.getJSONObject(i));
                // Example: with published ids 7 and 9, a joined rule with id 9 is flagged true and
                // one with id 4 is flagged false.
                if (activities.contains(challengeRule.getChallengeRuleId())) {
                    // 已发布的ChallengeRule
                    challengeRule.setIsActivityRule(true);
                }else{
                    challengeRule.setIsActivityRule(false);
                }
                joinedChallengeRules.add(challengeRule);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
