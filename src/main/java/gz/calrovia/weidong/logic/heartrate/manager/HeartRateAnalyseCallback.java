/*
 * Marker listener passed to analyseHeartRateData; it declares no callback methods of its own.
 */
package gz.calrovia.weidong.logic.heartrate.manager;

import com.calrovia.businesslogic.base.logicmanager.AppLogicListener;

public interface HeartRateAnalyseCallback extends AppLogicListener {


}
