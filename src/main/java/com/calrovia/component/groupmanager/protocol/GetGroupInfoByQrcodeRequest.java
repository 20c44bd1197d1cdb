/*
 * POST request that sends a QR code string under the qrcode key to look up a group.
 */
package com.calrovia.component.groupmanager.protocol;

public class GetGroupInfoByQrcodeRequest extends BaseGroupRequest {
    private static final String PARAM_QRCODE = "qrcode";

    /**
     * 构造方法
     *
     * @param qrcode 二维码
     */
    public GetGroupInfoByQrcodeRequest(String qrcode) {
        setmMethod(HTTP_POST);
        addStringValue(PARAM_QRCODE, qrcode);
    }
}
