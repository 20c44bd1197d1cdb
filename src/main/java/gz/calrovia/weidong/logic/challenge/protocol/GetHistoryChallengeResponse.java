/*
 * Parses one history page into two independent lists, challenge records and challenge rules, plus
 * the page number. The lists are filled separately and are not paired by index.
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

public class GetHistoryChallengeResponse extends BaseBusinessLogicResponse {
    public ArrayList<ChallengeRecord> challengeRecords = new ArrayList<>();
    public ArrayList<ChallengeRule> challengeRules = new ArrayList<>();
    public int pageNum;

    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {
        final JSONArray recordArray = jsonObject.optJSONArray("challengeRecordList");
        final JSONArray ruleArray = jsonObject.optJSONArray("challengeRuleList");

        // Both arrays must be present; if either is missing, neither list is filled, though
        // pageNum is still read.
        if (recordArray != null && ruleArray != null) {
            for (int i = 0; i < recordArray.length(); i++) {
                ChallengeRecord challengeRecord = null;
                // An entry that is not an object throws, is printed and is skipped, and a null
                // parse result is skipped too, so the list can be shorter than the array.
                try {
                    challengeRecord = ChallengeRecord.parseFromJson(recordArray.getJSONObject(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (challengeRecord != null) {
                    challengeRecords.add(challengeRecord);
                }
            }


            for (int i = 0; i < ruleArray.length(); i++) {
                ChallengeRule challengeRule = null;
                try {
                    challengeRule = ChallengeRule.parseFromJson(ruleArray.getJSONObject(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (challengeRule != null) {
                    challengeRules.add(challengeRule);
                }
            }
        }

        // Read whether or not the arrays were present.
        pageNum = JsonFieldReader.getInt(jsonObject, "pageNum");
    }
}
