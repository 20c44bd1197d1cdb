/*
 * Models one user's participation in a challenge rule. parseFromJson builds it from a server JSON
 * object, and callers then read it through the getters. Progress is held as a JSON array string in
 * currentNumbers. The two float getters read the array's first element and fall back to zero when
 * JsonFieldReader yields no array, or when that element is missing or not a number. success holds
 * the SUCCESS or FAIL code.
 */
package gz.calrovia.weidong.logic.challenge.database.module;

import com.calrovia.util.JsonFieldReader;
import com.calrovia.util.StringUtils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChallengeRecord implements Serializable

{
	private static final long serialVersionUID = 1L;
	/**
	 * Codes stored in success: 1 means the target was reached, 2 means it was not.
	 */
	public static final int SUCCESS=1;
	public static final int FAIL=2;
	private Long challengeRecordId;
	private Long challengeRuleId;
	private String currentNumbers;// 进度列表（JSON 数组）
	private Long currentNumber;// 当前进度
	private Long joinDate;// 参与时间
	private Long actualStartDate;// 实际开始时间
	private Long actualEndDate;// 实际结束时间
	private Integer success;// 是否达成目标 1为成功，2为失败
	public ChallengeRecord() {
	}

	public ChallengeRecord(Long challengeRecordId) {
		this.challengeRecordId = challengeRecordId;
	}

	public ChallengeRecord(Long challengeRecordId, Long challengeRuleId, String currentNumbers,Long currentNumber, Long joinDate,
					       Long actualStartDate, Long actualEndDate,Integer success) {
		this.challengeRecordId = challengeRecordId;
		this.challengeRuleId = challengeRuleId;
		this.currentNumbers = currentNumbers;
		this.currentNumber = currentNumber;
		this.joinDate = joinDate;
		this.actualStartDate = actualStartDate;
		this.actualEndDate = actualEndDate;
		this.success = success;
	}

	public Long getChallengeRecordId() {
		return challengeRecordId;
	}

	public void setChallengeRecordId(Long challengeRecordId) {
		this.challengeRecordId = challengeRecordId;
	}

	public Long getChallengeRuleId() {
		return challengeRuleId;
	}

	public void setChallengeRuleId(Long challengeRuleId) {
		this.challengeRuleId = challengeRuleId;
	}

	public String getCurrentNumbers() {
		return currentNumbers;
	}

	public void setCurrentNumbers(String currentNumbers) {
		this.currentNumbers = currentNumbers;
	}

	public void setCurrentNumber(Long currentNumber) {
		this.currentNumber = currentNumber;
	}

	public Long getJoinDate() {
		return joinDate;
	}

	public void setJoinDate(Long joinDate) {
		this.joinDate = joinDate;
	}

	public Long getActualStartDate() {
		return actualStartDate;
	}

	public void setActualStartDate(Long actualStartDate) {
		this.actualStartDate = actualStartDate;
	}

	public Long getActualEndDate() {
		return actualEndDate;
	}

	public void setActualEndDate(Long actualEndDate) {
		this.actualEndDate = actualEndDate;
	}

	public Integer getSuccess() {
		return success;
	}

	public void setSuccess(Integer success) {
		this.success = success;
	}

	/**
	 * parseFromJson never sets currentNumber, so this returns null for parsed records; the
	 * progress values live in currentNumbers instead.
	 */
	@Deprecated
	public Long getCurrentNumber() {
		return currentNumber;
	}

	/**
	 * Formats the first progress value with StringUtils.formatTwoDecimals; for progressList
	 * "[8.5,3]" it formats 8.5f. With no array, or an unreadable first element, it returns the
	 * literal "0".
	 */
	public String getCurrentNumberFloatString() {
		JSONArray array = JsonFieldReader.toJsonArray(getCurrentNumbers());
		if (array != null) {
			try {
				return StringUtils.formatTwoDecimals((float) array.getDouble(0));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return "0";
	}
	/**
	 * Same lookup as getCurrentNumberFloatString but returns the raw value; the double is narrowed
	 * to float, so very large counts can lose precision.
	 */
	public float getCurrentNumberFloat() {
		JSONArray array = JsonFieldReader.toJsonArray(getCurrentNumbers());
		if (array != null) {
			try {
				return (float) array.getDouble(0);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	/**
	 * Returns null for a null object, otherwise copies each field by key. The progress array comes
	 * from the server key progressList, not currentNumbers, and currentNumber is left null.
	 */
	public static ChallengeRecord parseFromJson(JSONObject json) {
		if (json == null)
			return null;
		ChallengeRecord record = new ChallengeRecord();
		record.setChallengeRecordId(JsonFieldReader.getLong(json, "challengeRecordId"));
		record.setChallengeRuleId(JsonFieldReader.getLong(json, "challengeRuleId"));
		record.setCurrentNumbers(JsonFieldReader.getString(json, "progressList"));
		record.setJoinDate(JsonFieldReader.getLong(json, "joinDate"));
		record.setActualStartDate(JsonFieldReader.getLong(json, "actualStartDate"));
		record.setActualEndDate(JsonFieldReader.getLong(json, "actualEndDate"));
		record.setSuccess(JsonFieldReader.getInt(json, "success"));
		return record;
	}
}
