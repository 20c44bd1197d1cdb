/*
 * Persists weight readings in a database table through a DAO and tracks which rows are still
 * untreated. save converts a WeightData with toEntity and inserts or replaces the row.
 * getUntreatedData and countUntreated select rows whose IsTreated column is 0. The markTreated
 * methods set that column to 1 by row id through a raw update on the DAO's underlying database,
 * and the batch variants run inside one session transaction.
 */
package com.calrovia.component.devicemanager.data.weight.store;

import android.content.ContentValues;
import android.text.TextUtils;

import com.calrovia.component.devicemanager.bean.datareceive.WeightData;
import com.calrovia.component.devicemanager.data.weight.store.entity.WeightRecord2;
import com.calrovia.component.devicemanager.database.entity.WeightDbDataDao;
import com.calrovia.foundation.sqliteaccess.database.StandardDatabase;
import com.calrovia.util.StringUtils;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class WeightDataDbStore implements WeightDataStore {

    /**
     * Supplies the table name and column properties, query builders, the session for transactions
     * and the raw database used for updates.
     */
    private WeightDbDataDao dao;

    public WeightDataDbStore(WeightDbDataDao dao) {
        this.dao = dao;
    }

    @Override
    public void save(WeightData data) {
        WeightRecord2 record = toEntity(data);
        // Every saved record starts unsynced, including one that replaces an existing row with the
        // same key.
        record.setSynced(false);
        dao.insertOrReplace(record);
    }

    @Override
    public void markTreatedData(final List<WeightData> data) {
        // Ids are collected first, skipping null entries and entries without a dbId. For example,
        // three readings of which one lacks a dbId give two updates.
        final List<String> ids = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            WeightData weightData = data.get(i);
            if (weightData != null && weightData.getDbId() != null) {
                ids.add(weightData.getDbId());
            }
        }

        // Wrapping the loop in one transaction makes the batch commit together instead of one
        // write per row.
        dao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < ids.size(); i++) {
                    String id = ids.get(i);
                    updateTreatedFlag(id, true);
                }
            }
        });
    }

    /**
     * Writes 1 or 0 into IsTreated of the row whose Id column equals id. An id that matches no row
     * changes nothing.
     */
    private void updateTreatedFlag(String id, boolean isTreated) {
        ContentValues values = new ContentValues();
        values.put(WeightDbDataDao.Properties.IsTreated.columnName, isTreated ? 1 : 0);

        // The raw update changes only the flag column, so the entity does not have to be loaded
        // first.
        getSQLiteDatabase().update(dao.getTablename(), values,
                WeightDbDataDao.Properties.Id.columnName + "=?", new String[]{id});
    }

    @Override
    public void markTreated(String dbId) {
        updateTreatedFlag(dbId,true);
    }

    @Override
    public void markTreatedIds(final List<String> data) {
        // A null or empty list returns before any transaction is opened.
        if(data == null || data.isEmpty()){
            return;
        }
        dao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < data.size(); i++) {
                    String id = data.get(i);
                    updateTreatedFlag(id, true);
                }
            }
        });
    }

    @Override
    public List<WeightData> getUntreatedData() {
        // Loads every row with IsTreated equal to 0 and converts each one with toWeightData. The
        // result is a new list, empty when nothing is pending.
        List<WeightRecord2> list = dao.queryBuilder().where(
                WeightDbDataDao.Properties.IsTreated.eq(0)).build().list();
        List<WeightData> result = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            result.add(toWeightData(list.get(i)));
        }
        return result;
    }

    @Override
    public int countUntreated() {
        // The builder's count is narrowed to int by the cast.
        return (int) dao.queryBuilder().where(WeightDbDataDao.Properties.IsTreated.eq(0)).count();
    }

    public SQLiteDatabase getSQLiteDatabase() {
        // Casting to StandardDatabase exposes the WCDB SQLiteDatabase underneath, which offers the
        // raw update used by updateTreatedFlag.
        StandardDatabase daoDatabase = (StandardDatabase) dao.getDatabase();
        return daoDatabase.getSQLiteDatabase();
    }

    /**
     * Mirrors toEntity field for field, so the record's deviceId column comes back as dbId, the
     * value the markTreated methods take as the row id.
     */
    public WeightData toWeightData(WeightRecord2 record) {
        WeightData data = new WeightData();
        data.setDbId(record.getDeviceId());
        data.setDeviceId(record.getName());
        data.setUserId(record.getUserId());
        data.setDeviceMode(record.getUnit());
        data.setUserNo(record.getHeight());
        data.setMeasurementTime(record.getMeasureTime());
        data.setWeight(record.getWeight());
        data.setBmi(record.getBmi());
        data.setHasPbf(record.isValid());
        data.setPbf(record.getFat());
        data.setWater(record.getWater());
        data.setMuscle(record.getMuscle());
        data.setBone(record.getBone());
        data.setWeightLevel(record.getBmr());
        data.setResistance5K(record.getVisceralFat());
        data.setResistance50K(record.getProtein());
        data.setBattery(record.getScore());
        return data;
    }

    /**
     * The record's deviceId column holds the row id (dbId), its name the measuring device and its
     * height the scale user number.
     */
    public WeightRecord2 toEntity(WeightData data) {
        WeightRecord2 record = new WeightRecord2();
        record.setDeviceId(data.getDbId());
        record.setName(data.getDeviceId());
        record.setUserId(data.getUserId());
        record.setUnit(data.getDeviceMode());
        record.setHeight(data.getUserNo());
        record.setMeasureTime(data.getMeasurementTime());
        record.setWeight(data.getWeight());
        record.setBmi(data.getBmi());
        record.setValid(data.isHasPbf());
        record.setFat(data.getPbf());
        record.setWater(data.getWater());
        record.setMuscle(data.getMuscle());
        record.setBone(data.getBone());
        record.setBmr(data.getWeightLevel());
        record.setVisceralFat(data.getResistance5K());
        record.setProtein(data.getResistance50K());
        record.setScore(data.getBattery());
        // 没有数据库 id 时生成一个新的
        if (TextUtils.isEmpty(record.getDeviceId())) {
            record.setDeviceId(StringUtils.generateUuid());
        }
        return record;
    }
}
