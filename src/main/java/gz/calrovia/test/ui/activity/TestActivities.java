/*
 * Test screen that gives a SportEditView a SportItem spanning a fixed 30-minute window and 31
 * random step samples. onCreate builds the item and sets it first, then generates the samples. The
 * step array's minimum and maximum are computed with findMinMax and passed to the view together
 * with the data. A parallel random heart-rate array goes through the int overload of findMinMax,
 * but its result is not used.
 */
package gz.calrovia.test.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.calrovia.util.DateUtils2;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;
import gz.calrovia.weidong.ui.view.sport.SportEditView;

import java.util.Random;

public class TestActivities extends Activity implements View.OnClickListener{
    private SportEditView sportEditView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_activity_heart);
        sportEditView = (SportEditView)findViewById(R.id.sportEv);
        SportItem sportItem = new SportItem();
        // The end time is 1,800,000 ms after the start time, which is 30 minutes.
        sportItem.setStartTime(DateUtils2.fromMillis(1495504800000L));
        sportItem.setEndTime(DateUtils2.fromMillis(1495506600000L));
        sportEditView.setSportItem(sportItem);

        Random random = new Random();
        int[] heart = new int[31];
        float[] stepData = new float[31];
        for(int i = 0;i<31;i++){
            // nextInt(88) returns 0..87, so each heart value falls in 50..137.
            heart[i] = 50 + random.nextInt(88);
            // An integer 0..7 plus a fraction in [0,1) gives step values in [0,8).
            stepData[i] = random.nextInt(8) + random.nextFloat();
        }
        findMinMax(heart);
        float[] minMaxStep = findMinMax(stepData);
        sportEditView.setStepData(stepData,minMaxStep[0],minMaxStep[1]);
    }

    @Override
    public void onClick(View view) {

    }

    /** Returns {min, max} of the array, ignoring zero entries. */
    public int[] findMinMax(int[] array){
        int[] data = new int[2];
        // Both bounds start from array[0], so an empty array throws
        // ArrayIndexOutOfBoundsException; for {4,0,9,2} the loop skips the 0 and returns {2,9}.
        int max = array[0];
        int min = array[0];
        for(int i = 0;i<array.length;i++){
            if(array[i]!=0){
                if(array[i]>max)
                    max = array[i];
                if(array[i]<min)
                    min = array[i];
            }
        }
        data[0] = min;
        data[1] = max;
        return data;
    }

    /** Returns {min, max} of the array, ignoring zero entries. */
    public float[] findMinMax(float[] array){
        float[] data = new float[2];
        // This works the same as the int overload; only an entry exactly equal to 0.0f is skipped.
        float max = array[0];
        float min = array[0];
        for(int i = 0;i<array.length;i++){
            if(array[i]!=0){
                if(array[i]>max)
                    max = array[i];
                if(array[i]<min)
                    min = array[i];
            }
        }
        data[0] = min;
        data[1] = max;
        return data;
    }
}
