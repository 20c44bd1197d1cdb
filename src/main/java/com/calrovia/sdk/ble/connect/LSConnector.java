/*
 * Serializes BLE connection work on one worker thread: each address to connect becomes a
 * ConnectAction in a bounded deque, and the handlers act only when their address is at the head. A
 * head action is resolved from the device cache, then the system's GATT-connected devices, then
 * cached scan data, then an active scan, and finally getRemoteDevice after repeated scan stops;
 * the connect goes through GattCallbackManager with a 60 s timeout. ConnectionState and
 * ServiceList events from the event bus are reposted to the worker thread and move the head from
 * connecting to service discovery to completion, or put it back at the tail with a delay.
 * pendingActions records which addresses are still wanted, and queued actions whose address is
 * missing from it are discarded when the queue is polled. Adapter on/off changes clear caches,
 * mark pending devices disconnected and restart the queue when Bluetooth returns.
 */
package com.calrovia.sdk.ble.connect;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.calrovia.sdk.ble.callback.LSBScanCallback;
import com.calrovia.sdk.ble.gatt.GattCallbackManager;
import com.calrovia.sdk.ble.connect.task.ConnectAction;
import com.calrovia.sdk.ble.connect.task.ConnectRequest;
import com.calrovia.sdk.ble.connect.task.ConnectStatus;
import com.calrovia.sdk.ble.connect.task.ScanMessage;
import com.calrovia.sdk.ble.device.DeviceManager;
import com.calrovia.sdk.ble.device2.ConnectableDevice;
import com.calrovia.sdk.ble.dispatch.BleEventBus;
import com.calrovia.sdk.ble.event.connection.ConnectionInfo;
import com.calrovia.sdk.ble.event.connection.ConnectionKey;
import com.calrovia.sdk.ble.event.connection.ConnectionMac;
import com.calrovia.sdk.ble.event.connection.ConnectionState;
import com.calrovia.sdk.ble.event.device.DeviceChanged;
import com.calrovia.sdk.ble.c.a.monitor.FlagEvent;
import com.calrovia.sdk.ble.event.response.FlagResponse;
import com.calrovia.sdk.ble.event.service.ServiceAddress;
import com.calrovia.sdk.ble.event.service.ServiceList;
import com.calrovia.sdk.ble.util2.ByteUtils;
import com.calrovia.sdk.ble.util2.PermissionUtils;
import com.calrovia.sdk.ble.model.LSBScanDevice;
import com.calrovia.sdk.ble.util.AppContext;
import com.calrovia.sdk.ble.util.AppExecutors;
import com.calrovia.sdk.ble.util.BleLogger;
import com.calrovia.sdk.eventbus.LSSubscribe;
import com.calrovia.sdk.eventbus.LSThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Des: 连接器，按队列管理设备的扫描与连接
 */
public class LSConnector {

    /**
     * 创建对象
     */
    private volatile static LSConnector instance;

    /**
     * Creates the single connector lazily with double-checked locking; the volatile field keeps
     * other threads from seeing a partly built instance. The first call also registers with the
     * event bus and starts the worker thread.
     */
    public static LSConnector getInstance() {
        if (null == instance) {
            synchronized (LSConnector.class) {
                if (null == instance) {
                    instance = new LSConnector();
                }
            }
        }
        return instance;
    }

    /**
     * 连接参数
     */
    private final int maxRetryCount = 3, connectTimeout = 60000, scanRetryLimit = 3;
    /**
     * Both delays are in milliseconds. retryDelay paces the Bluetooth polling task and the delayed
     * queue run after putBack. reconnectDelay spaces a GATT reconnect after a non-CONNECTED state.
     * connectTimeout (60000 ms) bounds each GATT connect.
     */
    private final int retryDelay = 5000, reconnectDelay = 5000;

    /**
     * 定时任务事件线程
     */
    private Handler workHandler;
    /**
     * Re-posts itself every retryDelay while the adapter is off and calls handleBluetoothOn once
     * it is on; handleBluetoothOn removes it.
     */
    private Runnable bluetoothCheckTask;

    /**
     * 连接组件
     */
    private BluetoothManager bluetoothManager;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Every GATT connect and disconnect in this class goes through this object.
     */
    private GattCallbackManager deviceConnector;

    /**
     * 数据缓存
     */
    private Map<String, ConnectAction> pendingActions;
    /**
     * Capacity 500, so add throws IllegalStateException once the deque is full. The head is the
     * action in progress, and the handlers check isQueueHead before touching it. Actions whose
     * address has no pendingActions entry are dropped by pollNextAction, which is how removeDevice
     * cancels a queued action that is not at the head.
     */
    private LinkedBlockingDeque<ConnectAction> actionQueue;
    /**
     * BluetoothDevice objects already resolved per address; reused by startConnect and the
     * reconnect runnable, and cleared when Bluetooth turns off.
     */
    private Map<String, BluetoothDevice> deviceCache;
    /**
     * Last seen adapter state; compareAndSet in handleBluetoothOn and handleBluetoothOff makes
     * each transition run once.
     */
    private AtomicBoolean bluetoothEnabled;
    /**
     * Set while a head action is being worked on, so processQueue returns early. putBack,
     * finishCurrent, removeDevice and handleBluetoothOff clear it so the next action can start.
     */
    private volatile boolean queueWorking;


    /**
     * Builds the caches, reads the adapter and starts the dedicated HandlerThread. The queue
     * handlers post their work to this thread, which keeps the HashMaps and the deque on one
     * thread for that work.
     */
    private LSConnector() {
        BleEventBus.getInstance().register(this);
        // connector
        deviceConnector = new GattCallbackManager(AppContext.getContext());
        // cache
        pendingActions = new HashMap<>();
        deviceCache = new HashMap<>();
        actionQueue = new LinkedBlockingDeque<>(500);
        // bluetooth
        bluetoothManager = (BluetoothManager) AppContext.getContext().getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
        // Captures the initial adapter state; if Bluetooth starts off, the check task is scheduled
        // below rather than waiting for a FlagEvent.
        bluetoothEnabled = new AtomicBoolean(isBluetoothEnabled());
        // worker
        HandlerThread workerThread = new HandlerThread("ble-connector");
        workerThread.start();
        workHandler = new Handler(workerThread.getLooper());
        bluetoothCheckTask = new Runnable() {
            @Override
            public void run() {
                if (isBluetoothEnabled()) {
                    handleBluetoothOn();
                } else {
                    BleLogger.warn("detected bluetooth disable");
                    workHandler.postDelayed(this, retryDelay);
                }
            }
        };

        if (!bluetoothEnabled.get()) {
            workHandler.postDelayed(bluetoothCheckTask, retryDelay);
        }
    }

    /**
     * Runs on the worker thread. Adds the address to ScanSubscriber's address list. If an action
     * for it is already queued, it only re-marks that action as pending, which also revives an
     * action that removeDevice had unmarked. Otherwise it enqueues a new action and tries to start
     * the queue.
     */
    public void connect(final String mac) {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                ScanSubscriber.getInstance().addAddress(mac);
                BleLogger.info(mac, "prepare to connect");
                for (ConnectAction action : actionQueue) {
                    if (action.getMacAddress().equals(mac)) {
                        pendingActions.put(mac, action);
                        return;
                    }
                }
                enqueue(mac);
                processQueue();
            }
        });
    }

    /**
     * Unmarking the address and dropping its cached device is enough for a queued action that is
     * not at the head, because pollNextAction discards it later. If it is the head, the action is
     * polled, its scheduled connect-action runnable is cancelled, an active scan is stopped when
     * its status is 2, and the queue is restarted.
     */
    public void removeDevice(final String mac) {
        workHandler.post(new Runnable() {
            @Override
            public void run() {

                BleLogger.info(mac, "had removed");
                // remove scan cache
                ScanSubscriber.getInstance().removeAddress(mac);
                // logEvent passes the reason to deviceConnector.disconnect, so any GATT link is
                // dropped before the bookkeeping is cleared.
                logEvent(mac, "calling remove");
                pendingActions.remove(mac);
                deviceCache.remove(mac);

                // ready to process
                ConnectAction currentAction = actionQueue.peek();
                if (null == currentAction) {
                    return;
                }
                if (!currentAction.getMacAddress().equals(mac)) {
                    return;
                }

                // remove timeout
                actionQueue.poll();
                if (null != currentAction.getConnectAction()) {
                    workHandler.removeCallbacks(currentAction.getConnectAction());
                }

                // stop scan
                if (currentAction.getStatus() == 2) {
                    ScanSubscriber.getInstance().stopScan();
                }

                // process next one
                queueWorking = false;
                processQueue();
            }
        });
    }

    public void clearScanCache() {
        ScanSubscriber.getInstance().clearDevices();
    }

    /**
     * Only forwards to deviceConnector.disconnect with the given reason.
     */
    public void logEvent(String mac, String reason) {
        deviceConnector.disconnect(mac, reason);
    }

    /**
     * Starts a passive scan for an outside caller, and does nothing for a null callback. Each
     * found device is copied into an LSBScanDevice, with rssi taken from getMode(), and delivered
     * on the main thread.
     */
    public void startScan(final LSBScanCallback callback) {
        // callback logic
        if (null != callback) {
            BleLogger.info("LSConnector", "outside start scanning");
            ScanSubscriber.getInstance().startPassiveScan(new ScanSubscriber.ScanListener() {
                @Override
                public void onDeviceFound(ConnectRequest device) {
                    final LSBScanDevice lsBleDevice = new LSBScanDevice(device.getAddress());
                    ScanMessage scanMessage = device.getScanMessage();
                    lsBleDevice.setName(scanMessage.getDeviceName());
                    lsBleDevice.setRssi(device.getMode());
                    lsBleDevice.setDeviceType(scanMessage.getDeviceType());
                    lsBleDevice.setManufacturerData(scanMessage.getManufacturerData());
                    AppExecutors.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(lsBleDevice);
                        }
                    });
                }

                @Override
                public void onBluetoothDisabled() {
                    BleLogger.info("LSConnector", "outside stop scanning");
                }
            });
        }
    }

    /**
     * Calls stopScan only when ScanSubscriber reports that it is scanning.
     */
    public void stopScan() {
        if (ScanSubscriber.getInstance().isScanning()) {
            ScanSubscriber.getInstance().stopScan();
        }
    }

    /**
     * The new action is both marked pending and appended to the tail.
     */
    private void enqueue(String mac) {
        ConnectAction action = new ConnectAction(mac);
        pendingActions.put(mac, action);
        actionQueue.add(action);
    }

    /**
     * Looks at the head at most once per entry present at the start. Unpending entries are
     * discarded, and the method throws if such an entry has status 5. Entries whose connectTime is
     * still in the future are rotated to the tail. The first ready entry gets status 1 and stays
     * at the head. Example: [A ready in 3 s, B ready] rotates A, returns B, and leaves [B, A]. The
     * result is null when every entry is dropped or delayed.
     */
    private ConnectAction pollNextAction() {
        int batch = actionQueue.size();
        for (int i = 0; i < batch; i++) {
            ConnectAction action = actionQueue.peek();
            if (!pendingActions.containsKey(action.getMacAddress())) {
                if (action.getStatus() == 5) {
                    String message = action.getMacAddress() + " is connected what's wrong";
                    BleLogger.debug(action.getMacAddress(), message);
                    throw new RuntimeException(message);
                }
                actionQueue.poll();
                continue;
            }
            if (action.getConnectTime() > System.currentTimeMillis()) {
                actionQueue.add(actionQueue.poll());
                continue;
            }
            action.setStatus(1);
            return action;
        }
        return null;
    }

    /**
     * Returns false on an empty queue.
     */
    private boolean isQueueHead(String mac) {
        ConnectAction action = actionQueue.peek();
        return action != null && action.getMacAddress().equals(mac);
    }

    /**
     * An adapter that is off routes to handleBluetoothOff. Otherwise every pending known device is
     * marked CONNECTING before the early return for a working queue. If no action is ready, for
     * example when all are inside their putBack delay, the flag is cleared and the delayed run
     * posted by putBack tries again.
     */
    private void processQueue() {
        if (!isBluetoothEnabled()) {
            handleBluetoothOff();
            return;
        }
        updateDeviceStatuses(ConnectStatus.CONNECTING);
        // working mode
        if (queueWorking) {
            BleLogger.info("LSConnector", "connect queue is working");
            return;
        }

        queueWorking = true;
        ConnectAction action = pollNextAction();
        if (null != action) {
            startConnect(action);
        } else {
            queueWorking = false;
        }
    }

    /**
     * Either of the first two lookups skips scanning entirely. Only an address that is neither
     * cached nor system-connected goes to startScanDevice.
     */
    private void startConnect(final ConnectAction action) {
        final String mac = action.getMacAddress();
        BleLogger.info(mac, "start connect: " + mac);

        // 已缓存的设备直接连接
        if (deviceCache.containsKey(mac)) {
            connectToDevice(deviceCache.get(mac));
            return;
        }

        // 优先在已连接设备上找
        List<BluetoothDevice> checkList = bluetoothManager.getConnectedDevices(BluetoothProfile.GATT);
        BluetoothDevice device;
        Iterator<BluetoothDevice> iterator = checkList.iterator();
        while (iterator.hasNext()) {
            device = iterator.next();
            if (device.getAddress().equals(mac)) {
                connectToDevice(device);
                return;
            }
        }

        // 找不到就去扫描
        startScanDevice(action);
    }

    /**
     * Guards: the adapter is on, the address is at the head, and no active scan is running; a busy
     * scanner re-runs this with the same device after 10 s. Then it refreshes DeviceManager from
     * cached scan data, caches the device, sets status 3, starts the GATT connect and arms a
     * connectTimeout check. With no pending action, for example after removeDevice, it only calls
     * processQueue.
     */
    private void connectToDevice(final BluetoothDevice device) {

        // 校验蓝牙状态
        if (!isBluetoothEnabled()) {
            return;
        }

        final String mac = device.getAddress();
        BleLogger.info(mac, "connecting");

        // 校验队列
        if (!isQueueHead(mac)) {
            BleLogger.debug(mac, mac + "reconnect failed,non first action >>" + ByteUtils.dumpQueue(actionQueue));
            return;
        }

        // 校验扫描
        if (ScanSubscriber.getInstance().isActiveScanning()) {
            BleLogger.info(mac, "scanner is busy --> reconnect");
            workHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    connectToDevice(device);
                }
            }, 10000L);
            return;
        }

        // 更新扫描信息
        ConnectRequest request = ScanSubscriber.getInstance().getDevice(mac);
        if (null != request) {
            BleLogger.info(mac, "use cache scan message --> reconnect");
            updateScanInfo(request);
        }
        // 更新连接组件
        deviceCache.put(mac, device);

        // 更新action
        final ConnectAction action = pendingActions.get(mac);
        if (null == action) {
            processQueue();
            return;
        }
        action.setStatus(3);

        // 停止上一次的链接
        if (null != action.getConnectAction()) {
            // Cancels the scan timeout or rescan runnable, so it cannot stop or restart scanning
            // while the connect is under way.
            workHandler.removeCallbacks(action.takeConnectAction());
        }
        // 去连接
        deviceConnector.connect(device);
        // Looks the action up again by address, so a device removed meanwhile is ignored. Status
        // 4, set once CONNECTED arrives, and status 5 are left alone. Any earlier status is put
        // back, and putBack itself acts only if the address is still the head.
        action.setTimeoutAction(new Runnable() {
            @Override
            public void run() {
                final String mac = device.getAddress();
                ConnectAction action = pendingActions.get(mac);
                if (null != action) {
                    int status = action.getStatus();
                    BleLogger.info(mac, "connection timed out,action = " + action.toString());
                    if (status == 5 || status == 4) {
                        return;
                    }
                    putBack(mac);
                }
            }
        });
        workHandler.postDelayed(action.getTimeoutAction(), connectTimeout);
    }

    /**
     * Prefers cached scan data. If any scan is running, it retries in 10 s. Otherwise it sets
     * status 2, starts an active scan whose callbacks are reposted to the worker thread, and arms
     * a 10 s timeout that stops the scan. The listener's onBluetoothDisabled callback routes to
     * onScanStopped, which counts retries.
     */
    private void startScanDevice(final ConnectAction action) {

        // 校验蓝牙状态
        if (!isBluetoothEnabled()) {
            return;
        }

        final String mac = action.getMacAddress();

        // 校验队列
        if (!isQueueHead(mac)) {
            BleLogger.debug(mac, mac + "scan device failed,non first action >> " + ByteUtils.dumpQueue(actionQueue));
            return;
        }

        // 优先使用扫描缓存
        final ConnectRequest request = ScanSubscriber.getInstance().getDevice(mac);
        if (null != request) {
            BleLogger.info(mac, "use cache scan message --> scan device");
            connectToDevice(request.getDevice());
            return;
        }

        // 判断扫描是否在扫描
        if (ScanSubscriber.getInstance().isScanning()) {
            BleLogger.info(mac, "scanner is busy --> scanning");
            workHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startScanDevice(action);
                }
            }, 10000L);
            return;
        }

        BleLogger.info(mac, "scanning device: " + mac);

        // 更新
        if (action.getStatus() != 2) {
            action.setStatus(2);
        }

        ScanSubscriber.getInstance().startActiveScan(new ScanSubscriber.ScanListener() {
            @Override
            public void onDeviceFound(final ConnectRequest device) {
                workHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onScanResult(action, device);
                    }
                });
            }

            @Override
            public void onBluetoothDisabled() {
                workHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onScanStopped(action);
                    }
                });
            }
        });
        // The scan timeout sits in the connect-action slot, where connectToDevice, removeDevice
        // and putBack can cancel it.
        action.setConnectAction(new Runnable() {
            @Override
            public void run() {
                BleLogger.info(action.getMacAddress(), "scan time out:" + action.getMacAddress());
                BleLogger.info(action.getMacAddress(), "Permissions: " + PermissionUtils.getPermissionsInfo(AppContext.getContext()));
                ScanSubscriber.getInstance().stopScan();
            }
        });
        workHandler.postDelayed(action.getConnectAction(), 10000L);
    }

    /**
     * Matching the head only acts while status is 2, so a repeat result after status 3 does
     * nothing. A different address that is pending jumps ahead: a fresh ConnectAction for the old
     * address goes to the front, then the existing object is re-addressed to the found device and
     * placed before it. Example: head A scanning sees pending B, and the queue starts [B, A(new),
     * ...].
     */
    private void onScanResult(final ConnectAction action, final ConnectRequest request) {
        BleLogger.info(request.getAddress(), "scanned  " + request.getAddress());
        if (request.getAddress().equals(action.getMacAddress())) {

            // 日志
            String detail = "";
            if (request.getScanMessage() != null) {
                detail = request.getScanMessage().toString();
            } else {
                detail = request.getAddress();
            }
            BleLogger.info(request.getAddress(), detail);

            if (action.getStatus() == 2) {
                action.setStatus(3);
                ScanSubscriber.getInstance().stopScan();
                updateScanInfo(request);
                connectToDevice(request.getDevice());
            }
        } else {
            if (!pendingActions.containsKey(request.getAddress())) {
                return;
            }
            BleLogger.info(request.getAddress(), "scanned  " + request.getAddress() + "  priority connecting");
            BleLogger.info(action.getMacAddress(), "put " + action.getMacAddress() + " on the next");

            // 扫描到新设备，暂停保存动作
            actionQueue.poll();
            final ConnectAction next = new ConnectAction(action.getMacAddress());
            actionQueue.addFirst(next);
            pendingActions.put(next.getMacAddress(), next);

            // 直接链接
            action.setStatus(3);
            action.setMacAddress(request.getAddress());
            pendingActions.put(action.getMacAddress(), action);
            actionQueue.addFirst(action);
            ScanSubscriber.getInstance().stopScan();
            updateScanInfo(request);
            connectToDevice(request.getDevice());
        }
    }

    /**
     * Acts only for the head while it has status 2. Each stop adds one retry. The third stop
     * reaches scanRetryLimit (3 >= 3) and connects through getRemoteDevice without scan data;
     * earlier stops schedule a rescan in 10 s. The count carries on into handleConnection, so
     * after three scans the first failed connect makes it 4 > 3 and puts the action back.
     */
    private void onScanStopped(final ConnectAction action) {

        final String mac = action.getMacAddress();

        // 状态校验
        BleLogger.info(mac, "scanner stop: " + mac);
        if (!isQueueHead(mac)) {
            BleLogger.debug(mac, mac + "stop scan device failed,non first action >>" + ByteUtils.dumpQueue(actionQueue));
            return;
        }

        // 仅处理扫描中的动作
        if (action.getStatus() != 2) {
            return;
        }

        // 重试次数
        action.setRetryTime(action.getRetryTime() + 1);

        // 扫描不到，直接获取设备连接
        if (action.getRetryTime() >= scanRetryLimit) {
            BluetoothDevice device = bluetoothAdapter.getRemoteDevice(action.getMacAddress());
            connectToDevice(device);
            return;
        }

        // 扫描不到，重新扫描
        action.setConnectAction(new Runnable() {
            @Override
            public void run() {
                BleLogger.info(action.getMacAddress(), "start scanning again");
                startScanDevice(action);
            }
        });
        workHandler.postDelayed(action.getConnectAction(), 10000L);
    }

    /**
     * Applies only to devices DeviceManager already knows. Raw data is stored even when no
     * ScanMessage was parsed. The message then supplies pairing info from its category, firmware
     * version from its broadcast id, serial number from the device name, and the device type.
     */
    private void updateScanInfo(ConnectRequest request) {
        String mac = request.getAddress();
        ConnectableDevice device = DeviceManager.getInstance().getDevice(mac);
        if (null == device) {
            return;
        }
        ScanMessage message = request.getScanMessage();
        device.setRawData(request.getData());
        if (null == message) {
            return;
        }
        device.setPairingInfo(message.getCategory());
        device.setFirmwareVersion(message.getBroadcastId());
        device.setSerialNumber(message.getDeviceName());
        device.setDeviceType(message.getDeviceType());
    }

    /**
     * Acts only on the head. It moves the action to the tail after cancelling both runnables,
     * disconnecting GATT and resetting status 1. connectTime becomes now + 4000 ms (retryDelay −
     * 1000), so pollNextAction skips it for about 4 s. Example: a lone action put back at t is
     * rotated by the immediate processQueue, then started by the run at t + 5 s.
     */
    private void putBack(final String mac) {
        // 清除扫描
        if (!ScanSubscriber.getInstance().isScanning()) {
            ScanSubscriber.getInstance().stopScan();
        }
        // 校验
        if (!isQueueHead(mac)) {
            BleLogger.debug(mac, mac + "put back failed,non first action >> " + ByteUtils.dumpQueue(actionQueue));
            return;
        }
        BleLogger.info(mac, "put back: " + mac);
        // 获取 action
        ConnectAction action = actionQueue.poll();
        if (null != action.getConnectAction()) {
            workHandler.removeCallbacks(action.takeConnectAction());

        }
        if (null != action.getTimeoutAction()) {
            workHandler.removeCallbacks(action.getTimeoutAction());
        }
        deviceConnector.disconnect(mac, "put back");
        action.setStatus(1);
        action.setConnectTime(System.currentTimeMillis() + retryDelay - 1000);
        actionQueue.add(action);
        queueWorking = false;
        workHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                processQueue();
            }
        }, retryDelay);
        processQueue();
    }

    /**
     * Removes the finished head, cancels its timeout check and starts the next action.
     */
    private void finishCurrent() {
        ConnectAction currentAction = actionQueue.poll();
        queueWorking = false;
        if (null != currentAction && null != currentAction.getTimeoutAction()) {
            workHandler.removeCallbacks(currentAction.getTimeoutAction());
        }
        processQueue();
    }

    /**
     * Walks only pending addresses and skips devices DeviceManager does not know; DeviceChanged is
     * posted only when the status actually changes.
     */
    private void updateDeviceStatuses(ConnectStatus status) {
        Map<String, ConnectAction> actions = pendingActions;
        for (Map.Entry<String, ConnectAction> e : actions.entrySet()) {
            final ConnectableDevice device = DeviceManager.getInstance().getDevice(e.getKey());
            if (null == device || device.getDeviceStatus().equals(status)) {
                continue;
            }
            device.setDeviceStatus(status);
            BleEventBus.getInstance().post(new DeviceChanged(device));
        }
    }

    /**
     * Ignores addresses that are not at the head, and while any scan runs it re-handles the same
     * state after 10 s. With status 3, a non-CONNECTED state counts a retry: past scanRetryLimit
     * the action is put back, otherwise GATT is disconnected and reconnected after reconnectDelay.
     * CONNECTED sets status 4 and posts ServiceAddress 300 ms later. With status 4, any further
     * state cancels that request and puts the action back.
     */
    private void handleConnection(final ConnectionState state) {
        final String mac = state.key;
        BleLogger.info(mac, " handle connection: " + mac + "-->" + state.state);
        // 校验当前队列
        if (!isQueueHead(mac)) {
            BleLogger.debug(mac, mac + " handle connection failed,non first action >>" + ByteUtils.dumpQueue(actionQueue));
            return;
        }
        // 校验
        if (ScanSubscriber.getInstance().isScanning()) {
            BleLogger.info(mac, "scanner is busy --> handle connection");
            workHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handleConnection(state);
                }
            }, 10000L);
            return;
        }

        ConnectAction action = actionQueue.peek();

        BleLogger.info(mac, "action status =" + action.getStatusName());

        // 校验
        if (action.getStatus() == 3) {
            if (state.state != ConnectStatus.CONNECTED) {
                action.setStatus(1, false);
                BleLogger.info(mac, "handle connection retry connect:" + mac);
                action.setRetryTime(action.getRetryTime() + 1);
                if (action.getRetryTime() > scanRetryLimit) {
                    putBack(mac);
                } else {
                    deviceConnector.disconnect(mac, "reconnect");
                    workHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again after the delay because removeDevice may have unmarked
                            // the address meanwhile.
                            ConnectAction pendingAction = pendingActions.get(mac);
                            if (null == pendingAction) {
                                processQueue();
                                return;
                            }
                            final BluetoothDevice device = deviceCache.get(mac);
                            // With no resolved device there is nothing to reconnect to, so the
                            // action goes to the tail.
                            if (null == device) {
                                deviceCache.remove(mac);
                                putBack(mac);
                                return;
                            }
                            pendingAction.setStatus(3, false);
                            deviceConnector.connect(device);
                        }
                    }, reconnectDelay);
                }
            } else {
                BleLogger.info(mac, "handle connection discover service:" + mac);
                action.setStatus(4);
                action.setConnectAction(new Runnable() {
                    @Override
                    public void run() {
                        BleLogger.info(mac, "start to discover service");
                        BleEventBus.getInstance().post(new ServiceAddress(mac));
                    }
                });
                workHandler.postDelayed(action.getConnectAction(), 300);
            }
        } else if (action.getStatus() == 4) {
            if (null != action.getConnectAction()) {
                workHandler.removeCallbacks(action.getConnectAction());
            }
            putBack(action.getMacAddress());
        }
    }

    /**
     * The UUIDs are built only for the log line. For the head, a count of 0 takes the success
     * path: the discovery runnable is cancelled, the address is unmarked,
     * DeviceManager.onConnected receives the list, and the queue moves on. Any other count puts
     * the action back.
     */
    private void handleServicesDiscovered(ServiceList serviceList) {
        String mac = serviceList.address;
        List<UUID> uuids = new ArrayList<>();
        for (BluetoothGattService s : serviceList.services) {
            uuids.add(s.getUuid());
        }
        BleLogger.info(mac, "services discovered: " + mac + "|" + ByteUtils.uuidListToShortString(uuids));
        // 校验
        if (!isQueueHead(mac)) {
            BleLogger.debug(mac, mac + "handle service failed,non first action >>" + ByteUtils.dumpQueue(actionQueue));
            return;
        }

        ConnectAction action = actionQueue.peek();

        if (serviceList.count == 0) {
            BleLogger.info(mac, "services discover successfully: " + mac);
            workHandler.removeCallbacks(action.takeConnectAction());
            // Unmarking before finishCurrent keeps processQueue from marking this device
            // CONNECTING again.
            pendingActions.remove(mac);
            DeviceManager.getInstance().onConnected(serviceList);
            finishCurrent();
            return;
        }

        BleLogger.info(mac, "services discover unsuccessfully, put back:" + mac);
        putBack(mac);
    }

    private boolean isBluetoothEnabled() {
        return bluetoothAdapter.isEnabled();
    }

    /**
     * Priority 1, run on the worker thread. After queue handling, the state is forwarded as
     * ConnectionInfo only for addresses that are not pending. State changes for addresses the
     * queue is still driving stay internal.
     */
    @LSSubscribe(priority = 1)
    public void onConnectionEvent(final ConnectionState state) {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                // 此处为主动连接的状态操作
                handleConnection(state);
                // 被动
                if (!pendingActions.containsKey(state.key)) {
                    BleEventBus.getInstance().post(new ConnectionInfo(state));
                }
            }
        });
    }

    /**
     * Reposted to the worker thread so it is ordered with the other queue handlers.
     */
    @LSSubscribe
    public final void onServicesDiscovered(final ServiceList serviceList) {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                handleServicesDiscovered(serviceList);
            }
        });
    }

    /**
     * Reposted to the worker thread; handleBluetoothOn and handleBluetoothOff ignore repeats of
     * the current state.
     */
    @LSSubscribe(priority = 1)
    public void onBluetoothStateChange(final FlagEvent flagEvent) {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                if (flagEvent.enabled) {
                    handleBluetoothOn();
                } else {
                    handleBluetoothOff();
                }
            }
        });
    }

    /**
     * Runs on the posting thread. The address is marked pending on the worker thread, but connect only happens
     * after 5 s, and only if DeviceManager has registered the device by then.
     */
    @LSSubscribe(threadMode = LSThreadMode.POSTING)
    public void handleRequestConnect(final ConnectionKey connectionKey) {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                pendingActions.put(connectionKey.key, new ConnectAction(connectionKey.key));
            }
        });
        // 等待设备注册
        workHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != DeviceManager.getInstance().getDevice(connectionKey.key)) {
                    connect(connectionKey.key);
                }
            }
        }, 5000);
    }

    /**
     * Removes one address from ScanSubscriber on the worker thread, in order with the queue work.
     */
    @LSSubscribe(threadMode = LSThreadMode.POSTING)
    public void handleScanClearEvent(final ConnectionMac connectionMac) {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                ScanSubscriber.getInstance().removeDevice(connectionMac.mac);
            }
        });
    }

    /**
     * Stops scanning and clears the scan and device caches, so BluetoothDevice objects are
     * resolved again later. It schedules polling, clears queueWorking, marks pending devices
     * DISCONNECT and posts FlagResponse(false). The queue and pendingActions are kept, so work
     * resumes when the adapter returns.
     */
    private void handleBluetoothOff() {
        if (!bluetoothEnabled.compareAndSet(true, false)) {
            return;
        }
        ScanSubscriber.getInstance().stopScan();
        ScanSubscriber.getInstance().clearDevices();
        deviceCache.clear();
        workHandler.postDelayed(bluetoothCheckTask, retryDelay);
        queueWorking = false;
        updateDeviceStatuses(ConnectStatus.DISCONNECT);
        BleEventBus.getInstance().post(new FlagResponse(false));
    }

    /**
     * Cancels polling, restarts the queue and posts FlagResponse(true).
     */
    private void handleBluetoothOn() {
        if (!bluetoothEnabled.compareAndSet(false, true)) {
            return;
        }
        workHandler.removeCallbacks(bluetoothCheckTask);
        processQueue();
        BleEventBus.getInstance().post(new FlagResponse(true));
    }

    /**
     * Package-private access to the worker handler.
     */
    Handler getHandler() {
        return workHandler;
    }

}
