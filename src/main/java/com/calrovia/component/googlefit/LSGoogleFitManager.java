/*
 * Writes single health readings to Google Fit's history through one shared Google API client, and
 * turns connection, disable and insert outcomes into this component's callbacks. A caller runs
 * enableService first, which builds the client once and connects it. The log methods then
 * range-check a value, wrap it in a one-point data set through getDataSet and insert it;
 * LogResultCallback routes the outcome to onLogResult. disableService turns Fit off and drops the
 * client, so a later enable starts over.
 */
package com.calrovia.component.googlefit;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.component.googlefit.callback.ConnectionCallback;
import com.calrovia.component.googlefit.callback.ErrorCallback;
import com.calrovia.component.googlefit.callback.StatusCallback;
import com.calrovia.component.googlefit.constance.GoogleFitCodes;
import com.calrovia.component.googlefit.constance.LSGGFitConnection;
import com.calrovia.component.googlefit.result.ConnectionResultHolder;
import com.calrovia.component.googlefit.result.StatusHolder;
import com.calrovia.foundation.ApplicationHolder;

import java.util.concurrent.TimeUnit;

public class LSGoogleFitManager extends BaseAppLogicManager {

    private static final String TAG = "LSGoogleFitManager";

    /**
     * Volatile so that the double-checked lazy creation in share publishes a fully built instance
     * to other threads.
     */
    private static volatile LSGoogleFitManager manager;

    /**
     * Null until enableService builds it, and null again after a successful disable; logData and
     * getConnection treat null as not connected.
     */
    private GoogleApiClient mClient;

    private LSGoogleFitManager() {

    }


    public static LSGoogleFitManager share(){

        // The outer check skips locking once the instance exists; the inner one stops two threads
        // that both saw null from building two managers.
        if(manager == null){

            synchronized (LSGoogleFitManager.class){

                if(manager == null){
                    manager = new LSGoogleFitManager();
                }

            }

        }

        return manager;
    }

    public void enableService(final ConnectionCallback callback) {

        // The client and its listeners are built only once, so the callback from the first call
        // after a reset hears every later connect outcome, and callbacks given to later calls go
        // unused.
        if(mClient == null){
            mClient = new GoogleApiClient.Builder(ApplicationHolder.getApplication())
                    .addApi(Fitness.HISTORY_API)
                    .addApi(Fitness.CONFIG_API)
                    .addScope(new Scope("https://www.googleapis.com/auth/fitness.location.write"))
                    .addScope(new Scope("https://www.googleapis.com/auth/fitness.body.write"))
                    .addScope(new Scope("https://www.googleapis.com/auth/fitness.activity.write"))
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                        @Override
                        public void onConnected(@Nullable Bundle bundle) {
                            Log.i(TAG, "Google fitness Connected!!");
                            if(callback != null){
                                callback.onSuccess();
                            }

                        }

                        @Override
                        public void onConnectionSuspended(int cause) {
                            Log.i(TAG, "Connection lost.  onConnectionSuspended:" + cause);
                            if(callback != null){
                                // A suspension goes to onError with a mapped reason code: cause 2
                                // gives 8194, and any cause other than 1 or 2 gives -1.
                                callback.onError(toSuspendedReasonCode(cause));
                            }
                        }
                    })
                    .addOnConnectionFailedListener(ConnectionFailedListener.create(this,callback))
                    .build();
        }

        // Connecting only when idle makes repeat calls harmless: while the client is connecting or
        // connected, nothing is restarted and no new success is reported.
        if(mClient != null && !mClient.isConnected() && !mClient.isConnecting()){
            mClient.connect();
        }
        
    }

    static void onConnectionFailed(LSGoogleFitManager manager, ConnectionCallback callback, ConnectionResult connectionResult) {

        Log.i(TAG, "Google Play services connection failed. Cause: " +
                connectionResult.toString());


        // A resolvable failure is handed back whole in a ConnectionResultHolder so the caller can
        // start its resolution; otherwise only the mapped error code is passed on.
        if (!connectionResult.hasResolution()) {

            if(callback != null){
                callback.onError(manager.toConnectFailedCode(connectionResult.getErrorCode()));
            }

        } else {

            if(callback != null){
                callback.onResolvable(new ConnectionResultHolder(connectionResult));
            }

        }

    }

    public LSGGFitConnection getConnection(){

        if(mClient == null){
            return LSGGFitConnection.DisConnected;
        }

        // Connecting is tested before connected; a built but idle client, such as one after a
        // failed connect, reads as DisConnected.
        if(mClient.isConnecting()){
            return LSGGFitConnection.Connecting;
        }else if(mClient.isConnected()){
            return LSGGFitConnection.Connected;
        }

        return LSGGFitConnection.DisConnected;
    }

    public void disableService(StatusCallback callback) {

        // Only a connected or connecting client gets a real disableFit call; otherwise there is
        // nothing to turn off, so success is reported at once and the client is dropped.
        if(mClient != null && (mClient.isConnected() || mClient.isConnecting())){
            Fitness.ConfigApi.disableFit(mClient).setResultCallback(DisableResultCallback.create(this, callback));
        }else{

            if(callback != null){
                callback.onSuccess();
            }
            mClient = null;

        }

    }

    static void onDisableResult(LSGoogleFitManager manager, StatusCallback callback, Status status) {
        if (status.isSuccess()) {

            if(callback != null){
                callback.onSuccess();
            }
            // Clearing the client here makes the next enableService build a fresh client bound to
            // that call's callback; both failure branches below leave it in place.
            manager.mClient = null;

        } else {

            if(!status.hasResolution()){
                if(callback != null){
                    callback.onError(manager.toConnectFailedCode(status.getStatusCode()));
                }
            }else{
                if(callback != null){
                    callback.onStatusResult(new StatusHolder(status));
                }
            }
        }
    }

    public void logHeight(float value, long stamp,ErrorCallback callback) {

        // A value above the cap is refused through onError with permissionRequestCode and nothing
        // is written; any other value becomes a point reading with startTime 0 and the stamp as
        // its time.
        if((value > 2.7F)){

            if(callback != null){
                callback.onError(GoogleFitCodes.permissionRequestCode);
            }

        }else{

            logData(value,0,stamp,DataType.TYPE_HEIGHT,callback);

        }


    }

    public void logWeight(float value, long stamp,ErrorCallback callback) {

        if((value > 650f)){

            if(callback != null){
                callback.onError(GoogleFitCodes.permissionRequestCode);
            }

        }else{

            logData(value,0,stamp,DataType.TYPE_WEIGHT,callback);

        }
    }


    public void logStep(int value, long startTime,ErrorCallback callback) {

        // The cap 50_0000 is 500000, and any count that passes survives the float round trip in
        // getDataSet exactly, since it is below 2^24.
        if(value > 50_0000){

            if(callback != null){
                callback.onError(GoogleFitCodes.permissionRequestCode);
            }

        }else{

            logData(value,0,startTime,DataType.TYPE_STEP_COUNT_CUMULATIVE,callback);
        }


    }

    public void logHeartRate(float value, long stamp, ErrorCallback callback) {

        if((value > 500f)){
            if (callback != null) {
                callback.onError(GoogleFitCodes.permissionRequestCode);
            }
        } else {

            logData(value,0,stamp,DataType.TYPE_HEART_RATE_BPM,callback);
        }

    }

    public void logCalorie(float value,long stamp,ErrorCallback callback) {

        // Unlike the other point readings, calories get no upper-bound check and go straight to
        // logData.
        logData(value,0,stamp,DataType.TYPE_CALORIES_EXPENDED,callback);
    }

    public void logDsitance(float value,long startTime,long endTime,ErrorCallback callback) {


        // Both times are seconds, because getDataSet reads them with TimeUnit.SECONDS. A value of
        // 1000 from 0 to 100 gives a speed of 10 and is logged; 10000 over the same span gives 100
        // and is refused.
        long timeDealt = endTime - startTime;

        float speed = value/timeDealt;

        // The span test also covers the division above: a zero or negative span is refused
        // whatever speed came out, including infinite or NaN.
        if(timeDealt <= 0 || speed > 90f){
            if (callback != null) {
                callback.onError(GoogleFitCodes.permissionRequestCode);
            }
        }else{
            logData(value,startTime,endTime,DataType.TYPE_DISTANCE_DELTA,callback);
        }
    }

    private void logData(float value,long startTime,long endTime,DataType dataType,final ErrorCallback callback){

        // Only a missing client is caught here, reported as connectRequestCode; otherwise the
        // insert is sent, and its outcome arrives later through LogResultCallback and onLogResult.
        if(mClient == null){

            if(callback != null){
                callback.onError(GoogleFitCodes.connectRequestCode);
            }
        }else{
            Fitness.HistoryApi.insertData(mClient, getDataSet(value,startTime,endTime,dataType)).setResultCallback(LogResultCallback.create(this,callback));

        }

    }

    static void onLogResult(LSGoogleFitManager manager,ErrorCallback callback, Status couldIgnore) {
        if (couldIgnore.isSuccess()) {

            if(callback != null){
                callback.onSuccess();
            }

        } else {


            // A resolvable insert failure is handed back whole in a StatusHolder through
            // onStatusError; otherwise the status code is mapped, and an unknown code reaches the
            // caller as -1.
            if(couldIgnore.hasResolution()){
                if(callback != null){
                    callback.onStatusError(new StatusHolder(couldIgnore));
                }
            }else{

                if(callback != null){
                    callback.onError(manager.toConnectFailedCode(couldIgnore.getStatusCode()));
                }
            }
        }

    }


    private DataSet getDataSet(float value,long startTime,long endTime,DataType dataType){

        // A new raw source tagged with the app's package is built on every call, and the set
        // receives exactly one point.
        DataSource dataSource =
                new DataSource.Builder()
                        .setAppPackageName(ApplicationHolder.getPackageName())
                        .setDataType(dataType)
                        .setName("LS")
                        .setType(DataSource.TYPE_RAW)
                        .setStreamName("LS_Seneors").build();


        DataSet ds = DataSet.create(dataSource);


        DataPoint dataPoint = ds.createDataPoint();

        // Distance is the only type stored over an interval; every other type is a single point at
        // endTime, so the startTime of 0 passed by the other log methods is never read.
        if(DataType.TYPE_DISTANCE_DELTA.equals(dataType)){

            dataPoint.setTimeInterval(startTime,endTime, TimeUnit.SECONDS);
            dataPoint.getValue(Field.FIELD_DISTANCE).setFloat(value);
        }else if(DataType.TYPE_WEIGHT.equals(dataType)){
            dataPoint.setTimestamp(endTime,TimeUnit.SECONDS);
            dataPoint.getValue(Field.FIELD_WEIGHT).setFloat(value);
        }else if(DataType.TYPE_STEP_COUNT_CUMULATIVE.equals(dataType)){

            dataPoint.setTimestamp(endTime,TimeUnit.SECONDS);
            dataPoint.getValue(Field.FIELD_STEPS).setInt((int) value);
        }else if(DataType.TYPE_HEART_RATE_BPM.equals(dataType)){

            dataPoint.setTimestamp(endTime,TimeUnit.SECONDS);
            dataPoint.getValue(Field.FIELD_BPM).setFloat(value);
        }else if(DataType.TYPE_HEIGHT.equals(dataType)){

            dataPoint.setTimestamp(endTime,TimeUnit.SECONDS);
            dataPoint.getValue(Field.FIELD_HEIGHT).setFloat(value);
        }else if(DataType.TYPE_CALORIES_EXPENDED.equals(dataType)){

            dataPoint.setTimestamp(endTime,TimeUnit.SECONDS);
            dataPoint.getValue(Field.FIELD_CALORIES).setFloat(value);

        }else{
            // Every public log method passes one of the six handled types, so only a call to
            // logData with some other type reaches this throw.
            throw  new IllegalArgumentException("not support such dataType:" + dataType.getName());
        }

        ds.add(dataPoint);


        return ds;



    }


    // Maps a Google Play services error or status code to this component's error code.
    private int toConnectFailedCode(int errorCode){

        // Codes 7 and 8 share one result, and 12 has no case, so it falls to -1 like any unlisted
        // code; for example, 4 gives 8198.
        switch (errorCode){

            case 1:
                return 8195;
            case 2:
                return 8196;
            case 3:
                return 8197;
            case 4:
                return 8198;
            case 5:
                return 8199;
            case 6:
                return 8200;
            case 7:
            case 8:
                return 8194;
            case 9:
                return 8201;
            case 10:
                return 8202;
            case 11:
                return 8203;
            case 13:
                return 8204;
            case 14:
                return 8205;
            case 15:
                return 8206;
            case 16:
                return 8207;
            case 17:
                return 8208;
            case 18:
                return 8209;
            case 19:
                return 8210;
            case 20:
                return 8211;

            default:
                return -1;

        }
    }


    private static int toSuspendedReasonCode(int reasonCode){


        // Reason 2 yields 8194, the same value toConnectFailedCode returns for 7 and 8, so one
        // code can come from either a suspension or a failed connection.
        switch (reasonCode){

            case 1:

                return 8193;

            case 2:

                return 8194;
            default:
                return -1;

        }

    }
}
