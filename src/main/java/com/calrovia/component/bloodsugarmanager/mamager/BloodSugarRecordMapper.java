/*
 * Converts blood sugar records between the network bean and the database entry, copying fields one
 * by one in both directions. Single conversions return null for null input; list conversions
 * return a new list, empty for a null input, and drop null elements. Both directions copy the same
 * set of fields, so a record written by toBloodSugarRecordEntry and read back by
 * toBloodSugarRecord keeps its values, with only the id changing type on the way.
 */
package com.calrovia.component.bloodsugarmanager.mamager;

import com.calrovia.component.bloodsugarmanager.database.module.BloodSugarRecordEntry;
import com.calrovia.component.bloodsugarmanager.net.bean.BloodSugarRecord;

import java.util.ArrayList;
import java.util.List;

public final class BloodSugarRecordMapper {

    public static final BloodSugarRecord toBloodSugarRecord(BloodSugarRecordEntry input) {
        BloodSugarRecord iob = null;
        if (input == null) {
            return iob;
        }
        iob = new BloodSugarRecord();
        // Converts the entry's id to a Long for the bean.
        iob.setId(Long.valueOf(input.getId()));
        iob.setUserId(input.getUserId());
        iob.setClientId(input.getClientId());
        iob.setLevel(input.getLevel());
        iob.setLevelName(input.getLevelName());
        iob.setMealPeroid(input.getMealPeroid());
        iob.setGlucoseConcentration(input.getGlucoseConcentration());
        iob.setMeasurementDate(input.getMeasurementDate());
        iob.setMealPeroidName(input.getMealPeroidName());
        iob.setDeviceId(input.getDeviceId());
        iob.setMemo(input.getMemo());
        iob.setReference(input.getReference());
        iob.setCreated(input.getCreated());
        iob.setUpdated(input.getUpdated());
        iob.setDeleted(input.getDeleted());
        iob.setSyncServerStatue(input.getSyncServerStatue());
        return iob;
    }

    /**
     * Used when loading the database into the cache; the result is never null, even for a null
     * input.
     */
    public static final List<BloodSugarRecord> toBloodSugarRecords(List<BloodSugarRecordEntry> inputs) {
        List<BloodSugarRecord> iobs = new ArrayList<BloodSugarRecord>();

        if (inputs != null) {
            for (BloodSugarRecordEntry one : inputs) {
                BloodSugarRecord iob = toBloodSugarRecord(one);
                if (iob != null) {
                    iobs.add(iob);
                }
            }
        }

        return iobs;
    }

    public static final BloodSugarRecordEntry toBloodSugarRecordEntry(BloodSugarRecord input) {
        BloodSugarRecordEntry iob = null;
        if (input == null) {
            return iob;
        }
        iob = new BloodSugarRecordEntry();
        // The entry keeps the id as a String, so id 42 is stored as "42".
        iob.setId(String.valueOf(input.getId()));
        iob.setUserId(input.getUserId());
        iob.setClientId(input.getClientId());
        iob.setLevel(input.getLevel());
        iob.setLevelName(input.getLevelName());
        iob.setMealPeroid(input.getMealPeroid());
        iob.setGlucoseConcentration(input.getGlucoseConcentration());
        iob.setMeasurementDate(input.getMeasurementDate());
        iob.setMealPeroidName(input.getMealPeroidName());
        iob.setDeviceId(input.getDeviceId());
        iob.setMemo(input.getMemo());
        iob.setReference(input.getReference());
        iob.setCreated(input.getCreated());
        iob.setUpdated(input.getUpdated());
        iob.setDeleted(input.getDeleted());
        iob.setSyncServerStatue(input.getSyncServerStatue());
        return iob;
    }

    /**
     * Used before saving a fetched first page; null elements are skipped rather than stored.
     */
    public static final List<BloodSugarRecordEntry> toBloodSugarRecordEntries(List<BloodSugarRecord> inputs) {
        List<BloodSugarRecordEntry> iobs = new ArrayList<BloodSugarRecordEntry>();

        if (inputs != null) {
            for (BloodSugarRecord one : inputs) {
                BloodSugarRecordEntry iob = toBloodSugarRecordEntry(one);
                if (iob != null) {
                    iobs.add(iob);
                }
            }
        }

        return iobs;
    }
}
