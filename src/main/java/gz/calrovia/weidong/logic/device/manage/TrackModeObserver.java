package gz.calrovia.weidong.logic.device.manage;

import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;

/** Hears a band start or stop a tracked run; the status says which. */
public interface TrackModeObserver {

    /**
     * status 0 is a start and 1 a stop; SportDeviceManagee passes null for sportItem.
     */
    void onTrackModeChanged(int status, SportItem sportItem);
}
