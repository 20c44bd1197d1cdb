/*
 * Renders the weight history screen with native graphics at a fixed 360x640dp xhdpi size. It
 * stores five weight records on consecutive past days for a fresh user, opens the weight screen
 * and clicks its history button. It then checks that the body composition blocks are hidden, draws
 * the window into a bitmap saved as a PNG, and counts white pixels in the chart's rows.
 */
package gz.calrovia.weidong.ui.activity.weight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.calrovia.sdk.account.bean.account.AccountInfo;
import com.calrovia.util.DateUtils2;

import java.io.FileOutputStream;
import java.util.Date;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.weight.database.module.WeightRecord;
import standin.AppServer;

/**
 * The weight screen's history button opens the history chart, which draws the user's weights;
 * the screen is written to target/weight-history.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WeightHistoryShotTest {
    /**
     * The rule's server gives each test a newly registered user through logIn.
     */
    @Rule
    public final AppServer.Running server = new AppServer.Running();
    private AccountInfo account;

    @Before
    public void logIn() throws Exception {
        account = AppServer.logInNewUser(server.get());
    }

    @Test
    public void historyChartDrawsTheStoredWeights() throws Exception {
        double[] weights = {72.4, 71.8, 72.9, 71.2, 70.6};
        // One day is 86,400,000 ms. Record i is dated (5 - i) days back, so 72.4 is five days ago
        // and 70.6 yesterday, oldest first.
        long day = 24L * 3600 * 1000;
        for (int i = 0; i < weights.length; i++) {
            WeightRecord r = new WeightRecord();
            r.setId("w" + i);
            r.setUserId(Long.parseLong(account.getUserId()));
            r.setWeight(weights[i]);
            r.setMeasurementDate(DateUtils2.getDateTimeFormat().format(new Date(System.currentTimeMillis() - (weights.length - i) * day)));
            r.setDeleted(0);
            // Each save returns a boolean, and each of the five must succeed.
            assertTrue(DataService.getInstance().getWeightdbManage().saveWeightRecord(r));
        }
        WeightMainActivity main = Robolectric.buildActivity(WeightMainActivity.class).setup().get();
        // Lets the weight screen's queued loading finish before the history button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.layout_statistics).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WeightHistoryActivityNew.class.getName(), next.getComponent().getClassName());

        Activity history = Robolectric.buildActivity(WeightHistoryActivityNew.class, next).setup().get();
        // Runs the history screen's queued work so the chart has its data before the checks and
        // the drawing.
        shadowOf(Looper.getMainLooper()).idle();
        View chart = history.findViewById(R.id.weightcharthistory);
        // weights without body composition: the blocks the screen hides hide their values
        assertFalse(history.findViewById(R.id.tv_weight_muscle).isShown());
        assertFalse(history.findViewById(R.id.llPbf).isShown());
        View root = history.getWindow().getDecorView();
        // The bitmap matches the decor view's laid-out size, so drawing the root captures the
        // whole window.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // Try-with-resources closes the stream even if compressing fails; the target directory
        // must already exist.
        try (FileOutputStream out = new FileOutputStream("target/weight-history.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // at[1] is the chart's top in window coordinates. Rows run from there for the chart's
        // height, columns from 0 for its width, and only pixels exactly equal to Color.WHITE
        // count.
        int[] at = new int[2];
        chart.getLocationInWindow(at);
        int line = 0;
        for (int y = at[1]; y < at[1] + chart.getHeight(); y++) {
            for (int x = 0; x < chart.getWidth(); x++) {
                if (shot.getPixel(x, y) == Color.WHITE) line++;
            }
        }
        // More than 100 white pixels in that area count as the weight line being drawn.
        assertTrue("the weight line is drawn", line > 100);
    }
}
