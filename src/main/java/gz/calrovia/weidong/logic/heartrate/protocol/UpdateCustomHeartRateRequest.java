/*
 * Builds a POST that always sends isFlag and sends customHeartrate only when isFlag is 0, so (75,
 * 1) sends isFlag=1 alone. Both inputs are also kept in public fields.
 */
package gz.calrovia.weidong.logic.heartrate.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class UpdateCustomHeartRateRequest extends BaseAppRequest {

    public int customHeartrateData;
    public int isFlag;
    private String CUSTOM_HEARTRATE = "customHeartrate";
    private String IS_FLAG = "isFlag";
    public UpdateCustomHeartRateRequest(int customHeartrate, int isFlag) {
        setmMethod(HTTP_POST);
        addIntValue(IS_FLAG, isFlag);

        if(isFlag == 0){
            addIntValue(CUSTOM_HEARTRATE, customHeartrate);
        }
        this.customHeartrateData = customHeartrate;
        this.isFlag = isFlag;
    }

}
