/*
 * Turns a pushed join-challenge-success message into a stored notice, and opens that challenge's
 * detail screen when such an opening was requested in advance. The message's data1 field carries a
 * nested JSON string. Its values go to ChallengeManager.handleChallengeNotify, which saves the
 * notice on its worker thread.
 */
package gz.calrovia.weidong.logic.challenge.manager;

import android.content.Intent;
import android.text.TextUtils;

import com.calrovia.util.JsonFieldReader;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.message.manager.MessageDelegate;
import gz.calrovia.weidong.ui.activity.challenge.ChallengeDetailActivity;
import gz.calrovia.weidong.utils.PreferenceUtils;

import org.json.JSONObject;

public class JoinChallengeMessageReceiver implements MessageDelegate
{
    /**
     * When true, the next matching message opens ChallengeDetailActivity for its record. The flag
     * is cleared after that launch, so each setting opens at most one screen.
     */
    public static boolean openDetailPending = false;

    @Override
    public void onReceiveMessage(String actionName, boolean isInApp, JSONObject messageBody)
    {
        // Messages with any other action name are ignored, and so is a message whose data1 is
        // missing or empty.
        if ("join_challenge_success_msg".equals(actionName))
        {
            String recordId = JsonFieldReader.getString(messageBody, "recordId");
            String json_data1 = JsonFieldReader.getString(messageBody, "data1");
            if (TextUtils.isEmpty(json_data1) == false)
            {
                // If parsing or any later step throws, the exception is swallowed: nothing is
                // opened, and openDetailPending keeps its value.
                try
                {
                    JSONObject data1 = new JSONObject(json_data1);
                    // The opt getters return defaults instead of throwing when a field is missing,
                    // so a data1 without challengeRecordId is stored with id 0.
                    long challengeRecordId = data1.optLong("challengeRecordId");
                    String challengeSuccessName = data1.optString("challengeSuccessName");
                    int bonus = data1.optInt("bonus");
                    LogicServices.getInstance().getChallengeManager().handleChallengeNotify(recordId, challengeRecordId, challengeSuccessName, bonus);
                    PreferenceUtils.setHasNewChallengeNotify(true);
                    if (openDetailPending == true)
                    {
                        Intent intent = new Intent(CalroviaApplication.getInstance(), ChallengeDetailActivity.class);
                        intent.putExtra("challengeRecordId", challengeRecordId);
                        // Starting from the top activity keeps the detail screen in the current
                        // task. With no activity available, the launch goes through the
                        // application context, and Android requires FLAG_ACTIVITY_NEW_TASK for a
                        // launch from a non-activity context.
                        if (CalroviaApplication.getInstance().getTopActivity() != null)
                        {
                            CalroviaApplication.getInstance().getTopActivity().startActivity(intent);
                        }
                        else
                        {
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            CalroviaApplication.getInstance().startActivity(intent);
                        }
                        openDetailPending = false;
                    }
                }
                catch (Exception ex)
                {
                }
            }
        }
    }
}
