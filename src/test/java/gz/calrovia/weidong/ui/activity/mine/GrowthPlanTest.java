package gz.calrovia.weidong.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.webkit.WebView;
import android.widget.TextView;

import com.calrovia.sdk.account.bean.account.AccountInfo;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.utils.AppConstants;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AppServer;

/** The growth plan (opened as the mine tab's level entry opens it) totals the user's step days kept at the server and grows a level with them, and opens its explanation page. */
@RunWith(RobolectricTestRunner.class)
public class GrowthPlanTest {
    /**
     * The rule gives each test its own server.
     */
    @Rule
    public final AppServer.Running server = new AppServer.Running();

    @Test
    public void theGrowthPlanTotalsTheStepDays() throws Exception {
        // Uploads are posted as the logged-in account, so they are the step days the plan reads.
        AccountInfo account = AppServer.logInAsTheApp(server.get());
        // two days a band uploaded from another phone
        AppServer.postAs(server.get(), account, "UploadPedometer", "{\"list\":["
                + "{\"id\":\"d1\",\"step\":8000,\"distance\":5200,\"calories\":300,\"measurementTime\":\"2026-12-09 23:59:59\"},"
                + "{\"id\":\"d2\",\"step\":4000,\"distance\":2600,\"calories\":150,\"measurementTime\":\"2026-12-10 23:59:59\"}]}");
        GrowthPlanActivity plan = Robolectric.buildActivity(GrowthPlanActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GrowthPlanActivity.class)).setup().get();
        TextView steps = (TextView) plan.findViewById(R.id.tv_total_step);
        // Waits for the server's totals: 8000 + 4000 = 12000 steps.
        AppServer.until(() -> "12000".contentEquals(steps.getText()));
        TextView km = (TextView) plan.findViewById(R.id.tv_total_km);
        // 5200 + 2600 = 7800 m, shown as 7.8 km.
        assertEquals("7.8", km.getText().toString());
        assertTrue(AppServer.beside(km, AppServer.withText(plan.findViewById(R.id.rl_content), plan.getString(R.string.step_history_unit_km))));
        // the page's top, where the user's name reads in white, stays opaque under the header that fades in
        assertEquals(255, ((ColorDrawable) plan.findViewById(R.id.rl_main).getBackground()).getAlpha());
        // 12 growth points (one a thousand steps): level 2 of the ten
        assertEquals("Lv2", ((TextView) plan.findViewById(R.id.tv_level_start)).getText().toString());
        // The end label is the next level up from the start label.
        assertEquals("Lv3", ((TextView) plan.findViewById(R.id.tv_level_end)).getText().toString());

        plan.findViewById(R.id.rl_center).performClick(); // what the plan is
        Intent next = shadowOf(plan).getNextStartedActivity();
        GrowthPlanDetailActivity about = Robolectric.buildActivity(GrowthPlanDetailActivity.class, next).setup().get();
        // The explanation page loads exactly AppConstants.GROWTH_PLAN_URL in its WebView.
        assertEquals(AppConstants.GROWTH_PLAN_URL, shadowOf((WebView) about.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
