/*
 * Call action parameter with a public action code and optional text content.
 */
package com.calrovia.ble.protocol.message;

public class SendCallParam {

    public int actionType ;
    public String content;

    /**
     * The no-argument form sets action code 2 and leaves content null.
     */
    public SendCallParam() {
        actionType = 2 ;
    }

    /**
     * The content form sets action code 0.
     */
    public SendCallParam(String pContent) {
        actionType = 0;
        content = pContent;
    }

    @Override
    public String toString() {
        return "SenCallParam{" +
                "actionType=" + actionType +
                ", content='" + content + '\'' +
                '}';
    }
}
