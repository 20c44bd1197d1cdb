/*
 * Concrete subclass of HeartRateAnalyser that adds and overrides nothing.
 */
package gz.calrovia.weidong.logic.heartrate.manager;

public class HeartRateAnalyserImpl extends HeartRateAnalyser {



}
