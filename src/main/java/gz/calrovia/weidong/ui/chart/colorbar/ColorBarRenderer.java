package gz.calrovia.weidong.ui.chart.colorbar;

import android.graphics.Canvas;

import com.github.mikephil.charting.c.d;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.f.g;
import com.github.mikephil.charting.f.j;

import gz.calrovia.weidong.ui.chart.render.DashedHighlightRenderer;

public class ColorBarRenderer extends DashedHighlightRenderer {

    public ColorBarRenderer(com.github.mikephil.charting.d.a.a chart,
                            com.github.mikephil.charting.animation.a animator, j viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    @Override
    protected void a(Canvas c, com.github.mikephil.charting.d.b.a dataSet, int index) {
        // Only ColorBarData takes the gradient path; other sets use the inherited drawing.
        if (dataSet instanceof ColorBarData) {
            this.drawColorBars(c, (ColorBarData) dataSet, index);
        } else {
            // The buffers may not be built yet, so they are initialised before delegating.
            if (this.c == null) {
                this.a();
            }

            this.i.setShader(null);

            super.a(c, dataSet, index);
        }

    }

    protected void drawColorBars(Canvas c, ColorBarData dataSet, int index) {
        g trans = this.a.a(dataSet.v());
        this.e.setColor(dataSet.f());
        this.e.setStrokeWidth(com.github.mikephil.charting.f.i.a(dataSet.e()));
        boolean drawBorder = dataSet.e() > 0.0F;
        float phaseX = this.h.b();
        float phaseY = this.h.a();
        com.github.mikephil.charting.a.b buffer = this.c[index];
        buffer.a(phaseX, phaseY);
        buffer.a(index);
        buffer.a(this.a.c(dataSet.v()));
        buffer.a(this.a.getBarData().a());
        buffer.a(dataSet);
        trans.a(buffer.b);
        boolean isSingleColor = dataSet.k().size() == 1;
        if (isSingleColor) {
            this.i.setColor(dataSet.l());
        }

        this.i.setAntiAlias(true);

        // Each bar occupies four buffer values: left, top, right, bottom.
        for (int j = 0; j < buffer.b(); j += 4) {
            // Bars ending left of the viewport are skipped.
            if (!p.g(buffer.b[j + 2])) {
                continue;
            }

            // Once a bar starts right of the viewport, no later bar can be visible, so drawing
            // stops.
            if (!p.h(buffer.b[j])) {
                return;
            }

            if (!isSingleColor) {
                this.i.setColor(dataSet.b(j / 4));
            }
            //linear gradient
            BarEntry barEntry = dataSet.e(j / 4);
            // The shader set here is cleared for plain entries so a previous gradient does not
            // carry over.
            if (barEntry instanceof ColorBarEntry) {
                ColorBarEntry colorBarEntry = (ColorBarEntry) barEntry;
                this.i.setShader(colorBarEntry.getLinearGradient(buffer.b[j], buffer.b[j + 1], buffer.b[j + 2], buffer.b[j + 3]));
            } else {
                this.i.setShader(null);
            }
            this.drawRoundedRect(c, this.i, buffer.b[j], buffer.b[j + 1], buffer.b[j + 2], buffer.b[j + 3], dataSet.j());

            // The border uses a separate paint so the fill shader does not affect it.
            if (drawBorder) {
                this.drawRoundedRect(c, this.e, buffer.b[j], buffer.b[j + 1], buffer.b[j + 2], buffer.b[j + 3], dataSet.j());
            }
        }
    }

    @Override
    public void a(Canvas c, d[] indices) {
        super.a(c, indices);
    }
}
