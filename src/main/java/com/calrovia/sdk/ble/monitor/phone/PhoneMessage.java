/*
 * Mutable value object for one phone message; PhoneCentre rewrites its title and content, stores
 * it by id, and posts it.
 */
package com.calrovia.sdk.ble.monitor.phone;

public class PhoneMessage
{
    /**
     * Shared by all instances and never reset, so ids keep rising for the life of the process.
     */
    private static int messageIdCounter = 0;
    /**
     * Pre-incremented at construction, so the first message gets id 1 and the second id 2. Every
     * instance takes an id, even one that is never pushed.
     */
    private int messageId = ++PhoneMessage.messageIdCounter;
    private String title;
    private String content;
    private long timestamp;
    private MessageType messageType;
    private int unreadCount;

    public PhoneMessage(String title, String content, long timestamp, MessageType messageType, int unreadCount)
    {
        super();
        this.title = title;
        this.content = content;
        this.timestamp = timestamp;
        this.messageType = messageType;
        this.unreadCount = unreadCount;
    }

    public int getMessageId()
    {
        return this.messageId;
    }

    public String getTitle()
    {
        return this.title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getContent()
    {
        return this.content;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public long getTimestamp()
    {
        return this.timestamp;
    }

    public MessageType getMessageType()
    {
        return this.messageType;
    }

    public int getUnreadCount()
    {
        return this.unreadCount;
    }

    @Override
    public String toString()
    {
        return "MessageObject [id=" + this.messageId + ", title=" + this.title + ", content=" + this.content + ", time=" + this.timestamp + ", messageType=" + this.messageType + ", unreadCount=" + this.unreadCount + "]";
    }
}
