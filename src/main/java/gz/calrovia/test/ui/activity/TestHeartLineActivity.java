/*
 * Test screen that parses a fixed hex string of heart-rate data with HeartRateAnalyser. It hands
 * the result to a HeartLineView with five colours and five scale values. The setData call is
 * posted to the view, so it runs after onCreate returns rather than during layout inflation.
 */
package gz.calrovia.test.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateAnalyser;
import gz.calrovia.weidong.ui.activity.heartrate.HeartLineView;

public class TestHeartLineActivity extends AppCompatActivity {
    HeartLineView heartLineView;
    String label;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_heartline);
        label = "test2";
        heartLineView = (HeartLineView) this.findViewById(R.id.heart_lineview);
        // Both arrays have five entries, and the scale values rise from 0.25 to 1.0.
        int[] jaggedLineColors = new int[]{Color.GREEN, Color.BLUE, Color.YELLOW, Color.RED,
                Color.BLACK};
        float[] scaleValArray = new float[]{0.25f, 0.4f, 0.65f, 0.85f, 1.0f};
        HeartRateAnalyser analyser = new HeartRateAnalyser();
        // HeartRateAnalyser turns the hex text into the int array; the string is passed as is.
        int[] datas = analyser.parseHeartRateHex("40484d443b40444145454c4c43433b3e4c453c484446474a4444444a49474941493f463f3b39393939414443433e3f423d39383a38393939393a3b3a393a413d3c3f44403c3f3f49455646444641413c3d4143413c434341453e3f414141413f3b3d3e3d3d3b3b3c3f46555a49455d52595b5c5a495f65615060000000000000004c00004f0000000000000000000050634e535249494f57494e43434f5151515151515151515151514a484d00524d0000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000");
        // post queues the Runnable on the UI thread's message queue, so setData runs after
        // onCreate has finished; the anonymous class can read the three locals because none of
        // them is reassigned.
        heartLineView.post(new Runnable() {
            @Override
            public void run() {
                heartLineView.setData(jaggedLineColors, scaleValArray, datas, 200);
            }
        });
    }
}
