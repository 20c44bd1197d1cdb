/*
 * Receives heart-rate history results in one of three shapes: a flat list of analyses, a page of
 * tree nodes for the expandable record adapter together with a timestamp string, or an empty
 * notice when nothing was found.
 */
package gz.calrovia.weidong.logic.heartrate.manager;

import com.calrovia.businesslogic.base.logicmanager.AppLogicListener;

import gz.calrovia.weidong.logic.heartrate.database.module.HeartRateAnalysis;
import gz.calrovia.weidong.ui.adapter.ExpandableRecordAdapter;

import java.util.List;

public interface HeartRateHistoryCallback extends AppLogicListener {

    void onGetHeartRateAnalysisHistory(List<HeartRateAnalysis> list);

    void onGetHeartRateAnalysisHistoryPage(List<ExpandableRecordAdapter.TreeNode<HeartRateAnalysis>> list, String timestamp);
    void onGetHeartRateAnalysisHistoryEmpty();
}
