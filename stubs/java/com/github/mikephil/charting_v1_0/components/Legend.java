// Stand-in for MPAndroidChart 2's Legend (com.github.mikephil.charting_v1_0.components): the legend settings (no legend is drawn).
package com.github.mikephil.charting_v1_0.components;

public class Legend extends ComponentBase {

    public enum LegendForm {
        SQUARE, CIRCLE, LINE
    }

    private LegendForm form = LegendForm.SQUARE;

    public void setForm(LegendForm form) {
        this.form = form;
    }
}
