/*
 * Stores message-alert settings as one master enable flag plus a content string that holds one '1'
 * or '0' character per app type, in the order of defaultMsgReminders. isMessageReminderEnable
 * reads the character for one type. setMessageReminder rewrites or extends the string and then
 * recomputes enable from it, so enable and content only stay consistent when changes go through
 * that method. Both fields are written to a Parcel as a byte and a string.
 */
package com.calrovia.component.devicemanager.bean.devicesetting;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.calrovia.component.devicemanager.constant.LSEMsgReminderAlertType;

/**
 * 消息提醒配置
 */

public class MessageReminderCfg implements Parcelable {

    /**
     * 0 不启用
     * 1 启用
     */
    @JSONField(serialize = false)
    public static final String disableFlag = "0";
    @JSONField(serialize = false)
    public static final String enableFlag = "1";

    /**
     * 默认的5个消息提醒设置
     */
    @JSONField(serialize = false)
    public static LSEMsgReminderAlertType[] defaultMsgReminders = {
            LSEMsgReminderAlertType.SMS,
            LSEMsgReminderAlertType.WECHAT,
            LSEMsgReminderAlertType.LINE,
            LSEMsgReminderAlertType.GMAIL,
            LSEMsgReminderAlertType.WHATSAPP
    };


    /**
     * 是否打开
     */
    private boolean enable;

    /**
     * 具体设备如何提醒的配置
     * 字符串顺序为：短信，微信，line，gmail，whatsapp
     */
    private String content;


    /**
     * 消息类型是否启用，根据msgType来确认是否启用
     * 如果
     * @param msgType LSEMsgReminderAlertType.ALL 则直接返回enable
     *
     * @return true 表示启用，false 表示不启用
     */
    @JSONField(serialize = false)
    public boolean isMessageReminderEnable(LSEMsgReminderAlertType msgType) {
        // Null or empty content means no per-type flags exist yet, so the master flag decides.
        if(msgType == LSEMsgReminderAlertType.ALL || content==null || content.equals("")){
            return enable;
        }
        // A type's position in defaultMsgReminders is its character index in content. For example,
        // content 10100 asked about WECHAT (index 1) gives '0' and so false, and a type not in the
        // list also gives false.
        for (int i=0;i<defaultMsgReminders.length;i++){
            if (defaultMsgReminders[i] == msgType) {
                if (content.length() > i) {
                    return enableFlag.equals(content.charAt(i) + "");
                }else {
                    // 不存在时默认为不提醒
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * 设置消息类型是否提醒，如果
     * @param msgType LSEMsgReminderAlertType.ALL 则enable设置全部
     * @param enable enable
     */
    @JSONField(serialize = false)
    public void setMessageReminder(LSEMsgReminderAlertType msgType,boolean enable){
        StringBuffer sb = new StringBuffer();
        String c = enable?enableFlag:disableFlag;
        // ALL writes one copy of the flag per listed type, e.g. 00000 when disabling, and discards
        // whatever content held before.
        if(msgType == LSEMsgReminderAlertType.ALL){
            for (int i=0;i<defaultMsgReminders.length;i++){
                sb.append(c);
            }
        }else{
            if (content != null && !content.equals("")){
                sb.append(content);
            }
            // Indexes at or past the old content's end are appended in ascending order, so each
            // new character lands at its own index; the target gets the new flag and the others
            // get 0. Example: content 10 with GMAIL (index 3) set true becomes 10010.
            for (int i=0;i<defaultMsgReminders.length;i++){
                if (defaultMsgReminders[i] == msgType) {
                    if (content == null || content.equals("") || content.length() <= i) {
                        sb.append(c);
                    }else{
                        // Within the old content only the target's character is replaced; the
                        // other characters, including any beyond the fifth, are kept.
                        sb.replace(i,i+1,c);
                    }
                }else{
                    if (content == null || content.equals("") || content.length() <= i) {
                        sb.append(disableFlag);
                    }
                }
            }
        }

        content = sb.toString();
        // The enable parameter only chose the character; the field itself is derived from the
        // whole string.
        this.enable = content.contains("1");  //里面含有1就表示设置开启
    }

    public MessageReminderCfg() {
    }



    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.enable ? (byte) 1 : (byte) 0);
        dest.writeString(this.content);
    }

    protected MessageReminderCfg(Parcel in) {
        this.enable = in.readByte() != 0;
        this.content = in.readString();
    }

    public static final Parcelable.Creator<MessageReminderCfg> CREATOR = new Parcelable.Creator<MessageReminderCfg>() {
        @Override
        public MessageReminderCfg createFromParcel(Parcel source) {
            return new MessageReminderCfg(source);
        }

        @Override
        public MessageReminderCfg[] newArray(int size) {
            return new MessageReminderCfg[size];
        }
    };

    @Override
    public String toString() {
        return "MessageReminderCfg{" +
                "enable=" + enable +
                "  content=" + content +
                '}';
    }
}
