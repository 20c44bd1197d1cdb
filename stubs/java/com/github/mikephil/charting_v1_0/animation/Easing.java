// Stand-in for MPAndroidChart 2's Easing (com.github.mikephil.charting_v1_0.animation): the names of easing curves.
package com.github.mikephil.charting_v1_0.animation;

public class Easing {

    public enum EasingOption {
        Linear, EaseInQuad, EaseOutQuad, EaseInOutQuad, EaseInCubic, EaseOutCubic, EaseInOutCubic,
        EaseInQuart, EaseOutQuart, EaseInOutQuart
    }
}
