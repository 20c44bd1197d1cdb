/*
 * Issues the device-management network calls and routes each reply back to the caller's delegate.
 * Each public method builds one protocol request from its arguments, sometimes logs it through
 * FileLogger, and hands the request and delegate to the inherited sendRequest. Replies come back
 * through the two overridden hooks, which pick a handler by the runtime class of the request
 * attached to the response. Success handlers run inside a task given to executeWriteDbTask, while
 * failure handlers run directly in processFailResponse. Each handler unpacks the response and
 * invokes the matching delegate method.
 */
package com.calrovia.component.devicemanager.net;

import android.content.Intent;

import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.commonlogic.logicmanager.Delegate;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;
import com.calrovia.component.device.model.LSDeviceInfo;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.database.entity.DeviceSetting;
import com.calrovia.component.devicemanager.protocol.ApplyDeviceIdRequest;
import com.calrovia.component.devicemanager.protocol.ApplyDeviceIdResponse;
import com.calrovia.component.devicemanager.protocol.BindByDeviceIdRequest;
import com.calrovia.component.devicemanager.protocol.BindByDeviceIdResponse;
import com.calrovia.component.devicemanager.protocol.BindDeviceRequest;
import com.calrovia.component.devicemanager.protocol.BindDeviceResponse;
import com.calrovia.component.devicemanager.protocol.GetDeviceByQrcodeRequest;
import com.calrovia.component.devicemanager.protocol.GetDeviceByQrcodeResponse;
import com.calrovia.component.devicemanager.protocol.GetDeviceBySnRequest;
import com.calrovia.component.devicemanager.protocol.GetDeviceBySnResponse;
import com.calrovia.component.devicemanager.protocol.GetLastFirmwareRequest;
import com.calrovia.component.devicemanager.protocol.GetLastFirmwareResponse;
import com.calrovia.component.devicemanager.protocol.GetMatchingWifiInfoRequest;
import com.calrovia.component.devicemanager.protocol.GetMatchingWifiInfoResponse;
import com.calrovia.component.devicemanager.protocol.GetUsedDevicesRequest;
import com.calrovia.component.devicemanager.protocol.GetUsedDevicesResponse;
import com.calrovia.component.devicemanager.protocol.MatchingWifiRequest;
import com.calrovia.component.devicemanager.protocol.MatchingWifiResponse;
import com.calrovia.component.devicemanager.protocol.SetActiveDeviceRequest;
import com.calrovia.component.devicemanager.protocol.SetActiveDeviceResponse;
import com.calrovia.component.devicemanager.protocol.SetUnitRequest;
import com.calrovia.component.devicemanager.protocol.SetUnitResponse;
import com.calrovia.component.devicemanager.protocol.SyncDeviceLastTimeRequest;
import com.calrovia.component.devicemanager.protocol.SyncDownloadRequest;
import com.calrovia.component.devicemanager.protocol.SyncDownloadResponse;
import com.calrovia.component.devicemanager.protocol.SyncUploadRequest;
import com.calrovia.component.devicemanager.protocol.SyncUploadResponse;
import com.calrovia.component.devicemanager.protocol.UnBindDeviceRequest;
import com.calrovia.component.devicemanager.protocol.UnBindDeviceResponse;
import com.calrovia.component.devicemanager.util.FileLogger;

import java.util.List;

/**
 * The handlers cast the untyped Delegate to the interface that matches the request type, so the
 * delegate parameter of each public method decides which callbacks a reply can reach.
 */
public class DeviceNetManager extends BaseAppLogicManager {
    private static final String TAG = "DeviceNetManager";
    /**
     * Holds the shared instance and stays null until getInstance first runs.
     */
    private static DeviceNetManager gInstance;

    /**
     * Creates the instance lazily on the first call, and later calls return that same object.
     */
    public static DeviceNetManager getInstance() {
        if (gInstance == null) {
            gInstance = new DeviceNetManager();
        }
        return gInstance;
    }

    /**
     * Logs the lists and delegate through FileLogger.error, then sends them. On success the lists
     * are read back from this request, not from the reply body, and passed to onUploaded.
     */
    public void syncUpload(List<Device> devices, List<DeviceSetting> deviceSettings, SyncUploadDelegate delegate) {
        FileLogger.error("syncUpload:"+ devices+",deviceSettings:"+deviceSettings+",delegate:"+delegate);
        SyncUploadRequest syncUploadRequest = new SyncUploadRequest(devices, deviceSettings);
        sendRequest(syncUploadRequest, delegate);
    }

    /**
     * Builds a bind request from the MAC and access token. The log entry uses the same bindDevice
     * heading as bindDevice, so the two read alike in the log.
     */
    public void pairDevice(String mac, long lsAccessToken, BindByDeviceIdDelegate delegate) {
        BindByDeviceIdRequest request = new BindByDeviceIdRequest(mac, lsAccessToken);
        // Logs both the URL and the data dictionary, so the exact payload can be traced before it
        // is sent.
        FileLogger.info(TAG, "--------------- bindDevice -------------" +
                "\nrequest url >>" + request.getUrl() +
                "\r\nrequest json >>" + request.getmDataDict() + "\r\n");

        sendRequest(request, delegate);
    }

    /**
     * Requests a device ID for the given device info. On success, onIdApplied receives the ID and
     * MAC as read from the reply.
     */
    public void questDeviceId(LSDeviceInfo mDeviceInfo, ApplyDeviceIdDelegate delegate) {
        ApplyDeviceIdRequest request = new ApplyDeviceIdRequest(mDeviceInfo);
        FileLogger.info(TAG, "--------------- questDeviceId -------------" +
                "\nrequest url >>" + request.getUrl() +
                "\r\nrequest json >>" + request.getmDataDict() + "\r\n");
        sendRequest(request, delegate);
    }


    /**
     * Looks up a device by QR code. It shares DeviceQueryDelegate with getDeviceBySn, so
     * onDeviceFound alone does not tell which lookup produced the device.
     */
    public void getDeviceByCode(String qrcode, DeviceQueryDelegate delegate) {
        GetDeviceByQrcodeRequest request = new GetDeviceByQrcodeRequest(qrcode);
        FileLogger.info(TAG, "\r\n--------------- getDeviceByCode -------------");
        FileLogger.info(TAG, "qrcode >>" + qrcode + "\r\nrequest url >>" + request.getUrl() + "\r\n");

        sendRequest(request, delegate);
    }

    /**
     * Follows the same flow as getDeviceByCode but is keyed by sn, and logs a header entry and
     * then a second entry with the sn and URL.
     */
    public void getDeviceBySn(String sn, DeviceQueryDelegate delegate) {
        GetDeviceBySnRequest request = new GetDeviceBySnRequest(sn);
        FileLogger.info(TAG, "\r\n--------------- getDeviceBySn -------------");
        FileLogger.info(TAG, "sn >>" + sn + "\r\nrequest url >>" + request.getUrl() + "\r\n");

        sendRequest(request, delegate);
    }

    /**
     * Sends accessToken, deviceId and pairWay in a BindDeviceRequest. Only the URL is logged here,
     * unlike pairDevice and questDeviceId, which also log the data dictionary.
     */
    public void bindDevice(long accessToken, String deviceId, int pairWay, BindDeviceDelegate delegate) {
        BindDeviceRequest request = new BindDeviceRequest(accessToken, deviceId, pairWay);
        FileLogger.info(TAG, "--------------- bindDevice -------------" +
                "\nrequest url >>" + request.getUrl() + "\r\n");

        sendRequest(request, delegate);
    }

    public void unbindDevice(long accessToken, String deviceId, UnbindDeviceDelegate delegate) {
        // The constructor takes deviceId before accessToken, the reverse of this method's
        // parameter order, so keep that order when editing.
        UnBindDeviceRequest request = new UnBindDeviceRequest(deviceId, accessToken);
        sendRequest(request, delegate);
    }

    /**
     * On success, onActivated receives the reply's ActiveDeviceRespond. Here the argument order
     * matches the request constructor.
     */
    public void setActiveDevice(String deviceId, long accessToken, SetActiveDeviceDelegate delegate) {
        SetActiveDeviceRequest request = new SetActiveDeviceRequest(deviceId, accessToken);
        sendRequest(request, delegate);

    }

    public void syncDeviceLastTime(long accessToken, String deviceId, DeviceNetCallback delegate) {
        // The request takes deviceId first, the reverse of this method's order. DeviceNetCallback
        // declares no methods, and neither response hook has a branch for this request type, so
        // this class handles its reply only through the super calls.
        SyncDeviceLastTimeRequest request = new SyncDeviceLastTimeRequest(deviceId, accessToken);
        sendRequest(request, delegate);
    }

    /**
     * Sends the Wi-Fi name and password. On success, onWifiMatched receives the reply's
     * MatchingWifi.
     */
    public void matchingWifi(String wifiName, String password, MatchingWifiDelegate delegate) {
        MatchingWifiRequest request = new MatchingWifiRequest(wifiName, password);
        sendRequest(request, delegate);
    }

    /**
     * Fetches matching Wi-Fi info for deviceId. On success, onInfoFound receives the reply's info
     * object.
     */
    public void getMatchingWifiInfo(String deviceId, MatchingWifiInfoDelegate delegate) {
        GetMatchingWifiInfoRequest request = new GetMatchingWifiInfoRequest(deviceId);
        sendRequest(request, delegate);
    }


    /**
     * Asks for the latest firmware for the given device. Its success branch is the only one
     * wrapped in a try/catch inside processSuccessResponse.
     */
    public void checkNewFirmware(Device mDevice, FirmwareDelegate delegate) {
        GetLastFirmwareRequest request = new GetLastFirmwareRequest(mDevice);
        sendRequest(request, delegate);
    }

    /**
     * On success, onDownloaded receives the SyncFromServerData built from the reply.
     */
    public void syncDownload(long accessToken, SyncDownloadDelegate delegate) {
        SyncDownloadRequest syncDownloadRequest = new SyncDownloadRequest(accessToken);
        sendRequest(syncDownloadRequest, delegate);
    }

    /**
     * On success, onDevicesLoaded receives the reply's device list.
     */
    public void getHistoryDevices(long accessToken, UsedDevicesDelegate delegate) {
        GetUsedDevicesRequest request = new GetUsedDevicesRequest(accessToken);
        sendRequest(request, delegate);
    }

    public void setWeightUnit(String deviceId, int unit, SetUnitDelegate delegate) {
        // SetUnitRequest takes unit before deviceId, the reverse of this method's order. Success
        // carries no data and only triggers onUnitSet.
        SetUnitRequest setUnitRequest = new SetUnitRequest(unit, deviceId);
        sendRequest(setUnitRequest, delegate);
    }


    /**
     * Runs the base handling first, then dispatches on the class of the request attached to the
     * response. For example, a reply whose request is a SetUnitRequest is cast to SetUnitResponse
     * and the delegate to SetUnitDelegate. If a delegate of another type was passed, the cast
     * throws ClassCastException inside the task, not in this method.
     */
    @Override
    protected void processSuccessResponse(
            final ProtocolResponse response, final Delegate delegate, final String taskId, Intent intent) {
        super.processSuccessResponse(response, delegate, taskId, intent);
        // Dispatch depends on the request's class, so a reply with no response object or no
        // attached request gets no delegate call here.
        if (response == null || response.getmRequest() == null) {
            return;
        }
        // Success callbacks are dispatched on the database write task
        executeWriteDbTask(new Runnable() {
            @Override
            public void run() {
                // Request types are tested in a fixed chain. A request of any type not listed,
                // such as SyncDeviceLastTimeRequest, matches nothing and the Runnable does
                // nothing.
                if (response.getmRequest() instanceof SyncUploadRequest) {
                    processSuccessSyncUploadResponse((SyncUploadResponse) response, (SyncUploadDelegate) delegate);
                } else if (response.getmRequest() instanceof BindByDeviceIdRequest) {
                    processSuccessBindByDeviceIdResponse((BindByDeviceIdResponse) response, (BindByDeviceIdDelegate) delegate);
                } else if (response.getmRequest() instanceof ApplyDeviceIdRequest) {
                    processSuccessApplyDeviceIdResponse((ApplyDeviceIdResponse) response, (ApplyDeviceIdDelegate) delegate);
                } else if (response.getmRequest() instanceof GetDeviceByQrcodeRequest) {
                    processSuccessGetDeviceByQrcodeResponse((GetDeviceByQrcodeResponse) response, (DeviceQueryDelegate) delegate);
                } else if (response.getmRequest() instanceof GetDeviceBySnRequest) {
                    processSuccessGetDeviceBySnResponse((GetDeviceBySnResponse) response, (DeviceQueryDelegate) delegate);
                } else if (response.getmRequest() instanceof BindDeviceRequest) {
                    processSuccessBindDeviceResponse((BindDeviceResponse) response, (BindDeviceDelegate) delegate);
                } else if (response.getmRequest() instanceof UnBindDeviceRequest) {
                    processSuccessUnBindDeviceResponse((UnBindDeviceResponse) response, (UnbindDeviceDelegate) delegate);
                } else if (response.getmRequest() instanceof GetLastFirmwareRequest) {
                    // Only this branch catches exceptions. Anything thrown while casting or
                    // calling the delegate is logged at verbose level and swallowed, so the
                    // delegate may receive no callback at all. Exceptions in the other branches
                    // leave run() uncaught.
                    try {
                        processSuccessGetLastFirmwareResponse((GetLastFirmwareResponse) response, (FirmwareDelegate) delegate);
                    } catch (Exception e) {
                        FileLogger.verbose(TAG,e.toString());
                    }
                } else if (response.getmRequest() instanceof SyncDownloadRequest) {
                    processSuccessSyncDownloadResponse((SyncDownloadResponse) response, (SyncDownloadDelegate) delegate);
                } else if (response.getmRequest() instanceof GetUsedDevicesRequest) {
                    processSuccessGetUsedDevicesResponse((GetUsedDevicesResponse) response, (UsedDevicesDelegate) delegate);
                } else if (response.getmRequest() instanceof SetUnitRequest) {
                    processSuccessSetUnitResponse((SetUnitResponse) response, (SetUnitDelegate) delegate);
                } else if (response.getmRequest() instanceof SetActiveDeviceRequest) {
                    processSuccessSetActiveDeviceResponse((SetActiveDeviceResponse) response, (SetActiveDeviceDelegate) delegate);
                } else if (response.getmRequest() instanceof MatchingWifiRequest) {
                    processSuccessMatchingWifiResponse((MatchingWifiResponse) response, (MatchingWifiDelegate) delegate);
                } else if (response.getmRequest() instanceof GetMatchingWifiInfoRequest) {
                    processSuccessGetMatchingWifiInfoResponse((GetMatchingWifiInfoResponse) response, (MatchingWifiInfoDelegate) delegate);
                }
            }
        });

    }


    /**
     * Mirrors the success chain, but calls the failure handlers directly in this method rather
     * than through executeWriteDbTask, so onFailed runs on whatever thread invokes this hook. It
     * also runs super first and ignores replies that have no request.
     */
    @Override
    protected void processFailResponse(ProtocolResponse response, Delegate delegate, String taskId, Intent intent) {
        super.processFailResponse(response, delegate, taskId, intent);
        if (response == null || response.getmRequest() == null) {
            return;
        }

        // Failure handlers take the base ProtocolResponse, so only the delegate is cast here, and
        // the response is never cast to the specific reply class.
        if (response.getmRequest() instanceof SyncUploadRequest) {
            processFailedSyncUploadResponse(response, (SyncUploadDelegate) delegate);
        } else if (response.getmRequest() instanceof BindByDeviceIdRequest) {
            processFailedBindByDeviceIdResponse(response, (BindByDeviceIdDelegate) delegate);
        } else if (response.getmRequest() instanceof ApplyDeviceIdRequest) {
            processFailedApplyDeviceIdResponse(response, (ApplyDeviceIdDelegate) delegate);
        } else if (response.getmRequest() instanceof GetDeviceByQrcodeRequest) {
            processFailedGetDeviceByQrcodeResponse(response, (DeviceQueryDelegate) delegate);
        } else if (response.getmRequest() instanceof GetDeviceBySnRequest) {
            processFailedGetDeviceBySnResponse(response, (DeviceQueryDelegate) delegate);
        } else if (response.getmRequest() instanceof BindDeviceRequest) {
            processFailedBindDeviceResponse(response, (BindDeviceDelegate) delegate);
        } else if (response.getmRequest() instanceof UnBindDeviceRequest) {
            processFailedUnBindDeviceResponse(response, (UnbindDeviceDelegate) delegate);
        } else if (response.getmRequest() instanceof GetLastFirmwareRequest) {
            processFailedGetLastFirmwareResponse(response, (FirmwareDelegate) delegate);
        } else if (response.getmRequest() instanceof SyncDownloadRequest) {
            processFailedSyncDownloadResponse(response, (SyncDownloadDelegate) delegate);
        } else if (response.getmRequest() instanceof GetUsedDevicesRequest) {
            processFailedGetUsedDevicesResponse(response, (UsedDevicesDelegate) delegate);
        } else if (response.getmRequest() instanceof SetUnitRequest) {
            processFailedSetUnitResponse(response, (SetUnitDelegate) delegate);
        } else if (response.getmRequest() instanceof SetActiveDeviceRequest) {
            processFailedSetActiveDeviceResponse(response, (SetActiveDeviceDelegate) delegate);
        } else if (response.getmRequest() instanceof MatchingWifiRequest) {
            processFailedMatchingWifiResponse(response, (MatchingWifiDelegate) delegate);
        } else if (response.getmRequest() instanceof GetMatchingWifiInfoRequest) {
            processFailedGetMatchingWifiInfoResponse(response, (MatchingWifiInfoDelegate) delegate);
        }
    }

    /**
     * Reports success with the lists held by the request. A null delegate here throws
     * NullPointerException inside the write task.
     */
    private void processSuccessSyncUploadResponse(SyncUploadResponse response, SyncUploadDelegate delegate) {
        SyncUploadRequest request = (SyncUploadRequest) response.getmRequest();
        delegate.onUploaded(request.getDevices(), request.getDeviceSettings());
    }

    /**
     * Like every failure handler, this passes getErrorMsg and getErrorCode unchanged to onFailed.
     */
    private void processFailedSyncUploadResponse(ProtocolResponse response, SyncUploadDelegate delegate) {
        delegate.onFailed(response.getErrorMsg(), response.getErrorCode());
    }

    /**
     * Passes on the reply's BindRespondData. The BindDeviceResponse handler delivers the same data
     * type to onBound of a different interface.
     */
    private void processSuccessBindByDeviceIdResponse(BindByDeviceIdResponse response, BindByDeviceIdDelegate delegate) {
        delegate.onBound(response.getBindRespondData());
    }

    private void processFailedBindByDeviceIdResponse(ProtocolResponse response, BindByDeviceIdDelegate delegate) {
        delegate.onFailed(response.getErrorMsg(), response.getErrorCode());
    }

    /**
     * Delivers the ID and MAC read from the reply, not values taken from the LSDeviceInfo in the
     * request.
     */
    private void processSuccessApplyDeviceIdResponse(ApplyDeviceIdResponse response, ApplyDeviceIdDelegate delegate) {
        delegate.onIdApplied(response.getDeviceId(), response.getMac());
    }

    private void processFailedApplyDeviceIdResponse(ProtocolResponse response, ApplyDeviceIdDelegate delegate) {
        delegate.onFailed(response.getErrorMsg(), response.getErrorCode());
    }

    /**
     * Both device lookups end with the same onDeviceFound call, here for QR code replies.
     */
    private void processSuccessGetDeviceByQrcodeResponse(GetDeviceByQrcodeResponse response, DeviceQueryDelegate delegate) {
        delegate.onDeviceFound(response.getDevice());
    }

    private void processFailedGetDeviceByQrcodeResponse(ProtocolResponse response, DeviceQueryDelegate delegate) {
        delegate.onFailed(response.getErrorMsg(), response.getErrorCode());
    }

    /**
     * Mirrors the QR code handler for lookups by sn.
     */
    private void processSuccessGetDeviceBySnResponse(GetDeviceBySnResponse response, DeviceQueryDelegate delegate) {
        delegate.onDeviceFound(response.getDevice());
    }

    /**
     * Forwards the reply's ActiveDeviceRespond. The unbind handler forwards the same type from its
     * own reply.
     */
    private void processSuccessSetActiveDeviceResponse(SetActiveDeviceResponse response, SetActiveDeviceDelegate delegate) {
        delegate.onActivated(response.getActiveDeviceRespond());
    }

    /**
     * Passes the reply's MatchingWifi to onWifiMatched.
     */
    private void processSuccessMatchingWifiResponse(MatchingWifiResponse response, MatchingWifiDelegate delegate) {
        delegate.onWifiMatched(response.getMatchingWifi());
    }

    /**
     * Passes the reply's info object to onInfoFound.
     */
    private void processSuccessGetMatchingWifiInfoResponse(GetMatchingWifiInfoResponse response, MatchingWifiInfoDelegate delegate) {
        delegate.onInfoFound(response.getMatchingWifiInfo());
    }

    private void processFailedGetDeviceBySnResponse(ProtocolResponse response, DeviceQueryDelegate delegate) {
        delegate.onFailed(response.getErrorMsg(), response.getErrorCode());
    }

    /**
     * Has the same shape as the pairDevice success handler, but targets BindDeviceDelegate.
     */
    private void processSuccessBindDeviceResponse(BindDeviceResponse response, BindDeviceDelegate delegate) {
        delegate.onBound(response.getBindRespondData());
    }

    private void processFailedBindDeviceResponse(ProtocolResponse response, BindDeviceDelegate delegate) {
        delegate.onFailed(response.getErrorMsg(), response.getErrorCode());
    }

    /**
     * Unbind success reuses ActiveDeviceRespond, read through getActiveDeviceRespond on the unbind
     * reply.
     */
    private void processSuccessUnBindDeviceResponse(UnBindDeviceResponse response, UnbindDeviceDelegate delegate) {
        delegate.onUnbound(response.getActiveDeviceRespond());
    }

    private void processFailedUnBindDeviceResponse(ProtocolResponse response, UnbindDeviceDelegate delegate) {
        delegate.onFailed(response.getErrorMsg(), response.getErrorCode());
    }

    /**
     * This is called inside the try/catch in processSuccessResponse, so exceptions thrown by
     * onFirmwareFound are logged and swallowed there.
     */
    private void processSuccessGetLastFirmwareResponse(GetLastFirmwareResponse response, FirmwareDelegate delegate) {
        delegate.onFirmwareFound(response.getFirmwareInfo());
    }

    private void processFailedGetLastFirmwareResponse(ProtocolResponse response, FirmwareDelegate delegate) {
        delegate.onFailed(response.getErrorMsg(), response.getErrorCode());
    }

    /**
     * Passes the reply's SyncFromServerData to onDownloaded.
     */
    private void processSuccessSyncDownloadResponse(SyncDownloadResponse response, SyncDownloadDelegate delegate) {
        delegate.onDownloaded(response.getSyncFromServerData());
    }

    private void processFailedSyncDownloadResponse(ProtocolResponse response, SyncDownloadDelegate delegate) {
        delegate.onFailed(response.getErrorMsg(), response.getErrorCode());
    }

    /**
     * Passes the reply's device list to onDevicesLoaded.
     */
    private void processSuccessGetUsedDevicesResponse(GetUsedDevicesResponse response, UsedDevicesDelegate delegate) {
        delegate.onDevicesLoaded(response.getDeviceList());
    }

    private void processFailedGetUsedDevicesResponse(ProtocolResponse response, UsedDevicesDelegate delegate) {
        delegate.onFailed(response.getErrorMsg(), response.getErrorCode());
    }

    /**
     * The reply's contents are not read, because onUnitSet takes no arguments.
     */
    private void processSuccessSetUnitResponse(SetUnitResponse response, SetUnitDelegate delegate) {
        delegate.onUnitSet();
    }

    private void processFailedSetUnitResponse(ProtocolResponse response, SetUnitDelegate delegate) {
        delegate.onFailed(response.getErrorMsg(), response.getErrorCode());
    }

    /**
     * Forwards the error message and code for a failed setActiveDevice call.
     */
    private void processFailedSetActiveDeviceResponse(ProtocolResponse response, SetActiveDeviceDelegate delegate) {
        delegate.onFailed(response.getErrorMsg(), response.getErrorCode());
    }

    /**
     * Forwards the error message and code for a failed matchingWifi call.
     */
    private void processFailedMatchingWifiResponse(ProtocolResponse response, MatchingWifiDelegate delegate) {
        delegate.onFailed(response.getErrorMsg(), response.getErrorCode());
    }

    /**
     * Forwards the error message and code for a failed getMatchingWifiInfo call.
     */
    private void processFailedGetMatchingWifiInfoResponse(ProtocolResponse response, MatchingWifiInfoDelegate delegate) {
        delegate.onFailed(response.getErrorMsg(), response.getErrorCode());
    }

}
