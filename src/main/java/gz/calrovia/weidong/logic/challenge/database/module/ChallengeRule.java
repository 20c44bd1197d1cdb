/*
 * Describes a challenge rule: its target, measure (indicator), cost, bonus, icons and time window,
 * and, once joined, the id of the participation record. parseFromJson fills a rule key by key from
 * a server JSON object; the two long constructors build one directly, each with its own parameter
 * order. Rules compare and hash by challengeRuleId, so lookups in hash-based sets and maps match
 * rules by id. getIndicatorString turns an indicator code into its Chinese unit label.
 */
package gz.calrovia.weidong.logic.challenge.database.module;

import com.calrovia.util.JsonFieldReader;

import java.io.Serializable;

import org.json.JSONObject;

public class ChallengeRule implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Defaults to 0; the boxed constructor also maps a null type to 0.
     */
    private int type;
    private Long challengeRuleId;// 挑战规则ID
    private Long challengeRecordId;// 挑战参与记录ID
    private Long targetType;// 见 TARGETTYPE_TOTAL / TARGETTYPE_EVERYDAY
    private String name;// 规则名称 String
    private String iconSuccess;// 成功图标 String
    private String iconFailed;// 失败图标 String
    private String iconNotFinish;// 未完成图标 String
    private String cover;// 封面 String
    private String desc;// 简介 String
    private Long beginDate;// 挑战开始时间 Long
    private Long endDate;// 挑战结束时间 Long
    private Long targetNumber;// 挑战目标 Long
    private Integer indicator;// 挑战指标，见 indicator_*
    private Integer cost;
    private Integer bonus;
    private String rule;
    private Long enrollingDeadLine;// 报名截止时间 Long
    private Boolean isActivityRule; // 是否为活动规则
    /**
     * Stays 7 for rules made by the no-arg or id-only constructor. The boxed constructor turns a
     * null into 0 instead, and the primitive constructor and parseFromJson overwrite it.
     */
    private int continuiousDays = 7;
    /**
     * Read and written by two accessor pairs, isNew/setNew and getIsNew/setIsNew, which both touch
     * this same field.
     */
    private Boolean isNew = false;

    /**
     * Codes for indicator; getIndicatorString maps 1, 2 and 3 to labels for steps, kilometres and
     * kilocalories.
     */
    public static final int indicator_step = 1;
    public static final int indicator_km = 2;
    public static final int indicator_calories = 3;

    /**
     * Values for targetType; that field is a Long, so compare it through longValue or a boxed
     * equals rather than == on the object.
     */
    public static final int TARGETTYPE_TOTAL=1;
    public static final int TARGETTYPE_EVERYDAY=2;
    public static final int NUMBER_SUM=1;
    public static final int NUMBER_DAY=2;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getContinuiousDays() {
        return continuiousDays;
    }

    public void setContinuiousDays(int continuiousDays) {
        this.continuiousDays = continuiousDays;
    }

    /**
     * Two rules are equal when their challengeRuleId values match. A rule whose id is null is
     * equal only to itself. hashCode follows the id, so equal rules hash alike.
     */
    @Override
    public boolean equals(Object o) {
        // Compares longValue rather than the Long references, which is what lets two distinct Long
        // objects both holding 42 match. Using == on the boxed values would miss outside the small
        // cached range. The cast runs only after the instanceof check succeeds.
        if(o instanceof ChallengeRule&&getChallengeRuleId()!=null&&((ChallengeRule) o).getChallengeRuleId()!=null&&((ChallengeRule) o).getChallengeRuleId().longValue()==getChallengeRuleId().longValue())
            return true;
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Long.hashCode of the id, so two rules with id 42 share a bucket; rules without an id use
        // the identity hash, which agrees with the identity fallback in equals.
        return getChallengeRuleId() != null ? getChallengeRuleId().hashCode() : super.hashCode();
    }

    public ChallengeRule() {
    }

    public ChallengeRule(Long challengeRuleId) {
        this.challengeRuleId = challengeRuleId;
    }

    /**
     * Takes type and continuousDays boxed and replaces a null in either with 0, so passing null
     * gives continuiousDays 0 rather than the field default of 7. Here type is the third
     * parameter.
     */
    public ChallengeRule(Long challengeRuleId, Long challengeRecordId, Integer type, Long targetType, String name,
                         String iconSuccess, String iconFailed, String iconNotFinish, String cover, String desc, Long beginDate,
                         Long endDate, Long targetNumber, Integer indicator, Integer cost, Integer bonus, String rule,
                         Long enrollingDeadLine, Boolean isActivityRule,Integer continuousDays,Boolean isNew) {


        this.type = type==null?0:type;
        this.continuiousDays = continuousDays==null?0:continuousDays;
        this.challengeRuleId = challengeRuleId;
        this.challengeRecordId = challengeRecordId;
        this.targetType = targetType;
        this.name = name;
        this.iconSuccess = iconSuccess;
        this.iconFailed = iconFailed;
        this.iconNotFinish = iconNotFinish;
        this.cover = cover;
        this.desc = desc;
        this.beginDate = beginDate;
        this.endDate = endDate;
        this.targetNumber = targetNumber;
        this.indicator = indicator;
        this.cost = cost;
        this.bonus = bonus;
        this.rule = rule;
        this.enrollingDeadLine = enrollingDeadLine;
        this.isActivityRule = isActivityRule;
        this.isNew= isNew;
    }

    /**
     * Same fields as the boxed constructor but in a different order, with continuousDays and type
     * as primitives at the end, so no null handling is needed. Callers must follow this order
     * exactly, since many neighbouring parameters share a type and a swap still compiles.
     */
    public ChallengeRule(Long challengeRuleId, Long challengeRecordId, Long targetType, String name, String iconSuccess,
                         String iconFailed, String iconNotFinish, String cover, String desc, Long beginDate, Long endDate,
                         Long targetNUmber, Integer indicator, Integer cost, Integer bonus, String rule, Long enrollingDeadLine,
                         Boolean isActivityRule,int continuousDays,Boolean isNew,int type) {
        this.challengeRuleId = challengeRuleId;
        this.challengeRecordId = challengeRecordId;
        this.targetType = targetType;
        this.name = name;
        this.iconSuccess = iconSuccess;
        this.iconFailed = iconFailed;
        this.iconNotFinish = iconNotFinish;
        this.cover = cover;
        this.desc = desc;
        this.beginDate = beginDate;
        this.endDate = endDate;
        this.targetNumber = targetNUmber;
        this.indicator = indicator;
        this.cost = cost;
        this.bonus = bonus;
        this.rule = rule;
        this.enrollingDeadLine = enrollingDeadLine;
        this.isActivityRule = isActivityRule;
        this.continuiousDays = continuousDays;
        this.isNew = isNew;
        this.type = type;
    }

    public Long getChallengeRuleId() {
        return this.challengeRuleId;
    }

    public void setChallengeRuleId(Long challengeRuleId) {
        this.challengeRuleId = challengeRuleId;
    }

    public Long getChallengeRecordId() {
        return this.challengeRecordId;
    }

    public void setChallengeRecordId(Long challengeRecordId) {
        this.challengeRecordId = challengeRecordId;
    }

    public Long getTargetType() {
        return this.targetType;
    }

    public void setTargetType(Long targetType) {
        this.targetType = targetType;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconSuccess() {
        return this.iconSuccess;
    }

    public void setIconSuccess(String iconSuccess) {
        this.iconSuccess = iconSuccess;
    }

    public String getIconFailed() {
        return this.iconFailed;
    }

    public void setIconFailed(String iconFailed) {
        this.iconFailed = iconFailed;
    }

    public String getIconNotFinish() {
        return this.iconNotFinish;
    }

    public void setIconNotFinish(String iconNotFinish) {
        this.iconNotFinish = iconNotFinish;
    }

    public String getCover() {
        return this.cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getDesc() {
        return this.desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Long getBeginDate() {
        return this.beginDate;
    }

    public void setBeginDate(Long beginDate) {
        this.beginDate = beginDate;
    }

    public Long getEndDate() {
        return this.endDate;
    }

    public void setEndDate(Long endDate) {
        this.endDate = endDate;
    }

    public Long getTargetNumber() {
        return this.targetNumber;
    }

    public void setTargetNumber(Long targetNumber) {
        this.targetNumber = targetNumber;
    }

    public Integer getIndicator() {
        return this.indicator;
    }

    public void setIndicator(Integer indicator) {
        this.indicator = indicator;
    }

    public Integer getCost() {
        return this.cost;
    }

    public void setCost(Integer cost) {
        this.cost = cost;
    }

    public Integer getBonus() {
        return this.bonus;
    }

    public void setBonus(Integer bonus) {
        this.bonus = bonus;
    }

    public String getRule() {
        return this.rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public Long getEnrollingDeadLine() {
        return this.enrollingDeadLine;
    }

    public void setEnrollingDeadLine(Long enrollingDeadLine) {
        this.enrollingDeadLine = enrollingDeadLine;
    }

    public Boolean getIsActivityRule() {
        return this.isActivityRule;
    }

    public void setIsActivityRule(Boolean isActivityRule) {
        this.isActivityRule = isActivityRule;
    }

    public Boolean isNew() {
        return isNew;
    }

    public void setNew(Boolean isNew) {
        this.isNew = isNew;
    }

    /**
     * Returns the unit label for an indicator code: 1 gives "步数" (steps), 2 gives "公里"
     * (kilometres) and 3 gives "大卡" (kilocalories). Any other code, including the field default 0,
     * gets an empty label.
     */
    public static String getIndicatorString(int indicator) {
        String indicatorStr = "";
        switch (indicator) {
            case indicator_step:
                indicatorStr = "步数";
                break;
            case indicator_km:
                indicatorStr = "公里";
                break;
            case indicator_calories:
                indicatorStr = "大卡";
                break;
            default:
                break;
        }
        return indicatorStr;
    }

    /**
     * Returns null for a null object, otherwise reads every field by key through JsonFieldReader.
     * The deadline comes from key enrollDeadline and the day count from continuousDays. That day
     * count replaces the default of 7 with whatever the reader returns for the key.
     */
    public static ChallengeRule parseFromJson(JSONObject json) {
        if (json == null)
            return null;
        ChallengeRule rule;
        rule = new ChallengeRule();
        rule.setChallengeRuleId(JsonFieldReader.getLong(json, "challengeRuleId"));
        rule.setChallengeRecordId(JsonFieldReader.getLong(json, "challengeRecordId"));
        rule.setType(JsonFieldReader.getInt(json, "type"));
        rule.setTargetType(JsonFieldReader.getLong(json, "targetType"));
        rule.setName(JsonFieldReader.getString(json, "name"));
        rule.setIconSuccess(JsonFieldReader.getString(json, "iconSuccess"));
        rule.setIconFailed(JsonFieldReader.getString(json, "iconFailed"));
        rule.setIconNotFinish(JsonFieldReader.getString(json, "iconNotFinish"));
        rule.setCover(JsonFieldReader.getString(json, "cover"));
        rule.setDesc(JsonFieldReader.getString(json, "desc"));
        rule.setBeginDate(JsonFieldReader.getLong(json, "beginDate"));
        rule.setEndDate(JsonFieldReader.getLong(json, "endDate"));
        rule.setTargetNumber(JsonFieldReader.getLong(json, "targetNumber"));
        rule.setIndicator(JsonFieldReader.getInt(json, "indicator"));
        rule.setCost(JsonFieldReader.getInt(json, "cost"));
        rule.setBonus(JsonFieldReader.getInt(json, "bonus"));
        rule.setRule(JsonFieldReader.getString(json, "rule"));
        rule.setEnrollingDeadLine(JsonFieldReader.getLong(json, "enrollDeadline"));
        rule.setIsActivityRule(JsonFieldReader.getBoolean(json, "isActivityRule"));
        rule.setContinuiousDays(JsonFieldReader.getInt(json,"continuousDays"));
        rule.setNew(JsonFieldReader.getBoolean(json,"isNew"));
        return rule;
    }

    /**
     * Accepts every rule: the result is true whatever fromServer is.
     */
    public boolean checkDataValidity(boolean fromServer) {
        return true;
    }

    public Boolean getIsNew() {
        return isNew;
    }

    public void setIsNew(Boolean isNew) {
        this.isNew = isNew;
    }
}
