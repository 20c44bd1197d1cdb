package gz.calrovia.weidong.ui.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;


import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.main.MainActivity;
import gz.calrovia.weidong.ui.activity.mine.WebViewActivity;
import gz.calrovia.weidong.ui.activity.share.ShareScreensTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.AppServer;

/** From the main screen: the share card of today's steps, and a link on the sport tab's page opening its web page. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    @Rule
    public final AppServer.Running server = new AppServer.Running();

    @Test
    public void homeShareShowsTodaysSteps() throws Exception {
        ShareScreensTest.storeTodaysSteps(AppServer.logInAsTheApp(server.get()).getUserId());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ivHomeShare).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();

        // The default test screen is 470 px high: the compact card.
        assertEquals(MainShareLittleActivity.class.getName(), next.getComponent().getClassName());
        Activity share = Robolectric.buildActivity(MainShareLittleActivity.class, next).setup().get();
        assertEquals("4321", ((TextView) share.findViewById(R.id.tv_step)).getText().toString().replace(",", ""));
    }

    @Test
    public void aLinkOnTheSportTabOpensItsPage() throws Exception {
        AppServer.logInAsTheApp(server.get());
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra(MainActivity.extraTagKey, 2)).setup().get();
        WebView page = find(main.fragments[2].getView(), WebView.class);
        String url = "http://localhost/activities/run?lang=en";
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url);
        Intent next = shadowOf(main).getNextStartedActivity();

        ResolveInfo screen = main.getPackageManager().resolveActivity(next, 0);
        assertNotNull("no screen shows a web page", screen);
        assertEquals(WebViewActivity.class.getName(), screen.activityInfo.name);
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, next.setClassName(main, screen.activityInfo.name)).setup().get();
        assertEquals(url, shadowOf(find(web.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }
}
