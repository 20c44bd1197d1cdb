// Part of the MPAndroidChart 2 stand-in (com.github.mikephil.charting_v1_0.data): the drawing settings of a line set.
package com.github.mikephil.charting_v1_0.data;

public final class LineStyle {

    public int lineColor, circleColor, fillColor, fillAlpha, holeColor;
    public float lineWidth, circleRadius;
    public boolean drawCircles, drawCircleHole, drawFilled;

    private LineStyle() {
    }

    /** The settings of a line set (LineDataSet), or plain ones for any other set. */
    public static LineStyle of(DataSet<?> set) {
        LineStyle style = new LineStyle();
        style.lineColor = set.getColor();
        style.circleColor = set.getColor();
        style.fillColor = set.getColor();
        style.fillAlpha = 85;
        style.holeColor = 0xFFFFFFFF;
        style.lineWidth = 1f;
        style.circleRadius = 4f;
        style.drawCircles = true;
        if (set instanceof LineDataSet) {
            LineDataSet line = (LineDataSet) set;
            style.lineColor = line.lineColor();
            style.circleColor = line.circleColor;
            style.fillColor = line.fillColor;
            style.fillAlpha = line.fillAlpha;
            style.holeColor = line.circleHoleColor;
            style.lineWidth = line.lineWidth;
            style.circleRadius = line.circleRadius;
            style.drawCircles = line.drawCircles;
            style.drawCircleHole = line.drawCircleHole;
            style.drawFilled = line.drawFilled;
        }
        return style;
    }
}
