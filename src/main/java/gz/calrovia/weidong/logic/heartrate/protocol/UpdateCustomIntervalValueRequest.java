/*
 * Builds the custom interval update POST and keeps all three inputs in public fields, whether or
 * not they were sent.
 */
package gz.calrovia.weidong.logic.heartrate.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class UpdateCustomIntervalValueRequest extends BaseAppRequest {

    public int customStartIntervalValue;
    public int customEndIntervalValue;
    public int isFlag;
    private static final String CUSTOM_START_INTERVAL_VALUE = "customStartIntervalValue";
    private static final String CUSTOM_END_INTERVAL_VALUE = "customEndIntervalValue";
    private static final String IS_FLAG = "isFlag";

    public UpdateCustomIntervalValueRequest(int customStartIntervalValue,
                                            int customEndIntervalValue,
                                            int isFlag) {
        setmMethod(HTTP_POST);
        // Start and end are sent only when isFlag is 0 and both are non-zero. For example, (60, 0,
        // 0) sends isFlag alone, while (60, 150, 0) sends all three values.
        if(isFlag == 0 && customStartIntervalValue != 0 && customEndIntervalValue != 0){
            addIntValue(CUSTOM_START_INTERVAL_VALUE, customStartIntervalValue);
            addIntValue(CUSTOM_END_INTERVAL_VALUE, customEndIntervalValue);
        }

        // isFlag is added in every case, after the optional interval values.
        addIntValue(IS_FLAG, isFlag);
        this.customStartIntervalValue = customStartIntervalValue;
        this.customEndIntervalValue = customEndIntervalValue;
        this.isFlag = isFlag;
    }

}
