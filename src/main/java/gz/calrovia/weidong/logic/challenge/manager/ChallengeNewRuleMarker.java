/*
 * Flags freshly fetched activity rules as new before they are cached, and records in preferences
 * whether any rule was flagged. A rule counts as new when its id is missing from the stored joined
 * rules, or when the stored copy is itself still flagged new, so the flag carries over from one
 * refresh to the next.
 */
package gz.calrovia.weidong.logic.challenge.manager;

import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.challenge.database.module.ChallengeRule;
import gz.calrovia.weidong.utils.PreferenceUtils;

import java.util.List;

public class ChallengeNewRuleMarker
{
    public static boolean hasNewRules = false;

    /**
     * For null or empty input, or when marking is disabled, it returns without touching the
     * preference. Example: fresh ids 1 and 2, with stored rule 2 flagged new, marks both; if
     * stored rule 2's flag is null or false, only rule 1 is marked. A rule with a null id is
     * skipped.
     */
    public static void markNewRules(List<ChallengeRule> freshRules)
    {
        if (freshRules == null || freshRules.isEmpty())
        {
            return;
        }
        if (PreferenceUtils.isMarkNewChallengeEnabled() == false)
        {
            return;
        }
        List<ChallengeRule> existingRules = DataService.getInstance().getChallengeDAOManager().getJoinedChallengeRules();
        boolean madeNew = false;
        for (int i = 0; i < freshRules.size(); i++)
        {
            Long id = freshRules.get(i).getChallengeRuleId();
            if (id != null)
            {
                ChallengeRule existingRule = findRuleById(id.longValue(), existingRules);
                if (existingRule == null)
                {
                    freshRules.get(i).setNew(true);
                    madeNew = true;
                }
                else if (existingRule.isNew() != null && existingRule.isNew().booleanValue() == true)
                {
                    freshRules.get(i).setNew(true);
                    madeNew = true;
                }
            }
        }
        PreferenceUtils.setHasNewChallengeRule(madeNew);
    }

    private static ChallengeRule findRuleById(long id, List<ChallengeRule> rules)
    {
        if (rules == null || rules.isEmpty())
        {
            return null;
        }
        for (int i = 0; i < rules.size(); i++)
        {
            if (rules.get(i).getChallengeRuleId() != null && rules.get(i).getChallengeRuleId().longValue() == id)
            {
                return rules.get(i);
            }
        }
        return null;
    }
}
