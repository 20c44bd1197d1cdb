/*
 * Callback that receives the loaded list of sport records once a load finishes.
 */
package gz.calrovia.weidong.logic.sportitem.listener;

import com.calrovia.businesslogic.base.logicmanager.AppLogicListener;

import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;

import java.util.List;

public interface SportItemListListener extends AppLogicListener {
    void onSportItemsLoaded(List<SportItem> sportItems);
}
