package com.calrovia.component.groupmanager.protocol;

public class DeleteGroupMessageByIdRequest extends BaseGroupRequest {

    private static final String KEY_MSG_ID = "msgId";
    private static final String KEY_GROUP_TYPE = "groupType";

    /**
     * 构造方法
     *
     * @param msgId 消息id
     */
    public DeleteGroupMessageByIdRequest(long msgId, int groupType) {
        // Every request in this package sets HTTP_POST before adding parameters.
        setmMethod(HTTP_POST);
        // Sends the message id together with its group type.
        addLongValue(KEY_MSG_ID, msgId);
        addIntValue(KEY_GROUP_TYPE, groupType);
    }
}
