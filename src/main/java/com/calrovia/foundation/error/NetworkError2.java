/*
 * ErrorInfo for network errors that supplies a localized message when none was given: code 2 gets
 * the timeout text, codes 1 and 3 get the link text, and other codes keep a null message.
 */
package com.calrovia.foundation.error;

import com.calrovia.commonlogic.R;
import com.calrovia.foundation.ApplicationHolder;

public class NetworkError2 extends ErrorInfo {

	public NetworkError2(int errcode, String msg) {
		super(errcode, msg);
	}

	public NetworkError2(int errcode) {
		super(errcode);
	}

	@Override
	public String getMsg() {
		// The resolved text is stored in msg, so the resource is looked up only once; this needs
		// ApplicationHolder to hold an Application, or getString throws NullPointerException.
		if (this.msg == null) {
			switch (this.errcode) {
			case 2:
			    this.msg = ApplicationHolder.getApplication().getString(
						R.string.net_connection_timed_out);
				break;
			case 1:
			case 3:
			    this.msg = ApplicationHolder.getApplication().getString(
						R.string.net_link_out);
				break;
			default:
				break;
			}
		}
		return super.getMsg();
	}
}
