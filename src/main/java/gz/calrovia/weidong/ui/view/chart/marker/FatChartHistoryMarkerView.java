package gz.calrovia.weidong.ui.view.chart.marker;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting_v1_0.c.d;
import com.github.mikephil.charting_v1_0.components.MarkerView;
import com.github.mikephil.charting_v1_0.data.Entry;
import com.github.mikephil.charting_v1_0.data.q;
import com.calrovia.util.StringUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;

import java.util.List;

/**
 * 体脂图表标记
 */

public class FatChartHistoryMarkerView extends MarkerView {

    private List<q> xVals = null;

    public void setxVals(List<q> xVals) {
        this.xVals = xVals;
    }

    private TextView valueText = (TextView) findViewById(R.id.tvContent);

    public FatChartHistoryMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
    }

    @Override
    public void a(Entry e, d highlight) {
        if (e.getData() != null && e.getData().toString().contains(CalroviaApplication.getInstance().getString(R.string.str_null))) {
            valueText.setVisibility(View.GONE);
        } else if(e.getData() != null && e.getData().toString().contains(CalroviaApplication.getInstance().getString(R.string.weight_not_fat_rate_measurement))){
            valueText.setVisibility(View.VISIBLE);
            valueText.setText(CalroviaApplication.getInstance().getString(R.string.weight_not_fat_rate_measurement));
        }  else if (e.getData() != null) {
            valueText.setVisibility(View.VISIBLE);
            valueText.setText(StringUtils.formatOneDecimal(e.getVal()) + "%");
        }
    }

    @Override
    public void a(Canvas canvas, float posX, float posY, float right, float bottom) {
        super.a(canvas, posX, posY, right, bottom);
    }

    @Override
    protected float a(float val) {
        return val;
    }


    @Override
    public int b(float xpos) {
        // treat the center of the marker as the origin
        return -(getWidth() / 2);
    }

    @Override
    public int c(float ypos) {
        return (int)ypos ;
    }
}
