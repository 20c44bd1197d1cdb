package gz.calrovia.weidong.logic.device.manage;

/** Hears that the user's devices were synced with the server. */
public interface DeviceSyncObserver {

    /** The list of the user's devices changed (synced, or a device unbound). */
    default void onDeviceListUpdated() {
    }

    /** A sync with the server has succeeded (before onSyncComplete). */
    default void onSyncSucceed() {
    }

    /** A sync with the server has ended. */
    default void onSyncComplete() {
    }
}
