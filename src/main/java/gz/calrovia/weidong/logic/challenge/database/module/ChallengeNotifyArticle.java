/*
 * Holds the data for one challenge notice: the challenge record id as a primitive long, plus a
 * success name, a bonus and a message record id. Those three are boxed or object fields, so they
 * stay null unless set through the full constructor or the setters. The class has no behaviour
 * beyond constructors and accessors.
 */
package gz.calrovia.weidong.logic.challenge.database.module;

public class ChallengeNotifyArticle {
	private long challengeRecordId;
	private String challengeSuccessName;
	private Integer bonus;
	private String msgRecordId;

	public ChallengeNotifyArticle() {
		super();
	}

	/**
	 * Fills only the record id; the name, bonus and message id stay null until their setters are
	 * called.
	 */
	public ChallengeNotifyArticle(long challengeRecordId) {
		this.challengeRecordId = challengeRecordId;
	}

	public ChallengeNotifyArticle(long challengeRecordId, String challengeSuccessName, Integer bonus,
			String msgRecordId) {
		super();
		this.challengeRecordId = challengeRecordId;
		this.challengeSuccessName = challengeSuccessName;
		this.bonus = bonus;
		this.msgRecordId = msgRecordId;
	}

	public long getChallengeRecordId() {
		return challengeRecordId;
	}

	public void setChallengeRecordId(long challengeRecordId) {
		this.challengeRecordId = challengeRecordId;
	}

	public String getChallengeSuccessName() {
		return challengeSuccessName;
	}

	public void setChallengeSuccessName(String challengeSuccessName) {
		this.challengeSuccessName = challengeSuccessName;
	}

	public String getMsgRecordId() {
		return msgRecordId;
	}

	public void setMsgRecordId(String msgRecordId) {
		this.msgRecordId = msgRecordId;
	}

	public Integer getBonus() {
		return bonus;
	}

	public void setBonus(Integer bonus) {
		this.bonus = bonus;
	}

}
