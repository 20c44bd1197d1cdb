/*
 * Runs Bluetooth LE discovery for the connector as a single shared instance, and turns each
 * advertisement into a ConnectRequest. Scan callbacks post a ConnectionStatus onto BleEventBus.
 * onScanEvent receives it, moves to the LSConnector handler, records the request in the address
 * map and hands it to the current ScanListener. Active scans cycle ten seconds on and ten off
 * through a main-thread Handler, while passive scans run until stopScan. The start methods install
 * the listener, scanning flag, scan callbacks and handler, and stopScanner or stopScan tears them
 * down.
 */
package com.calrovia.sdk.ble.connect;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.calrovia.sdk.ble.connect.task.ConnectRequest;
import com.calrovia.sdk.ble.dispatch.BleEventBus;
import com.calrovia.sdk.ble.event.connection.ConnectionStatus;
import com.calrovia.sdk.ble.product2.ProductType;
import com.calrovia.sdk.ble.util.AppExecutors;
import com.calrovia.sdk.ble.util.BleLogger;
import com.calrovia.sdk.eventbus.LSSubscribe;
import com.calrovia.sdk.eventbus.LSThreadMode;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class ScanSubscriber {

    private static volatile ScanSubscriber instance;

    /**
     * Holds the last ConnectRequest seen for each device address, filled in onScanEvent. A repeat
     * advertisement from the same address replaces the earlier entry, and entries stay until
     * removeDevice or clearDevices.
     */
    private Map<String, ConnectRequest> devices = new HashMap<>();

    private ScanSubscriber() {
        // Registering here means this instance receives every ConnectionStatus posted on the bus
        // through onScanEvent, including the ones its own scan callbacks post.
        BleEventBus.getInstance().register(this);
        addresses = new HashSet<>();
    }

    /**
     * Uses double-checked locking; the volatile field keeps a second thread from seeing a partly
     * built instance.
     */
    static ScanSubscriber getInstance() {
        if (null == instance) {
            synchronized (ScanSubscriber.class) {
                if (null == instance) {
                    instance = new ScanSubscriber();
                }
            }
        }
        return instance;
    }


    /**
     * Scanning result Listener
     */
    interface ScanListener {
        void onDeviceFound(ConnectRequest request);

        void onBluetoothDisabled();
    }


    /**
     * Set when a scan starts and cleared only by stopScan. stopScanner alone leaves it true, so
     * isScanning still reports true during an active scan's ten-second pause.
     */
    private volatile boolean scanning;

    boolean isScanning() {
        return this.scanning;
    }

    boolean isActiveScanning() {
        return this.scanning && scanMode == ScanSettings.SCAN_MODE_LOW_LATENCY;
    }

    private ScanListener listener;

    private Handler handler;
    /**
     * The start methods set this, but it is never passed to ScanSettings. It only separates active
     * from passive scanning in isActiveScanning and in the cycle step.
     */
    private int scanMode = ScanSettings.SCAN_MODE_BALANCED;

    void startActiveScan(final ScanListener scanListener) {
        AppExecutors.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // stopScan, called on the connector's thread, takes the same lock as this step and
                // the cycle step below, so each runs wholly before or after the other.
                synchronized (ScanSubscriber.this) {
                    scanMode = ScanSettings.SCAN_MODE_LOW_LATENCY;
                    if (!bluetoothAdapter.isEnabled()) {
                        scanListener.onBluetoothDisabled();
                        return;
                    }

                    // On a restart after a pause, scanning is still true. stopScan then cancels
                    // pending callbacks, nulls the handler and finds no scan callback left to
                    // stop, and the handler is rebuilt just below.
                    if (scanning) stopScan();
                    if (handler == null) {
                        handler = new Handler(Looper.getMainLooper());
                    }
                    //10秒后再次启动扫描 (queued before the scanner starts: a stop on its first results cancels it)
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The scan runs for 10 s, then pauses for 10 s and restarts. The restart
                            // is queued before the scanner stops, so stopScan can still cancel it
                            // through removeCallbacksAndMessages.
                            synchronized (ScanSubscriber.this) {
                                // A stopScan since this timer was posted clears scanning, so
                                // nothing is restarted.
                                if (scanning) {
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            startActiveScan(scanListener);
                                        }
                                    }, 10 * 1000);
                                    // Only the scanner stops; the flag and handler stay, so the
                                    // restart queued above still runs. The mode check skips the
                                    // stop if a passive start has switched scanMode in the
                                    // meantime.
                                    if(scanMode==ScanSettings.SCAN_MODE_LOW_LATENCY){
                                        stopScanner();
                                    }
                                }
                            }
                        }
                    }, 10 * 1000);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        startLollipopScan(scanListener);
                    } else {
                        startLegacyScan(scanListener);
                    }
                }
            }
        });
    }

    void addAddress(String address) {
        addresses.add(address);
    }

    void removeAddress(String address) {
        addresses.remove(address);
    }

    private BluetoothAdapter.LeScanCallback leScanCallback;
    private ScanCallback scanCallback;

    /**
     * Reports onBluetoothDisabled to the current listener and drops it, so the listener null
     * checks block any later results. With Bluetooth off, the callbacks are only forgotten,
     * because the scanner can't be reached. Example: if a Lollipop scan failed and fell back to
     * the legacy API, scanCallback is null, so the else branch stops the legacy scan.
     */
    private void stopScanner() {
        if (listener != null) {
            listener.onBluetoothDisabled();
            listener = null;
        }
        if (!bluetoothAdapter.isEnabled()) {
            leScanCallback = null;
            scanCallback = null;
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && scanCallback != null) {
            bluetoothAdapter.getBluetoothLeScanner().stopScan(scanCallback);
            scanCallback = null;
        } else if (leScanCallback != null) {
            bluetoothAdapter.stopLeScan(leScanCallback);
            leScanCallback = null;
        }
    }

    /**
     * Unlike the active path, this runs without the lock and queues no timer, so the scan
     * continues until stopScan.
     */
    void startPassiveScan(final ScanListener scanListener) {
        AppExecutors.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                scanMode = ScanSettings.SCAN_MODE_BALANCED;
                if (!bluetoothAdapter.isEnabled()) {
                    scanListener.onBluetoothDisabled();
                    return;
                }

                if (scanning) stopScan();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    startLollipopScan(scanListener);
                } else {
                    startLegacyScan(scanListener);
                }
            }
        });
    }

    /**
     * Clearing the handler's queue cancels both a pending pause and any queued restart. Nulling
     * the handler makes the next active start build a fresh one.
     */
    synchronized void stopScan() {
        scanning = false;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        stopScanner();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void startLollipopScan(ScanListener scanListener) {

        // The listener and flag are set before the scan starts, so the callback's null check
        // passes for the first result.
        listener = scanListener;
        scanning = true;

        scanCallback = new ScanCallback() {

            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                super.onScanResult(callbackType, result);
                if (listener != null) {
                    // getScanRecord can return null, and then the raw bytes are passed on as null.
                    byte[] scanRecord = result.getScanRecord() == null ? null : result.getScanRecord().getBytes();
                    // Results go through the event bus rather than straight to the listener;
                    // onScanEvent completes delivery on the connector's thread.
                    BleEventBus.getInstance().post(new ConnectionStatus(new ConnectRequest(result.getDevice(), scanRecord, result.getRssi())));
                }
            }
        };

        // The scan always uses low latency, whichever start method called it.
        ScanSettings settings = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .build();
        try {
            // Null filters report every advertising device.
            bluetoothAdapter.getBluetoothLeScanner().startScan(null, settings, scanCallback);
        } catch (Exception e) {
            // Any exception from getting or starting the LE scanner falls back to the legacy API,
            // which sets the listener and scanning flag again.
            scanCallback = null;
            startLegacyScan(scanListener);
            BleLogger.debug(null, "scan device new, err = " + e);
        }
    }

    private void startLegacyScan(ScanListener scanListener) {
        listener = scanListener;
        scanning = true;
        leScanCallback = new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
                if (listener != null) {
                    BleEventBus.getInstance().post(new ConnectionStatus(new ConnectRequest(device, scanRecord, rssi)));
                }
            }
        };
        // When scanCallback is null, stopScanner stops this scan through leScanCallback.
        bluetoothAdapter.startLeScan(leScanCallback);
    }

    ConnectRequest getDevice(String address) {
        return devices.get(address);
    }

    void clearDevices() {
        devices.clear();
    }

    void removeDevice(String address){
        devices.remove(address);
    }

    private Set<String> addresses;
    private BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

    @LSSubscribe(threadMode = LSThreadMode.ASYNC)
    public void onScanEvent(final ConnectionStatus event) {
        // Bus delivery is ASYNC, so the work moves to the LSConnector handler. This puts map
        // updates and listener calls on that one thread.
        LSConnector.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                ProductType product = event.request.getScanMessage().getCategory();
                // Only results with a recognised category are kept for getDevice, and A6Scale
                // results are left out of the map. Every result, kept or not, still reaches the
                // listener.
                if (null != product) {
                    if (product != ProductType.A6Scale) {
                        devices.put(event.request.getAddress(), event.request);
                    }
                }
                // A stop after the result was posted may have cleared listener. In that case the
                // result is only recorded.
                if (listener != null) listener.onDeviceFound(event.request);
            }
        });
    }

}
