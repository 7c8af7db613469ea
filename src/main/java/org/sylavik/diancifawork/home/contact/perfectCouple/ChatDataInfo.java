/*
 * Holds one chat record in a plain bean: each field has a getter and setter, nothing is validated,
 * and a missing value stays null or zero.
 */
package org.sylavik.diancifawork.home.contact.perfectCouple;

/**
 * One chat record; content is the BaseChatInfo JSON that was sent.
 */
public class ChatDataInfo {
    private long id;
    private String sendUserName;
    private String acceptUserName;
    /**
     * This is JSON text, not display text: showing the message means parsing it back into
     * BaseChatInfo to reach the sender and recipient parts.
     */
    private String content;
    /**
     * Both times are kept as given strings, with no format check or parsing here.
     */
    private String createtime;
    private String modifytime;
    private int type;
    private int start;
    private int genre;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSendUserName() {
        return sendUserName;
    }

    public void setSendUserName(String sendUserName) {
        this.sendUserName = sendUserName;
    }

    public String getAcceptUserName() {
        return acceptUserName;
    }

    public void setAcceptUserName(String acceptUserName) {
        this.acceptUserName = acceptUserName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getModifytime() {
        return modifytime;
    }

    public void setModifytime(String modifytime) {
        this.modifytime = modifytime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getGenre() {
        return genre;
    }

    public void setGenre(int genre) {
        this.genre = genre;
    }
}
