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
        // These arrays must be parsed in this order: published rule ids are gathered before the
        // joined rules, which are checked against them.
        final JSONArray jsonArray = JsonFieldReader.getArray(jsonObject, "challengeRecordList");
        for (int i = 0; i < jsonArray.length(); i++) {
            ChallengeRecord challengeRecord = null;
            try {
                challengeRecord = ChallengeRecord.parseFromJson(jsonArray.getJSONObject(i));
                // currentNumber is set to the record's position in the server list, starting at 0.
                // A parse result of null would throw here before the null check below.
                challengeRecord.setCurrentNumber((long)i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (challengeRecord != null) {
                joinedChallengeRecords.add(challengeRecord);
            }
        }
        final JSONArray jsonArray2 = JsonFieldReader.getArray(jsonObject, "publishedChallengeRuleList");
        ArrayList<Long> activities = new ArrayList<>();
        for (int i = 0; i < jsonArray2.length(); i++) {
            final ChallengeRule challengeRule;
            try {
                // 已发布的挑战规则都标记为活动规则, 并记录其id
                challengeRule = ChallengeRule.parseFromJson(jsonArray2.getJSONObject(i));
                challengeRule.setIsActivityRule(true);
                activityChallengeRules.add(challengeRule);
                // Ids collected here decide, further down, which joined rules are flagged as
                // activity rules.
                activities.add(challengeRule.getChallengeRuleId());
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        final JSONArray jsonArray3 = JsonFieldReader.getArray(jsonObject, "challengeRuleList");
        for (int i = 0; i < jsonArray3.length(); i++) {
            final ChallengeRule challengeRule;
            try {
                challengeRule = ChallengeRule.parseFromJson(jsonArray3.getJSONObject(i));
                // contains compares boxed Long values with equals, so matching is by value.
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
