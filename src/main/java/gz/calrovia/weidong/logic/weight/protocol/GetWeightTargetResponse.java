/*
 * Parses the weight target reply into five fields that callers read through the getters.
 * parseJsonData is the only writer, so before it runs, or when data is null, every field keeps its
 * Java default of zero.
 */
package gz.calrovia.weidong.logic.weight.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.util.JsonFieldReader;

import org.json.JSONObject;

public class GetWeightTargetResponse extends BaseBusinessLogicResponse {

	private long userId;
	private double weight;
	private double originWeight;
	private int goal;
	private long updated;

	public long getUserId() {
		return userId;
	}

	public double getWeight() {
		return weight;
	}

	public double getOriginWeight() {
		return originWeight;
	}

	public int getGoal() {
		return goal;
	}

	public long getUpdated() {
		return updated;
	}

	@Override
	protected void parseJsonData(JSONObject data) throws ProtocolException {
		if (data != null) {
			userId = JsonFieldReader.getLong(data, "userId");
			weight = JsonFieldReader.getDouble(data, "weight");
			originWeight = JsonFieldReader.getDouble(data, "originWeight");
			goal = JsonFieldReader.getInt(data, "goal");
			// The field name differs from the JSON key: updated holds the value the server sends
			// as settingDate.
			updated = JsonFieldReader.getLong(data, "settingDate");
		}
	}

}
