/*
 * Stores client ids per account in the shared config store, along with the current client id, role
 * type and event report database name. An account's client id is written only once: later saves
 * keep the stored value and just make it current.
 */
package com.calrovia.businesslogic.client;

import android.text.TextUtils;

import com.calrovia.commonlogic.config.ConfigStore;
import com.calrovia.commonlogic.config.ConfigProvider;

public class ClientIdManager {

	public static ClientIdManager instance = null;

	private ConfigStore config = null;

	private ClientIdManager() {
		this.config = ConfigProvider.getInstance();
	}

	public final static ClientIdManager getInstance() {
		if (instance == null) {
			synchronized (ClientIdManager.class) {
				if (instance == null) {
					instance = new ClientIdManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Example: if account "a" already has "x" stored, saveClientId("a", "y") leaves "x" in place
	 * and sets current to "x". With nothing stored, "y" is saved and becomes current.
	 */
	public void saveClientId(String account, String id) {
		String clientId = config.getString(account + "ls_client_id", "");
		if (TextUtils.isEmpty(clientId)) {
			config.putString(account + "ls_client_id", id);
		} else
			id = clientId;
		setCurrentClientId(id);
	}

	public String getClientId(String account) {
		return config.getString(account + "ls_client_id", "");
	}

	public String getCurrentClientId() {
		return config.getString("current_client_id", "");
	}

	public void setCurrentClientId(String id) {
		config.putString("current_client_id", id);
	}

	public int getCurrentRoleType() {
		return config.getInt("cur_role_type", 0);
	}

	/**
	 * Defaults to EVENT_REPORT when no name has been stored.
	 */
	public String getEventReportDbName() {
		return config.getString("event_report_db_name", "EVENT_REPORT");
	}
}
