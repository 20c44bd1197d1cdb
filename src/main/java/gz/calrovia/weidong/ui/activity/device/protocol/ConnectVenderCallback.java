/*
 * Callback that receives either the vender info for a connection or an error message with its
 * code.
 */
package gz.calrovia.weidong.ui.activity.device.protocol;

import com.calrovia.commonlogic.logicmanager.Delegate;

import gz.calrovia.weidong.ui.activity.device.connect.VenderInfo;

public interface ConnectVenderCallback extends Delegate {
    void onVenderInfo(VenderInfo info);

    void onError(String ErrorMeg, int code);
}
