/*
 * Builds the parameter maps sent back to the device for two commands. A CurrentTime value becomes
 * a map of date and flag fields, and a UserControlInfo becomes a command code with a nested
 * parameter map. encode picks the converter from the command type. It returns null for Unknown,
 * for every other type, and when the data object is not of the expected class.
 */
package com.calrovia.ble.protocol.command;

import com.calrovia.ble.protocol.command2.CommandType;
import com.calrovia.ble.protocol.healthdata.CurrentTimeData;
import com.calrovia.ble.protocol.packet.PacketData;
import com.calrovia.ble.protocol.settings.UserControlInfo;
import com.calrovia.ble.protocol.model.AccountAction;

import java.util.HashMap;
import java.util.Map;

class TimeAndControlMapper extends ResponseParser {

    public TimeAndControlMapper(CommandEncoder commandBuilder) {
        super(commandBuilder);
    }

    @Override
    public Map<String, Object> encode(CommandType commandType, int messageType, PacketData packetData, Object data) {
        Map<String, Object> params = null;
        if (CommandType.Unknown == commandType) {
            return params;
        }
        switch (commandType) {
            case CurrentTime:
                // 请求/更新时间 回传
                params = timeToMap(data);
                break;
            case UserControlPoint:
                // 绑定用户 回传
                params = controlPointToMap(data);
                break;
            default:
                break;

        }
        return params;
    }

    private Map<String, Object> timeToMap(Object data) {
        if (data == null || !(data instanceof CurrentTimeData)) {
            return null;
        }

        CurrentTimeData timeData = (CurrentTimeData) data;
        Map<String, Object> params = new HashMap<String, Object>();

        // These keys are the ones DeviceInfoMapper.buildTime reads, so an encoded time can be read
        // back by that mapper.
        params.put("year", timeData.getYear());
        params.put("month", timeData.getMonth());
        params.put("day", timeData.getDay());
        params.put("hour", timeData.getHour());
        params.put("minute", timeData.getMinute());
        params.put("second", timeData.getSecond());
        params.put("dayOfWeek", timeData.getDayOfWeek());
        params.put("fractions256", timeData.getFractions256());
        params.put("manualTimeUpdate", timeData.getManualTimeUpdate());
        params.put("externalReferenceTimeUpdate", timeData.getExternalReferenceTimeUpdate());
        params.put("changeTimeZone", timeData.getChangeTimeZone());
        params.put("chageDst", timeData.getChangeDst());
        return params;
    }

    private Map<String, Object> controlPointToMap(Object data) {
        if (data == null || !(data instanceof UserControlInfo)) {
            return null;
        }

        UserControlInfo controlInfo = (UserControlInfo) data;
        Map<String, Object> subparams = new HashMap<String, Object>();
        // Register sends only the consent code, and Login sends the code and the user index. Any
        // other operation leaves the nested map empty, while cmd still carries the operation
        // value.
        if (AccountAction.Register == controlInfo.getOpCode()) {
            subparams.put("code", controlInfo.getConsentCode());
        } else if (AccountAction.Login == controlInfo.getOpCode()) {
            subparams.put("code", controlInfo.getConsentCode());
            subparams.put("index", controlInfo.getUserIndex());
        }
        Map<String, Object> params = new HashMap<String, Object>();
        // The outer map always holds both cmd and param. For example, Register gives cmd equal to
        // AccountAction.Register.value and a param map with one code entry.
        params.put("cmd", controlInfo.getOpCode().value);
        params.put("param", subparams);
        return params;
    }

}
