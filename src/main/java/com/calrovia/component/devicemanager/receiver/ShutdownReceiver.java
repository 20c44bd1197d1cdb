/*
 * Handles a broadcast by logging an error entry and posting a database write that sets the total
 * of the most recent step record to zero and stamps its update time with the current clock time.
 */
package com.calrovia.component.devicemanager.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calrovia.businesslogic.base.logicmanager.executor.DbExecutor;
import com.calrovia.component.devicemanager.database.DeviceDbHelper;
import com.calrovia.component.devicemanager.database.entity.MobileStep;
import com.calrovia.component.devicemanager.util.FileLogger;

public class ShutdownReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		FileLogger.error("ShutDown !");
		DbExecutor.getInstance().postWrite(new Runnable() {
			
			@Override
			public void run() {
				MobileStep step = DeviceDbHelper.getLastStep();
				step.setTotalStep(0);
				step.setUpdateTime(System.currentTimeMillis());
				DeviceDbHelper.saveMobileStep(step);
			}
		});
	}

}
