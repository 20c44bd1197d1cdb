package gz.calrovia.weidong.ui.chart.colorline;

import android.graphics.Canvas;

import com.github.mikephil.charting.d.a.g;
import com.github.mikephil.charting.d.b.f;
import com.github.mikephil.charting.f.j;

import gz.calrovia.weidong.ui.chart.render.BitmapLineRenderer;

public class ColorLineRenderer extends BitmapLineRenderer {

    public ColorLineRenderer(g chart, com.github.mikephil.charting.animation.a animator,
                             j viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    @Override
    protected void a(Canvas c, f dataSet) {
        super.a(c, dataSet);
    }

    @Override
    protected void b(Canvas c, f dataSet) {
        super.b(c, dataSet);
    }

    @Override
    protected void b(f dataSet) {
        // The shader is set on the line paint before the base drawing so the line is stroked with
        // the gradient.
        if (dataSet instanceof ColorLineDataSet) {
            ColorLineDataSet colorDataSet = (ColorLineDataSet) dataSet;
            i.setShader(colorDataSet.createShader(p.f(), p.e(), p.g(), p.h()));
        }
        super.b(dataSet);
    }
}
