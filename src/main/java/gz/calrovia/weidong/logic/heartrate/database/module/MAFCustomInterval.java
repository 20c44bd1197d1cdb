/*
 * Holds one user's heart-rate interval settings: a start/end pair for MAF mode, a start/end pair
 * for a custom interval, and a switch value for each pair. getType reads these to decide which
 * mode is in effect. The four bound setters take a nullable Integer and store the result of
 * NumberFormatUtils.nullToZero in an int field. Every setter returns this, so a record can be
 * filled in one chained expression.
 */
package gz.calrovia.weidong.logic.heartrate.database.module;

import gz.calrovia.weidong.utils.NumberFormatUtils;

public class MAFCustomInterval {

    public static final int TYPE_NO = 0;
    public static final int TYPE_MAF = 1;
    public static final int TYPE_CUSTOM = 2;

    /**
     * The custom switch counts as on when isFlag equals TYPE_CUSTOM_FLAG_YES, which is 0. Any
     * other value, or null, leaves the custom interval off.
     */
    public static final int TYPE_CUSTOM_FLAG_YES = 0;
    public static final int TYPE_CUSTOM_FLAG_NO = 1;
    private long userId;
    private int mafStartMafValue;
    private int mafEndMafValue;
    /**
     * Kept boxed so that null stays distinct from 0, because getType treats only the value 0 as
     * MAF enabled.
     */
    private Integer mafType;
    private int customStartIntervalValue;
    private int customEndIntervalValue;
    private Integer isFlag;
    private long created;

    /**
     * MAF is tested first, so it wins when both pairs qualify. For example, mafType=0 with bounds
     * 100..130, plus isFlag=0 with a custom interval 120..150, gives TYPE_MAF. If mafType is null
     * or either MAF bound is 0, the custom pair is tried next. If that also fails, the result is
     * TYPE_NO.
     */
    public int getType() {
        int type = TYPE_NO;
        // The null checks run before the == comparison unboxes the Integer, so a missing mafType
        // or isFlag yields TYPE_NO instead of throwing.
        if (mafType != null && mafType == 0 && mafStartMafValue > 0 && mafEndMafValue > 0) {
            type = TYPE_MAF;
        } else if (isFlag != null && isFlag == TYPE_CUSTOM_FLAG_YES && customStartIntervalValue > 0
                && customEndIntervalValue > 0) {
            type = TYPE_CUSTOM;
        }
        return type;
    }

    public long getUserId() {
        return userId;
    }

    public MAFCustomInterval setUserId(long userId) {
        this.userId = userId;
        return this;
    }

    public int getMafStartMafValue() {
        return mafStartMafValue;
    }

    /**
     * A bound stored as 0 stops getType from picking the mode that bound belongs to.
     */
    public MAFCustomInterval setMafStartMafValue(Integer mafStartMafValue) {
        this.mafStartMafValue = NumberFormatUtils.nullToZero(mafStartMafValue);
        return this;
    }

    public int getMafEndMafValue() {
        return mafEndMafValue;
    }

    public MAFCustomInterval setMafEndMafValue(Integer mafEndMafValue) {
        this.mafEndMafValue = NumberFormatUtils.nullToZero(mafEndMafValue);
        return this;
    }

    public Integer getMafType() {
        return mafType;
    }

    public MAFCustomInterval setMafType(Integer mafType) {
        this.mafType = mafType;
        return this;
    }

    public int getCustomStartIntervalValue() {
        return customStartIntervalValue;
    }

    public MAFCustomInterval setCustomStartIntervalValue(Integer customStartIntervalValue) {
        this.customStartIntervalValue = NumberFormatUtils.nullToZero(customStartIntervalValue);
        return this;
    }

    public int getCustomEndIntervalValue() {
        return customEndIntervalValue;
    }

    public MAFCustomInterval setCustomEndIntervalValue(Integer customEndIntervalValue) {
        this.customEndIntervalValue = NumberFormatUtils.nullToZero(customEndIntervalValue);
        return this;
    }

    public Integer getIsFlag() {
        return isFlag;
    }

    public MAFCustomInterval setIsFlag(Integer isFlag) {
        this.isFlag = isFlag;
        return this;
    }

    public long getCreated() {
        return created;
    }

    public MAFCustomInterval setCreated(long created) {
        this.created = created;
        return this;
    }

    @Override
    public String toString() {
        return "MAFCustomInterval{" +
                "userId=" + userId +
                ", mafStartMafValue=" + mafStartMafValue +
                ", mafEndMafValue=" + mafEndMafValue +
                ", mafType=" + mafType +
                ", customStartIntervalValue=" + customStartIntervalValue +
                ", customEndIntervalValue=" + customEndIntervalValue +
                ", isFlag=" + isFlag +
                ", created=" + created +
                '}';
    }
}
