/*
 * Builds a POST request whose "data" field is a JSON array with one object per Report, holding its
 * event id, the app version, a fixed sourceType, an optional componentName and its params as a
 * nested object.
 */
package gz.calrovia.weidong.logic.report.protocol;

import android.text.TextUtils;

import com.calrovia.foundation.ApplicationHolder;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;
import gz.calrovia.weidong.logic.report.database.module.Report;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportRequest extends BaseAppRequest
{
	private List<Report>		reports;

	public ReportRequest(List<Report> reports)
	{
		this.setmMethod(HTTP_POST);
		this.reports = reports;

		// The array is built once here, after reports is assigned, so later changes to the list
		// never reach the sent data.
		addValue("data", reportToJSon());
	}

	public List<Report> getReports()
	{
		return reports;
	}

	public JSONArray reportToJSon()
	{
		JSONArray array = new JSONArray();
		Report report;
		for (int i = 0; i < reports.size(); i++)
		{
			report = reports.get(i);
			JSONObject object = new JSONObject();

			// A JSONException from any step drops only this report; the others are still added.
			try
			{
				object.put("event", report.getEventid());
				object.put("appVersion", ApplicationHolder.getAppVersionName());
				object.put("sourceType", 2);

				// componentName is left out of the object when it is null or empty.
				if (!TextUtils.isEmpty(report.getComponentName()))
				{
					object.put("componentName", report.getComponentName());
				}

				JSONObject params = new JSONObject(report.getParams());

				object.put("params", params);

				array.put(object);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return array;
	}
}
