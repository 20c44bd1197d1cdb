package gz.calrovia.weidong.ui.activity.challenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.calrovia.sdk.account.bean.account.AccountInfo;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.activity.main.MainActivity;
import gz.calrovia.weidong.ui.activity.mine.CollectPointActivity;
import gz.calrovia.weidong.ui.activity.mine.CollectionHistoryActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.AppServer;

/** Challenges the operator published: joined from the home screen's challenge entry; the points it costs. */
@RunWith(RobolectricTestRunner.class)
public class ChallengeJobsTest {
    @Rule
    public final AppServer.Running server = new AppServer.Running();

    private void publishWalk() {
        Map<String, Object> rule = new HashMap<>();
        rule.put("challengeRuleId", 7);
        rule.put("name", "Walk 10000 a day");
        rule.put("desc", "Three days of 10000 steps");
        rule.put("targetType", 2);
        rule.put("targetNumber", 10000);
        rule.put("continuousDays", 3);
        rule.put("cost", 5);
        rule.put("bonus", 20);
        server.get().publishChallenge(rule);
    }

    /** Lays the list out and finds the view showing the text. */
    private static View row(ListView list, String text) throws InterruptedException {
        View[] found = new View[1];
        AppServer.until(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 4000);
            found[0] = showing(list, text);
            return found[0] != null;
        });
        return found[0];
    }

    private static View showing(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = showing(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The challenges screen, opened from the home screen's challenge entry. */
    private static ChallengeMainActivity openFromHome() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        home.get().findViewById(R.id.challenge_icon).performClick();
        Intent next = shadowOf(home.get()).getNextStartedActivity();
        home.pause().stop().destroy(); // its home page stops listening to the app's managers
        return Robolectric.buildActivity(ChallengeMainActivity.class, next).setup().get();
    }

    @Test
    public void aPublishedChallengeIsJoinedFromHome() throws Exception {
        AccountInfo account = AppServer.logInAsTheApp(server.get());
        publishWalk();
        ChallengeMainActivity challenges = openFromHome();
        View cell = row((ListView) challenges.findViewById(R.id.challenge_listview), "Walk 10000 a day");
        ((View) cell.getParent()).findViewById(R.id.challenge_listview_layout_1).performClick();
        Intent next = shadowOf(challenges).getNextStartedActivity();
        assertEquals(ChallengeDetailActivity.class.getName(), next.getComponent().getClassName());

        ChallengeDetailActivity detail = Robolectric.buildActivity(ChallengeDetailActivity.class, next).setup().get();
        detail.findViewById(R.id.add_challenge_btn).performClick();
        Dialog join = ShadowDialog.getLatestDialog();
        join.findViewById(R.id.popup_add_challenge_btn).performClick();
        AppServer.until(() -> !server.get().records(account.getUserId(), "challengeRecord").isEmpty());
        assertEquals(7, ((Number) server.get().records(account.getUserId(), "challengeRecord").get(0).get("challengeRuleId")).intValue());
    }

    @Test
    public void aPushedChallengeSuccessShowsItsDialogThatOpensThePoints() throws Exception {
        AppServer.logInAsTheApp(server.get());
        Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
        push.putExtra(JPushInterface.EXTRA_EXTRA, new JSONObject().put("viewType", "join_challenge_success_msg")
                .put("recordId", "m1").put("data1", new JSONObject().put("challengeRecordId", 9)
                        .put("challengeSuccessName", "Walk 10000 a day").put("bonus", 20).toString()).toString());
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        AppServer.until(() -> !DataService.getInstance().getChallengeDAOManager().getChallengeNotifyArticles().isEmpty());

        ChallengeMainActivity challenges = openFromHome();
        AppServer.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog success = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) success.findViewById(R.id.tvMsg)).getText().toString().contains("Walk 10000 a day"));
        success.findViewById(R.id.tvMyCollection).performClick();
        assertEquals(CollectPointActivity.class.getName(), shadowOf(challenges).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pointsShowWhatJoiningCost() throws Exception {
        String userId = AppServer.logInAsTheApp(server.get()).getUserId();
        publishWalk();
        LogicServices.getInstance().getChallengeManager().joinChallengeWithChallengeRuleId(7, null);
        AppServer.until(() -> !server.get().records(userId, "point").isEmpty());
        Intent next = CollectPointActivity.newIntent(RuntimeEnvironment.getApplication());
        CollectPointActivity points = Robolectric.buildActivity(CollectPointActivity.class, next).setup().get();
        TextView total = (TextView) points.findViewById(R.id.point_text);
        AppServer.until(() -> "-5".contentEquals(total.getText()));

        points.findViewById(R.id.points_history).performClick();
        next = shadowOf(points).getNextStartedActivity();
        assertEquals(CollectionHistoryActivity.class.getName(), next.getComponent().getClassName());
        CollectionHistoryActivity history = Robolectric.buildActivity(CollectionHistoryActivity.class, next).setup().get();
        row((ListView) history.findViewById(R.id.collectionpoint_listview), "Walk 10000 a day");
    }
}
