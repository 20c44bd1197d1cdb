/*
 * Drives the challenge screens under Robolectric against the server of the AppServer rule.
 * publish() puts a challenge rule on that server and join() joins through the app's challenge
 * manager. Each test then opens the activities in the order a user would, and checks both what
 * they show and what the server stored for the user. Each next screen is built from the intent the
 * previous one asked to start, read back with shadowOf(...).getNextStartedActivity(), so a tap
 * that opens the wrong screen fails at the class-name assertion. List rows exist only after
 * layout, so row() lays a ListView out and searches it for a text.
 */
package gz.calrovia.weidong.ui.activity.challenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.calrovia.sdk.account.bean.account.AccountInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.challenge.database.module.ChallengeRecord;
import gz.calrovia.weidong.logic.challenge.manager.callback.ChallengeRecordUpdateCallback;
import gz.calrovia.weidong.ui.activity.main.MainActivity;
import gz.calrovia.weidong.ui.activity.mine.CollectPointActivity;
import gz.calrovia.weidong.ui.activity.mine.CollectionHistoryActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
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

/** Challenges the operator published: joined from the home screen's challenge entry, left from their page; the points they cost and earn. */
@RunWith(RobolectricTestRunner.class)
public class ChallengeJobsTest {
    /**
     * Applied around each test as a JUnit rule; every helper and assertion here reaches the server
     * through server.get().
     */
    @Rule
    public final AppServer.Running server = new AppServer.Running();

    /** A challenge of 10000 steps (every day of three, or in all for target type 1) that costs and earns points, open for sign-up two more days. */
    private void publish(int id, String name, int targetType, int cost) {
        // The keys are the fields of a challenge rule as the server takes them; only the id, name,
        // target type and cost vary between callers.
        Map<String, Object> rule = new HashMap<>();
        rule.put("challengeRuleId", id);
        rule.put("type", 2);
        // 2 * 86400000 ms is two days, so sign-up closes and the challenge begins two days from
        // now and ends five days from now, three days that match continuousDays.
        rule.put("enrollDeadline", System.currentTimeMillis() + 2 * 86400000L);
        rule.put("beginDate", System.currentTimeMillis() + 2 * 86400000L);
        rule.put("endDate", System.currentTimeMillis() + 5 * 86400000L);
        rule.put("name", name);
        rule.put("desc", "Three days of 10000 steps");
        rule.put("targetType", targetType);
        rule.put("indicator", 1);
        rule.put("targetNumber", 10000);
        rule.put("continuousDays", 3);
        rule.put("cost", cost);
        rule.put("bonus", 20);
        for (String icon : new String[]{"iconSuccess", "iconFailed", "iconNotFinish"}) rule.put(icon, "file:///icons/" + id + "/" + icon);
        server.get().publishChallenge(rule);
    }

    /** Joins through the app's challenge manager; the server's record of it. */
    private long join(String userId, int ruleId) throws InterruptedException {
        // Counting the user's records first lets the wait below tell the new record from older
        // ones; with a null callback the server is the only sign that the join went through.
        int before = server.get().records(userId, "challengeRecord").size();
        LogicServices.getInstance().getChallengeManager().joinChallengeWithChallengeRuleId(ruleId, null);
        AppServer.until(() -> server.get().records(userId, "challengeRecord").size() > before);
        // The record at index before is the first one added after the count: with no records
        // before, it is index 0.
        return ((Number) server.get().records(userId, "challengeRecord").get(before).get("challengeRecordId")).longValue();
    }

    /** Lays the list out and finds the view showing the text. */
    private static View row(ListView list, String text) throws InterruptedException {
        // A one-slot array lets the lambda hand the match out, since it can only capture
        // effectively final locals.
        View[] found = new View[1];
        AppServer.until(() -> {
            // Measuring and laying out again on each try matters: a ListView makes its row views
            // only during layout, and its data may arrive after the first try. 720 by 4000 px
            // leaves room for many rows at once.
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 4000);
            found[0] = showing(list, text);
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Depth-first search that returns the first view, in tree order, whose text equals the given
     * one; on a leaf that doesn't match, the loop's instanceof test ends at once and null comes
     * back.
     */
    private static View showing(View v, String text) {
        // contentEquals compares characters, so styled (spanned) text matches as well as a plain
        // String.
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
        // Robolectric records this intent without starting anything; it is built into the
        // challenges screen below, so whatever extras home put on it reach that screen.
        Intent next = shadowOf(home.get()).getNextStartedActivity();
        home.pause().stop().destroy(); // its home page stops listening to the app's managers
        return Robolectric.buildActivity(ChallengeMainActivity.class, next).setup().get();
    }

    @Test
    public void aPublishedChallengeIsJoinedFromHome() throws Exception {
        AccountInfo account = AppServer.logInAsTheApp(server.get());
        // Target type 1 with cost 0, so joining needs no points.
        publish(8, "First 10000 steps", 1, 0);
        ChallengeMainActivity challenges = openFromHome();
        View cell = row((ListView) challenges.findViewById(R.id.challenge_listview), "First 10000 steps");
        while (cell.getId() != R.id.challenge_listview_layout_1) cell = (View) cell.getParent();
        // the one challenge's row hides its empty right cell with all it holds
        assertFalse(((View) cell.getParent()).findViewById(R.id.challenge_item_title_2).isShown());
        // The search climbs from the found title up to the cell with id
        // challenge_listview_layout_1, which is the view that takes the tap; its parent row also
        // holds the second cell checked above.
        cell.performClick();
        Intent next = shadowOf(challenges).getNextStartedActivity();
        assertEquals(ChallengeDetailActivity.class.getName(), next.getComponent().getClassName());

        ChallengeDetailActivity detail = Robolectric.buildActivity(ChallengeDetailActivity.class, next).setup().get();
        // open for sign-up: its countdown runs and Join is offered, Time is up doesn't show
        assertTrue(detail.findViewById(R.id.countdown_layout).isShown());
        TextView joinButton = detail.findViewById(R.id.add_challenge_btn);
        assertTrue(joinButton.isEnabled());
        // Join is a button: its word reads on its filled shape
        int fill = ((GradientDrawable) joinButton.getBackground().getCurrent()).getColor().getDefaultColor();
        // calculateContrast gives a ratio from 1 to 21 between the text colour and the fill; the
        // button must read at better than 4.5.
        assertTrue(ColorUtils.calculateContrast(joinButton.getCurrentTextColor(), fill) > 4.5);
        assertFalse(detail.findViewById(R.id.time_over).isShown());
        // the joined record's progress so far is read without a fault, on its page and the list
        String printed = AppServer.printedWhile(() -> {
            detail.findViewById(R.id.add_challenge_btn).performClick();
            Dialog join = ShadowDialog.getLatestDialog();
            join.findViewById(R.id.popup_add_challenge_btn).performClick();
            // The join's only visible effect is the server's record, so the test waits for the
            // first record of the user to appear.
            AppServer.until(() -> !server.get().records(account.getUserId(), "challengeRecord").isEmpty());
            assertEquals(8, ((Number) server.get().records(account.getUserId(), "challengeRecord").get(0).get("challengeRuleId")).intValue());

            // back on the list, the joined challenge heads it
            ChallengeMainActivity list = Robolectric.buildActivity(ChallengeMainActivity.class, new Intent()).setup().get();
            // This finds the rule's description rather than its name, on the freshly built list
            // that should now head with the joined challenge.
            View page = row((ListView) list.findViewById(R.id.challenge_listview), "Three days of 10000 steps");
            assertEquals(View.VISIBLE, list.findViewById(R.id.challenge_view_pager).getVisibility());
            assertTrue(page.isShown());
        });
        assertFalse(printed, printed.contains("JSONException"));
    }

    @Test
    public void aPushedChallengeSuccessShowsItsDialogThatOpensThePoints() throws Exception {
        AppServer.logInAsTheApp(server.get());
        // A broadcast with the JPush receive action, the way a pushed message reaches the app's
        // receivers.
        Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
        // data1 is itself JSON written as a string inside the extra's JSON, holding the record id,
        // the name shown and the bonus.
        push.putExtra(JPushInterface.EXTRA_EXTRA, new JSONObject().put("viewType", "join_challenge_success_msg")
                .put("recordId", "m1").put("data1", new JSONObject().put("challengeRecordId", 9)
                        .put("challengeSuccessName", "Walk 10000 a day").put("bonus", 20).toString()).toString());
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        // The message is handled asynchronously; the test waits until the app's challenge DAO
        // keeps it as a notice, which is what the challenges screen reads on opening.
        AppServer.until(() -> !DataService.getInstance().getChallengeDAOManager().getChallengeNotifyArticles().isEmpty());

        ChallengeMainActivity challenges = openFromHome();
        // The success dialog shows only after the screen has read the stored notice, so the test
        // waits for a showing dialog rather than checking once.
        AppServer.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog success = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) success.findViewById(R.id.tvMsg)).getText().toString().contains("Walk 10000 a day"));
        // The dialog's collection link must lead to the points screen.
        success.findViewById(R.id.tvMyCollection).performClick();
        assertEquals(CollectPointActivity.class.getName(), shadowOf(challenges).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aJoinedChallengeIsLeftFromItsPage() throws Exception {
        String userId = AppServer.logInAsTheApp(server.get()).getUserId();
        // Target type 2, the every-day kind, so the joined challenge is in progress rather than
        // already decided.
        publish(7, "Walk 10000 a day", 2, 0);
        long recordId = join(userId, 7);
        // Opening the page by record id, as the app does for a joined challenge, rather than by
        // rule.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChallengeDetailActivity.class).putExtra("challengeRecordId", recordId);
        ChallengeDetailActivity detail = Robolectric.buildActivity(ChallengeDetailActivity.class, open).setup().get();
        TextView status = (TextView) detail.findViewById(R.id.challenge_status);
        // The page fetches the record after it opens; "In progress" marks that it loaded.
        AppServer.until(() -> "In progress".contentEquals(status.getText()));

        // Leaving takes three taps: the title bar's right button opens heartInfoPopup, its "know
        // more" entry opens a dialog, and that dialog's button confirms.
        detail.findViewById(R.id.layout_right).performClick();
        detail.heartInfoPopup.getContentView().findViewById(R.id.layout_know_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.popup_add_challenge_btn).performClick();
        AppServer.until(() -> "Failed".contentEquals(status.getText()));
        // The server marks a left challenge with success 2; the other tests wait for 1, a
        // completed one.
        assertEquals(2, ((Number) server.get().records(userId, "challengeRecord").get(0).get("success")).intValue());
    }

    @Test
    public void aCompletedChallengeShowsItsSuccessIconInTheHistory() throws Exception {
        String userId = AppServer.logInAsTheApp(server.get()).getUserId();
        publish(8, "First 10000 steps", 1, 0);
        // One measurement of 10500 steps reaches the 10000 target of a type-1 rule, so the result
        // should be a success.
        LogicServices.getInstance().getChallengeManager().setChallengeResult(join(userId, 8),
                new JSONArray("[{\"step\":10500,\"measurementTimeLong\":1}]"), null);
        AppServer.until(() -> Integer.valueOf(1).equals(server.get().records(userId, "challengeRecord").get(0).get("success")));

        // The history screen loads on its own; the image view may not exist until its data
        // arrives, hence the wait.
        ChallengeHistoryActivity history = Robolectric.buildActivity(ChallengeHistoryActivity.class).setup().get();
        AppServer.until(() -> history.findViewById(R.id.challeng_image) != null);
        // getLoadingUriForView reports the URI the image loader last took for that view, which
        // lets the test check which icon was chosen without decoding any image.
        String icon = ImageLoader.getInstance().getLoadingUriForView((ImageView) history.findViewById(R.id.challeng_image));
        assertTrue(icon, icon.startsWith("file:///icons/8/iconSuccess"));
        // the tapped challenge opens its share layer
        history.findViewById(R.id.challeng_image).performClick();
        // The share layer's name and icon come from the tapped challenge, rule 8.
        assertEquals("First 10000 steps", ((TextView) history.findViewById(R.id.tvChallengeName)).getText().toString());
        String shared = ImageLoader.getInstance().getLoadingUriForView((ImageView) history.findViewById(R.id.ivIcon));
        assertTrue(shared, shared.startsWith("file:///icons/8/iconSuccess"));
    }

    @Test
    public void aCompletedChallengesBonusPaysTheNextOnesCost() throws Exception {
        String userId = AppServer.logInAsTheApp(server.get()).getUserId();
        // Three rules with costs 0, 5 and 50, each paying a bonus of 20.
        publish(8, "First 10000 steps", 1, 0);
        publish(7, "Walk 10000 a day", 2, 5);
        publish(9, "Marathon month", 2, 50);
        // the days the phone counted for the challenge reach its target: its bonus is earned
        long first = join(userId, 8);
        // 6000 + 4500 = 10500 steps over two measurements reaches the 10000 target of rule 8,
        // target type 1, so its bonus of 20 is earned.
        LogicServices.getInstance().getChallengeManager().setChallengeResult(first,
                new JSONArray("[{\"step\":6000,\"measurementTimeLong\":1},{\"step\":4500,\"measurementTimeLong\":2}]"), null);
        AppServer.until(() -> Integer.valueOf(1).equals(server.get().records(userId, "challengeRecord").get(0).get("success")));
        // Rule 7 costs 5, leaving 20 - 5 = 15 points.
        join(userId, 7);
        // a join the points don't cover is refused
        AtomicReference<String> refused = new AtomicReference<>();
        // Rule 9 costs 50, more than the 15 left, so the manager must call the failure callback;
        // "joined" would show up instead if it called success.
        LogicServices.getInstance().getChallengeManager().joinChallengeWithChallengeRuleId(9, new ChallengeRecordUpdateCallback() {
            @Override public void onChallengeRecordUpdated(ChallengeRecord record) { refused.set("joined"); }
            @Override public void onChallengeRecordUpdateFailed(String message, int code) { refused.set(message); }
        });
        // AppServer.await returns what the callback stored, so both the refusal and its exact
        // message are checked.
        assertEquals("not enough points to join", AppServer.await(refused));
        // Only the records for rules 8 and 7 exist; the refused join left none on the server.
        assertEquals(2, server.get().records(userId, "challengeRecord").size());

        Intent next = CollectPointActivity.newIntent(RuntimeEnvironment.getApplication());
        CollectPointActivity points = Robolectric.buildActivity(CollectPointActivity.class, next).setup().get();
        TextView total = (TextView) points.findViewById(R.id.point_text);
        // 15 is the 20-point bonus less the 5-point cost of rule 7.
        AppServer.until(() -> "15".contentEquals(total.getText()));

        points.findViewById(R.id.points_history).performClick();
        next = shadowOf(points).getNextStartedActivity();
        assertEquals(CollectionHistoryActivity.class.getName(), next.getComponent().getClassName());
        CollectionHistoryActivity history = Robolectric.buildActivity(CollectionHistoryActivity.class, next).setup().get();
        // the join's cost, signed, on its row beside what it was for
        View entry = (View) row((ListView) history.findViewById(R.id.collectionpoint_listview), "Walk 10000 a day").getParent().getParent().getParent();
        TextView sign = entry.findViewById(R.id.tvsign);
        // The sign and the amount sit in separate views, so they are joined before comparing: "-"
        // and "5" make "-5".
        assertEquals("-5", sign.getText().toString() + ((TextView) entry.findViewById(R.id.tvpoint)).getText());
        assertTrue(AppServer.beside(entry.findViewById(R.id.tvdesc), sign));
    }
}
