/*
 * Turns a Volley error into a NetworkError2 holding a numeric code and a localized message. The
 * error type is chosen by comparing simple class names, so an error class whose simple name
 * matches none of the six checked names keeps a null message.
 */
package com.calrovia.commonlogic.protocolmanager.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.calrovia.commonlogic.R;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.foundation.error.NetworkError2;

public class ErrorConverter {

	public static NetworkError2 toErrorResult(VolleyError error) {
		String msg = null;
		// The default code 3 is returned for a null error, and it is also kept when the error
		// carries no network response.
		int errcode = 3;

		if (error != null) {
			if (error.networkResponse != null)
				errcode = error.networkResponse.statusCode;

			// An HTTP status code from the network response, when present, replaces the default.
			// The branches below set only the message, except the timeout branch.
			String errClassName = error.getClass().getSimpleName();
			if (errClassName.equals(ServerError.class.getSimpleName())) {
				msg = ApplicationHolder.getApplication().getString(R.string.server_error);

			} else if (errClassName.equals(TimeoutError.class.getSimpleName())) {
				// A timeout always reports code 2, even if a status code was read above.
				errcode = 2;
				msg = ApplicationHolder.getApplication().getString(R.string.net_connection_timed_out);

			} else if (errClassName.equals(NoConnectionError.class.getSimpleName())) {

				msg = ApplicationHolder.getApplication().getString(R.string.net_link_out);

			} else if (errClassName.equals(AuthFailureError.class.getSimpleName())) {

				msg = ApplicationHolder.getApplication().getString(R.string.auth_failure_error);

			} else if (errClassName.equals(ParseError.class.getSimpleName())) {

				msg = ApplicationHolder.getApplication().getString(R.string.net_link_out);

			} else if (errClassName.equals(NetworkError.class.getSimpleName())) {

				msg = ApplicationHolder.getApplication().getString(R.string.net_link_out);

			}

		}

		return new NetworkError2(errcode, msg);
	}

}
