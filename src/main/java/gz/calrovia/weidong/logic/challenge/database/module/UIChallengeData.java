/*
 * Read-only view of a challenge participation: an id plus getters matching those ChallengeRecord
 * exposes, from record and rule ids to progress, dates and success code.
 */
package gz.calrovia.weidong.logic.challenge.database.module;

public interface UIChallengeData {
	public abstract Long getId();

	public abstract Long getChallengeRecordId();

	public abstract Long getChallengeRuleId();

	public abstract String getCurrentNumbers();

	public abstract Long getCurrentNumber();

	public abstract Long getJoinDate();

	public abstract Long getActualStartDate();

	public abstract Long getActualEndDate();

	public abstract Integer getSuccess();
}
