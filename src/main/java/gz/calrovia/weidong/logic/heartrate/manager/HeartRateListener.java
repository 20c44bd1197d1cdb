package gz.calrovia.weidong.logic.heartrate.manager;

import com.calrovia.commonlogic.logicmanager.Delegate;

/**
 * Results of a heart-rate analysis of a day. Screens implement these under several names; each
 * name hands on to the next, so whichever one a screen overrides is reached.
 * <p>
 * Data: the per-minute curve with its maximum/minimum and the measurement date text.
 * Analysis: the resting rate and the minutes (or calories) spent in each zone.
 */
public interface HeartRateListener extends Delegate {

    /**
     * Chain: onHeartRateDataResult, onHeartRateData, onHeartRateDataLoaded, onHeartRateCurveData,
     * onGetHeartRateChartData. Overriding one name cuts off those after it, so a screen overrides
     * only one.
     */
    default void onHeartRateDataResult(int state, int[] heartRates, int max, int min, String date, int startValue, int endValue) {
        onHeartRateData(state, heartRates, max, min, date, startValue, endValue);
    }

    default void onHeartRateData(int state, int[] heartRates, int max, int min, String date, int startValue, int endValue) {
        onHeartRateDataLoaded(state, heartRates, max, min, date, startValue, endValue);
    }

    default void onHeartRateDataLoaded(int state, int[] heartRates, int max, int min, String date, int startValue, int endValue) {
        onHeartRateCurveData(state, heartRates, max, min, date, startValue, endValue);
    }

    default void onHeartRateCurveData(int state, int[] heartRates, int max, int min, String date, int startValue, int endValue) {
        onGetHeartRateChartData(state, heartRates, max, min, date, startValue, endValue);
    }

    /**
     * End of the chain and empty: a screen that overrides none of the names gets nothing.
     */
    default void onGetHeartRateChartData(int state, int[] heartRates, int max, int min, String date, int startValue, int endValue) {
    }

    /**
     * Same chain for the analysis; the eleven values are passed on unchanged and in the same
     * order.
     */
    default void onHeartRateAnalysisResult(int a, int b, int c, int d, int e, int f, int g, int h, int i, int j, int k) {
        onHeartRateAnalysis(a, b, c, d, e, f, g, h, i, j, k);
    }

    default void onHeartRateAnalysis(int a, int b, int c, int d, int e, int f, int g, int h, int i, int j, int k) {
        onHeartRateAnalysisLoaded(a, b, c, d, e, f, g, h, i, j, k);
    }

    default void onHeartRateAnalysisLoaded(int a, int b, int c, int d, int e, int f, int g, int h, int i, int j, int k) {
        onHeartRateAnalysisData(a, b, c, d, e, f, g, h, i, j, k);
    }

    default void onHeartRateAnalysisData(int a, int b, int c, int d, int e, int f, int g, int h, int i, int j, int k) {
        onGetHeartRateAnalysisData(a, b, c, d, e, f, g, h, i, j, k);
    }

    /**
     * End of the analysis chain and empty.
     */
    default void onGetHeartRateAnalysisData(int a, int b, int c, int d, int e, int f, int g, int h, int i, int j, int k) {
    }

    /** No analysis exists for the day. */
    default void onHeartRateDataNotFound() {
        // Same chain for the empty case, ending at onNoHeartRateAnalysisData.
        onHeartRateAnalysisEmpty();
    }

    default void onHeartRateAnalysisEmpty() {
        onHeartRateDataUnavailable();
    }

    default void onHeartRateDataUnavailable() {
        onNoHeartRateAnalysisData();
    }

    default void onNoHeartRateAnalysisData() {
    }

    /** Both the curve and the analysis of the day have been delivered. */
    default void onLoadFinished() {
    }
}
