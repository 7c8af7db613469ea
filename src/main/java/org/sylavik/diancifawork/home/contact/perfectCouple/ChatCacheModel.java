/*
 * Stores one chat record as a row of a local LitePal table, so the save and query calls inherited
 * from LitePalSupport apply to it. Its fields match ChatDataInfo one for one, except that the
 * record id is kept under msgId. Every field has a plain getter and setter and nothing is checked,
 * so nulls and zeros are stored as given.
 */
package org.sylavik.diancifawork.home.contact.perfectCouple;

import org.litepal.crud.LitePalSupport;

/**
 * One chat record in the local cache (LitePal table); msgId is the server's record id.
 */
public class ChatCacheModel extends LitePalSupport {
    /**
     * LitePal maps a field named id to the table's own row key, so the record's id is held under
     * another name.
     */
    private long msgId;
    private String sendUserName;
    private String acceptUserName;
    private String content;
    /**
     * Times stay as the strings they arrived as; nothing here parses or orders them.
     */
    private String createtime;
    private String modifytime;
    private int type;
    private int start;
    private int genre;

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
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
