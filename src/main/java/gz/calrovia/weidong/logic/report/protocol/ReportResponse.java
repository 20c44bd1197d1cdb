/*
 * Parses nothing from the report reply: parseJsonData is empty, so the data object is ignored.
 */
package gz.calrovia.weidong.logic.report.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

public class ReportResponse extends BaseBusinessLogicResponse
{

	@Override
	protected void parseJsonData(JSONObject jobjData) throws ProtocolException
	{

	}

}
