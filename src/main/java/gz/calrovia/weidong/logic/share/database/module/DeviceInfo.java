/*
 * Holds one device's name and model, copied from Device objects by ShareManager.
 */
package gz.calrovia.weidong.logic.share.database.module;

public class DeviceInfo
{

	public String	deviceName;

	public String	deviceModel;

}
