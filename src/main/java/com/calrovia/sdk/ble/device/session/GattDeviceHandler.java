/*
 * Base for one device's GATT session. It listens on the shared event bus for events about its MAC
 * address, hands each one to its own HandlerThread, and answers through hooks that subclasses
 * override. Reads, writes and descriptor writes are not sent directly: each is wrapped in a
 * ServiceChange event, and its result comes back as a ServiceStatus event that is routed by packet
 * type. An int state drives the flow. It is 1 after construction or close, when only service lists
 * are accepted; 2 once setGattServices has stored the discovered services; and 3 after
 * enableAllChannels has queued its descriptor writes, when new reads and writes fail at once. In
 * state 3, emptying the queue of pending descriptor writes closes the session, which stops its
 * thread and leaves the bus.
 */
package com.calrovia.sdk.ble.device.session;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.NonNull;

import com.calrovia.sdk.ble.gatt2.GattUuids;
import com.calrovia.sdk.ble.core.connect.BleConnector;
import com.calrovia.sdk.ble.connect.task.ConnectStatus;
import com.calrovia.sdk.ble.connect.packet.BasePacket;
import com.calrovia.sdk.ble.connect.packet.DataChangePacket;
import com.calrovia.sdk.ble.connect.packet.PushPacket;
import com.calrovia.sdk.ble.connect.packet.ReadPacket;
import com.calrovia.sdk.ble.connect.packet.WriteDescriptorPacket;
import com.calrovia.sdk.ble.device2.ConnectableDevice;
import com.calrovia.sdk.ble.device2.UuidFlag;
import com.calrovia.sdk.ble.dispatch.BleEventBus;
import com.calrovia.sdk.ble.event.connection.ConnectionInfo;
import com.calrovia.sdk.ble.event.connection.ConnectionKey;
import com.calrovia.sdk.ble.event.device.DeviceChanged;
import com.calrovia.sdk.ble.c.a.gatt.GattServicesEvent;
import com.calrovia.sdk.ble.event.info.InfoData;
import com.calrovia.sdk.ble.event.info.InfoParams;
import com.calrovia.sdk.ble.c.a.monitor.FlagEvent;
import com.calrovia.sdk.ble.event.push.PushCmdEvent;
import com.calrovia.sdk.ble.event.push.PushKey;
import com.calrovia.sdk.ble.event.service.ServiceChange;
import com.calrovia.sdk.ble.event.service.ServiceListByAddress;
import com.calrovia.sdk.ble.event.service.ServiceStatus;
import com.calrovia.sdk.ble.util.BleLogger;
import com.calrovia.sdk.ble.util2.ByteUtils;
import com.calrovia.sdk.eventbus.LSSubscribe;
import com.calrovia.sdk.eventbus.LSThreadMode;
import com.calrovia.sdk.ble.model.constant.LSBStatusCode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.UUID;

public abstract class GattDeviceHandler
{
    /**
     * The session's device; its status and auto-reconnect flag are set here, and it travels inside
     * DeviceChanged events.
     */
    protected ConnectableDevice device;
    /**
     * Captured once at construction and used only as the logging key; event filters call
     * device.getMacAddress() each time.
     */
    protected final String macAddress;
    protected final String tag;
    /**
     * Null until setGattServices runs; readPacket, enableDefaultChannels and the UUID getters loop
     * over it, so services must be set first.
     */
    private List<BluetoothGattService> gattServices;
    /**
     * UUIDs of characteristics that carry the client config descriptor; writeDescriptor refuses
     * any other UUID. Entries are added for each service list and never removed.
     */
    private Set<UUID> notifyUuids;
    /**
     * Descriptor writes still awaiting a result, in posting order; onDescriptorWritten pops the
     * head and calls notifyDisconnected when the queue empties.
     */
    private Queue<UuidFlag> pendingChannels;
    /**
     * Runs on this session's own thread; every bus event for this device is replayed here, so
     * hooks and the pending queue are handled one at a time.
     */
    protected Handler handler;
    /**
     * Volatile because the bus handlers read it on the bus's calling thread before handing work to
     * the session thread.
     */
    private volatile int state;

    protected GattDeviceHandler(ConnectableDevice device, String name)
    {
        this.device = device;
        this.macAddress = this.device.getMacAddress();
        this.tag = name;
        this.state = 1;
        this.notifyUuids = new HashSet();
        this.pendingChannels = new LinkedList();
        // The thread name joins the session name and the MAC without colons, e.g. name "x" and MAC
        // AA:BB:CC:DD:EE:FF give "x-AABBCCDDEEFF". The thread lives until close quits its looper.
        HandlerThread thread = new HandlerThread(name + "-" + this.device.getMacAddress().replace(":", ""));
        thread.start();

        this.handler = new Handler(thread.getLooper());

        // Registration comes after the handler exists, because every event delivered from here on
        // is posted to it.
        BleEventBus.getInstance().register(this);
        this.device.setAutoReconnect(true);
    }

    /**
     * Marks the device DISCONNECT and broadcasts DeviceChanged; it makes no connector call, which
     * is what logDisconnect does. Runs on the session thread when a connection event is not
     * CONNECTED or Bluetooth is turned off.
     */
    protected void disconnect()
    {
        this.device.setAutoReconnect(true);
        onConnectStatus(ConnectStatus.DISCONNECT);
    }

    protected final void requestConnect()
    {
        // Requests a connection only by posting a ConnectionKey for this MAC; the session itself
        // opens nothing.
        BleEventBus.getInstance().post(new ConnectionKey(this.device.getMacAddress()));
    }

    protected final void logDisconnect()
    {
        BleConnector.getInstance().disconnect(this.device.getMacAddress(), "calling disconnect");
    }

    protected void onPushCommand(PushCmdEvent event)
    {
    }

    /**
     * Default reply to an info request: an InfoData under the request's key with UNSUPPORT status
     * and null data. Subclasses override it to give real answers.
     */
    protected void dispatchNotify(InfoParams event)
    {
        BleEventBus.getInstance().post(new InfoData(event.key, LSBStatusCode.UNSUPPORT, null));
    }

    /**
     * Reached from setGattServices with one UUID per service.
     */
    protected void onServicesDiscovered(List<UUID> uuids)
    {
        this.state = 2;
        this.device.setDeviceStatus(ConnectStatus.CONNECTED);
    }

    /**
     * In state 3 the packet is never posted and onWriteFinished reports failure at once; otherwise
     * the result comes back later through a ServiceStatus event.
     */
    protected void writePacket(@NonNull PushPacket packet)
    {
        if (this.state == 3)
        {
            onWriteFinished(packet, false);
            return;
        }
        BleLogger.info(macAddress, "write packet: " + packet.toString());
        postServiceChange(packet);
    }

    protected void onWriteFinished(@NonNull PushPacket packet, boolean success)
    {
        BleLogger.info(macAddress, "finished write packet: " + packet.toString());
    }

    protected final void readPacket(@NonNull ReadPacket packet)
    {
        if (this.state == 3)
        {
            onReadFinished(packet, false);
            return;
        }
        UUID charUuid = packet.getUuid();
        // If the characteristic is missing or lacks the read property, the call only logs and
        // onReadFinished is not called.
        BluetoothGattCharacteristic characteristic = findCharacteristic(charUuid);
        if (characteristic != null)
        {
            int properties = characteristic.getProperties();
            if ((properties & BluetoothGattCharacteristic.PROPERTY_READ) == 0)
            {
                BleLogger.error(macAddress, "can not read characteristic: " + ByteUtils.shortUuidHex(charUuid) + " no permission.");
                return;
            }
            BleLogger.info(macAddress, "read packet: " + packet.toString());
            postServiceChange(packet);
            return;
        }
        BleLogger.error(macAddress, "can not find characteristic: " + ByteUtils.shortUuidHex(charUuid) + " when read characteristic");
    }

    protected void onReadFinished(@NonNull ReadPacket packet, boolean success)
    {
        BleLogger.info(macAddress, "read packet: " + packet.toString());
    }

    protected void enableDefaultChannels(List<UuidFlag> channels)
    {
        // Clearing first means a new call replaces any writes still awaited from an earlier call,
        // and a null or empty list leaves nothing pending.
        this.pendingChannels.clear();
        if ((channels == null) || (channels.isEmpty()))
        {
            return;
        }
        // A channel is queued only if some service has that characteristic with a client config
        // descriptor. For example, channels A, B and C where only A and C have one queue A then C,
        // and two writes follow.
        for (UuidFlag uf : channels)
        {
            for (BluetoothGattService gattService : this.gattServices)
            {
                BluetoothGattCharacteristic character = gattService.getCharacteristic(uf.uuid);
                if ((character != null) && (character.getDescriptor(GattUuids.ConfigCharacteristics.clientConfigDescriptor) != null))
                {
                    this.pendingChannels.add(uf);
                    break;
                }
            }
        }
        if (!this.pendingChannels.isEmpty())
        {
            // Loops over a copy because writeDescriptor can call onDescriptorWritten at once, and
            // that polls the queue while this loop runs.
            for (UuidFlag uf : new ArrayList<UuidFlag>(this.pendingChannels))
            {
                writeDescriptor(uf.uuid, uf.enabled);
            }
        }
        else
        {
            BleLogger.error(macAddress, "default channel is empty");
        }
    }

    /**
     * Acts only in state 3: it closes the session, then posts the stored services in a
     * GattServicesEvent. It is called when the pending descriptor queue empties.
     */
    protected void notifyDisconnected()
    {
        if (this.state == 3)
        {
            close();
            BleEventBus.getInstance().post(new GattServicesEvent(this.device.getMacAddress(), getServices()));
        }
    }

    /**
     * State 3 and a UUID missing from notifyUuids both report failure at once through
     * onDescriptorWritten; a UUID not found in the services is only logged and gets no callback.
     */
    protected void writeDescriptor(UUID uuid, boolean enabled)
    {
        if (this.state == 3)
        {
            onDescriptorWritten(uuid, false);
            return;
        }
        if (!this.notifyUuids.contains(uuid))
        {
            onDescriptorWritten(uuid, false);
            return;
        }
        BluetoothGattCharacteristic character = findCharacteristic(uuid);
        if (character != null)
        {
            postServiceChange(new WriteDescriptorPacket(this.device.getMacAddress(), uuid, enabled));
            return;
        }
        BleLogger.error(macAddress, "can not find characteristic: " + ByteUtils.shortUuidHex(uuid) + " when write descriptor");
    }

    /**
     * Only the head of the queue is matched, so results must arrive in posting order; a result for
     * another UUID leaves the queue unchanged. A failed write still pops its entry. E.g. with
     * pending [A, C], result A leaves [C], and result C empties it, so notifyDisconnected runs.
     */
    protected void onDescriptorWritten(UUID uuid, boolean success)
    {
        if (!this.pendingChannels.isEmpty())
        {
            if (uuid.equals(this.pendingChannels.peek().uuid))
            {
                this.pendingChannels.poll();
            }
            if (this.pendingChannels.isEmpty())
            {
                notifyDisconnected();
            }
        }
        if (!success)
        {
            BleLogger.error(macAddress, "failed to enable descriptor: " + ByteUtils.shortUuidHex(uuid));
        }
    }

    protected void onNotifyPacket(DataChangePacket event)
    {
    }

    /**
     * Returns the first match in service order, or null when no service has the UUID.
     */
    private BluetoothGattCharacteristic findCharacteristic(UUID uuid)
    {
        BluetoothGattCharacteristic character = null;
        for (BluetoothGattService gattService : this.gattServices)
        {
            character = gattService.getCharacteristic(uuid);
            if (character != null)
            {
                break;
            }
        }
        return character;
    }

    /**
     * One UUID per service, in list order.
     */
    protected List<UUID> getServiceUuids()
    {
        List<UUID> uuids = new ArrayList();
        for (BluetoothGattService gattService : this.gattServices)
        {
            uuids.add(gattService.getUuid());
        }
        return uuids;
    }

    /**
     * Returns the stored list itself, or null before setGattServices.
     */
    protected List<BluetoothGattService> getServices()
    {
        return this.gattServices;
    }

    /**
     * All characteristic UUIDs, service by service; a UUID present in two services appears twice.
     */
    protected List<UUID> getCharacteristicUuids()
    {
        List<UUID> uuids = new ArrayList();
        for (BluetoothGattService gattService : this.gattServices)
        {
            List<BluetoothGattCharacteristic> characteristics = gattService.getCharacteristics();
            for (BluetoothGattCharacteristic character : characteristics)
            {
                uuids.add(character.getUuid());
            }
        }
        return uuids;
    }

    /**
     * Removes all queued runnables and quits the looper, so later post calls run nothing, and with
     * the bus registration gone a closed session cannot be reused. When called on the session
     * thread, the current runnable still finishes. It then posts a PushKey for this MAC.
     */
    public void close()
    {
        this.device.setDeviceStatus(ConnectStatus.CONNECTED);
        this.state = 1;
        BleEventBus.getInstance().unregister(this);
        this.handler.removeCallbacksAndMessages(null);
        this.handler.getLooper().quit();
        BleEventBus.getInstance().post(new PushKey(this.device.getMacAddress()));
    }

    /**
     * Every characteristic is queued with enabled set to false. State becomes 3 only after the
     * writes are posted, so these writes pass the state check; results then find state 3 and can
     * close the session. It runs on the session's thread, where the results are handled, so none is
     * handled before state 3.
     */
    public void enableAllChannels()
    {
        post(new Runnable()
        {
            @Override
            public void run()
            {
                List<UuidFlag> list = new ArrayList();
                for (UUID uuid : getChannelUuids())
                {
                    list.add(new UuidFlag(uuid, false));
                }
                enableDefaultChannels(list);
                // If no characteristic has the descriptor, no write is posted and no result ever
                // empties the queue, so state 3 is reached without close being called from here.
                state = 3;
            }
        });
    }

    /**
     * Hook for the characteristics that enableAllChannels switches off; by default it returns
     * every characteristic of every service.
     */
    protected List<UUID> getChannelUuids()
    {
        return getCharacteristicUuids();
    }

    /**
     * Sets the device status and posts DeviceChanged carrying the device.
     */
    protected void onConnectStatus(ConnectStatus status)
    {
        this.device.setDeviceStatus(status);
        BleEventBus.getInstance().post(new DeviceChanged(this.device));
    }

    protected final void setGattServices(List<BluetoothGattService> gattServices)
    {
        // The list is stored as given, not copied, and notifyUuids keeps entries from any earlier
        // list.
        this.gattServices = gattServices;
        // characteristics carrying the client config descriptor can have their notifications toggled
        for (BluetoothGattService gattService : gattServices)
        {
            List<BluetoothGattCharacteristic> characters = gattService.getCharacteristics();
            for (BluetoothGattCharacteristic character : characters)
            {
                BluetoothGattDescriptor descriptor = character.getDescriptor(GattUuids.ConfigCharacteristics.clientConfigDescriptor);
                if (descriptor != null)
                {
                  this.notifyUuids.add(character.getUuid());
                }
            }
        }
        onServicesDiscovered(getServiceUuids());
    }

    @LSSubscribe(threadMode = LSThreadMode.POSTING)
    public final void handlePushCmdEvent(final PushCmdEvent event)
    {
        // Events arrive on the bus's thread; in state 1 they are dropped, and matching ones are
        // handed to the session thread.
        if (this.state == 1)
        {
            return;
        }
        if (event.mac.equals(this.device.getMacAddress()))
        {
            post(new Runnable()
            {
                public void run()
                {
                    BleLogger.debug(macAddress, event.toString());
                    onPushCommand(event);
                }
            });
        }
    }

    @LSSubscribe(threadMode = LSThreadMode.POSTING)
    public final void handleReadEvent(final InfoParams event)
    {
        if (this.state == 1)
        {
            return;
        }
        if (event.mac.equals(this.device.getMacAddress()))
        {
            post(new Runnable()
            {
                public void run()
                {
                    BleLogger.debug(macAddress, event.toString());
                    dispatchNotify(event);
                }
            });
        }
    }

    @LSSubscribe(threadMode = LSThreadMode.POSTING)
    public final void handleGattNofity(final ServiceStatus event)
    {
        if (this.state == 1)
        {
            return;
        }
        // Filters on the completed packet's address.
        if (event.packet.getAddress().equals(this.device.getMacAddress()))
        {
            post(new Runnable()
            {
                public void run()
                {
                    dispatchNotify(event);
                }
            });
        }
    }

    @LSSubscribe(threadMode = LSThreadMode.POSTING)
    public final void handleConnectionEvent(final ConnectionInfo event)
    {
        if (this.state == 1)
        {
            return;
        }
        if (event.key.equals(this.device.getMacAddress()))
        {
            post(new Runnable()
            {
                public void run()
                {
                    // Any status other than CONNECTED counts as a disconnect.
                    if (!event.state.equals(ConnectStatus.CONNECTED))
                    {
                        disconnect();
                    }
                }
            });
        }
    }

    @LSSubscribe(threadMode = LSThreadMode.POSTING)
    public final void handleEvent(final ServiceListByAddress event)
    {
        // There is no state check here, so service lists are accepted in state 1; this is how a
        // new session reaches state 2.
        if (event.address.equals(this.device.getMacAddress()))
        {
            post(new Runnable()
            {
                public void run()
                {
                    setGattServices(event.services);
                }
            });
        }
    }

    private void postServiceChange(BasePacket packet)
    {
        BleEventBus.getInstance().post(new ServiceChange(packet));
    }

    /**
     * The type of the completed packet selects the callback; event.success is passed on as the
     * success flag.
     */
    private void dispatchNotify(ServiceStatus event)
    {
        // Packets of any other type are dropped without a callback.
        BasePacket packet = event.packet;
        if ((packet instanceof DataChangePacket))
        {
            onNotifyPacket((DataChangePacket) packet);
        }
        else if ((packet instanceof PushPacket))
        {
            onWriteFinished((PushPacket) packet, event.success);
        }
        else if ((packet instanceof WriteDescriptorPacket))
        {
            onDescriptorWritten(packet.getUuid(), event.success);
        }
        else if ((packet instanceof ReadPacket))
        {
            ((ReadPacket) packet).setData(packet.getCharacteristic().getValue());
            onReadFinished((ReadPacket) packet, event.success);
        }
    }

    @LSSubscribe
    public void onBluetoothStateChange(FlagEvent event)
    {
        // Only a disabled adapter is handled, and there is no state or address check, so every
        // registered session reacts.
        if (!event.enabled)
        {
            post(new Runnable()
            {
                public void run()
                {
                    // Skipped when the status is already DISCONNECT, so repeated off events do not
                    // post DeviceChanged again.
                    if (!device.getDeviceStatus().equals(ConnectStatus.DISCONNECT))
                    {
                        disconnect();
                    }
                }
            });
        }
    }

    /**
     * Queues the runnable on the session thread; after close the looper has quit and the runnable
     * never runs.
     */
    public void post(@NonNull Runnable runnable) { this.handler.post(runnable);}
}
