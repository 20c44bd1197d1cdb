/*
 * Response for the delete call. Parsing reads nothing from the payload, so the public list keeps
 * its initial empty contents.
 */
package gz.calrovia.weidong.logic.sportitem.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DelRunRecordResponse extends BaseBusinessLogicResponse {
	
	/**
	 * Starts empty, and parseJsonData adds nothing to it, so callers always see an empty list.
	 */
	public List<SportItem> list = new ArrayList<SportItem>();

	@Override
	protected void parseJsonData(JSONObject paramJSONObject) throws ProtocolException {
		
	}
}
