/*
 * Parses an upload reply into the list of strings found under failList, and treats a status of
 * exactly 200 as success.
 */
package gz.calrovia.weidong.logic.weight.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.util.JsonFieldReader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubmitWeightResponse extends BaseBusinessLogicResponse {

	private ArrayList<String> faliList;

	@Override
	protected void parseJsonData(JSONObject data) throws ProtocolException {
		// The list is rebuilt on every parse, so a missing data object or a missing failList
		// leaves it empty rather than null.
		faliList = new ArrayList<String>();
		if (data != null) {
			JSONArray failListArray = JsonFieldReader.getJSONArray(data,"failList");
			if (failListArray != null) {
				for (int i = 0; i < failListArray.length(); i++) {
					faliList.add(JsonFieldReader.getString(failListArray , i));
				}
			}

		}
	}

	/**
	 * Creates an empty list when parseJsonData has not run, so callers never receive null.
	 */
	public ArrayList<String> getFailList() {
		if(faliList == null) {
			faliList = new ArrayList<String>();
		}
		return faliList;
	}

	/**
	 * True only when getmRet returns exactly 200; any other code, including other 2xx values,
	 * gives false.
	 */
	public boolean isData() {
		boolean flag = false;
		if(getmRet() == 200) {
			flag = true;
		}
		return flag;
		
	}

}
