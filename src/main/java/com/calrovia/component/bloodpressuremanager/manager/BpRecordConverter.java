/*
 * Converts blood-pressure records between three shapes: the BpRecord bean, the BpRecordEntity, and
 * raw device readings. toEntityList passes each list item through toEntity, which copies fields
 * one to one. fromDeviceData builds a new BpRecord from a device reading and gives it a freshly
 * generated id. The methods are static and keep no state. A null input gives null from the
 * single-item methods and an empty list from toEntityList.
 */
package com.calrovia.component.bloodpressuremanager.manager;

import com.calrovia.component.bloodpressuremanager.database.module.BpRecordEntity;
import com.calrovia.component.bloodpressuremanager.net.bean.BpRecord;
import com.calrovia.component.devicemanager.bean.datareceive.BloodPressureData;
import com.calrovia.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class BpRecordConverter {

    /**
     * BpRecord List转换成 BpRecord Entity
     */
    public static List<BpRecordEntity> toEntityList(List<BpRecord> records) {

        // A new list is returned even for null input, so this method never returns null. Null
        // elements are dropped because toEntity maps them to null.
        List<BpRecordEntity> entityList = new ArrayList<>();

        if (records != null) {
            for (BpRecord item : records) {

                BpRecordEntity record = toEntity(item);

                if (record != null) {

                    entityList.add(record);
                }
            }

        }

        return entityList;
    }

    /**
     * BpRecord 转换成 BpRecordEntity
     */
    public static BpRecordEntity toEntity(BpRecord record) {

        // Stays null for a null input, and toEntityList relies on that to skip null items.
        BpRecordEntity entity = null;

        if (record != null) {

            entity = new BpRecordEntity();
            // Copies the sync status and retry count along with the readings, so the entity keeps
            // the record's upload state. The canFixServerTs flag is not carried over.
            entity.setId(record.getId());
            entity.setDeviceId(record.getDeviceId());
            entity.setUserId(record.getUserId());
            entity.setMeasurementDate(record.getMeasurementDate());
            entity.setSystolicPressure(record.getSystolicPressure());
            entity.setDiastolicPressure(record.getDiastolicPressure());
            entity.setHeartRate(record.getHeartRate());
            entity.setLocalId(record.getLocalId());
            entity.setSyncServerStatue(record.getSyncServerStatue());
            entity.setSource(record.getSource());
            entity.setTemperature(record.getTemperature());
            entity.setLevel(record.getLevel());
            entity.setIrregularHeartbeat(record.getIrregularHeartbeat());
            entity.setMovementError(record.getMovementError());
            entity.setSyncServerRetryCount(record.getSyncServerRetryCount());
            entity.setRemark(record.getRemark());
        }

        return entity;
    }

    /**
     * 将设备数据转换为血压数据记录
     * @return 返回对应转换好的血压记录
     */
    static BpRecord fromDeviceData(BloodPressureData data){
        // Package-private, and returns null for a null reading.
        BpRecord record = null;
        if (data != null) {
            record = new BpRecord();
            record.setDeviceId(data.getDeviceId());
            record.setUserId(data.getUserId());
            // The device time is in seconds and Date expects milliseconds. The 1000L literal makes
            // the product a long, so 3600 seconds becomes 3600000 ms without int overflow.
            record.setMeasurementDate(new Date(data.getMeasurementTime() * 1000L));
            // The casts narrow the device values to int, and any fractional part is truncated
            // toward zero, so 120.9 becomes 120.
            record.setSystolicPressure((int) data.getSystolic());
            record.setDiastolicPressure((int) data.getDiastolic());
            record.setHeartRate((int) data.getPulseRate());

            // The same generated UUID is stored as both localId and id, so the two identifiers
            // agree for a record created from a device.
            String localId = StringUtils.generateUuid();
            record.setLocalId(localId);
            record.setId(localId);

            // A new device record starts with sync status 1 and source DATA_FROM_DEVICE, which is
            // 0.
            record.setSyncServerStatue(1);
            record.setSource(BpRecord.DATA_FROM_DEVICE);

        }
        return record;
    }
}
