// Stand-in for MPAndroidChart 3's Legend (com.github.mikephil.charting.components): settings only (no legend is drawn).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
