/*
 * Fans blood pressure readings out to BloodPressureDataListener observers kept in the observer
 * registry inherited from BaseAppLogicManager under one fixed key. Listeners register and
 * unregister themselves, and DeviceDataDispatcher passes each incoming reading to
 * onReceiverBloodPressureData. That method calls every registered listener synchronously on the
 * caller's thread. Null listeners and null readings are ignored.
 */
package com.calrovia.component.devicemanager.data.bloodpressure;

import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.component.devicemanager.bean.datareceive.BloodPressureData;
import com.calrovia.component.devicemanager.data.bloodpressure.listener.BloodPressureDataListener;

import java.util.List;

public class BloodPressureDataManager extends BaseAppLogicManager {


    private static BloodPressureDataManager mInstance;
    /**
     * Groups all blood pressure listeners in the inherited registry. Registration and the lookup
     * during delivery must use this same key.
     */
    private static final String KEY_OBSERVER_BLOODPRESSURE = "key_observer_bloodpressure";

    public static final BloodPressureDataManager getInstance() {
        if (mInstance == null) {
            synchronized (BloodPressureDataManager.class) {
                if (mInstance == null) {
                    mInstance = new BloodPressureDataManager();
                }
            }
        }
        return mInstance;
    }

    private BloodPressureDataManager() {
    }


    /**
     * 注册血压数据更新监听器
     */
    public void registerBloodPressureDataUpdateListener(BloodPressureDataListener dataListener) {
        if (dataListener != null) {
            addObserver(KEY_OBSERVER_BLOODPRESSURE, dataListener);
        }
    }

    /**
     * 注销血压数据更新监听器
     */
    public void unregisterBloodPressureDataUpdateListener(BloodPressureDataListener dataListener) {

        if (dataListener != null) {
            removeObserver(dataListener);
        }
    }

    /**
     * 接收到血压数据通知
     */
    public void onReceiverBloodPressureData(final BloodPressureData data) {
        if (data != null) {
            List<Object> observers = getObservers(KEY_OBSERVER_BLOODPRESSURE);
            // With nothing registered the reading is simply dropped; it is not kept for listeners
            // added later.
            if (observers == null || observers.isEmpty()) {
                return;
            }
            for (Object object : observers) {
                // Entries stored under this key that are not BloodPressureDataListener instances
                // are skipped rather than cast.
                if (object != null && object instanceof BloodPressureDataListener) {
                    ((BloodPressureDataListener) object).onBloodPressureDataReceived(data);
                }
            }
        }
    }
}
