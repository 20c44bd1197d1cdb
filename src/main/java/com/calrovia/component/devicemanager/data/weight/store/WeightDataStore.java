/*
 * Storage contract for weight readings: save them, list or count the untreated ones, and mark them
 * treated.
 */
package com.calrovia.component.devicemanager.data.weight.store;

import com.calrovia.component.devicemanager.bean.datareceive.WeightData;

import java.util.List;

public interface WeightDataStore {

    void save(WeightData data);

    void markTreatedData(List<WeightData> data);

    void markTreated(String dbId);


    void markTreatedIds(List<String> data);

    List<WeightData> getUntreatedData();

    int countUntreated();


}
