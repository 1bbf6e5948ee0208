/*
 * Holds one message as plain fields. read is an int flag, and the unread count in DatabaseHelper
 * counts stored rows whose msg_read is 0.
 */
package model;

import java.util.Calendar;

/** One row of the message table. */
public class MessageItem {
    public long id;
    public long uid;
    public String title;
    public String image;
    public int imageWidth;
    public int imageHeight;
    public String content;
    public String clickType;
    public String clickParam;
    public int read;
    public long time;
    public Calendar calendar;
}
