/*
 * Callback for observers told when the record cache has been filled from the database.
 */
package com.calrovia.component.bloodsugarmanager.mamager;

public interface BloodSugarRecordsChangeObserver {

    void onRecordsChanged();
}
