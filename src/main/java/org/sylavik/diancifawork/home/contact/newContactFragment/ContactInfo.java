/*
 * Carries a chat partner between screens as a Parcelable, as when UIhelper.gotoChatActivity puts
 * it in an intent. writeToParcel writes the six fields, and the Parcel constructor reads them back
 * in the same order; only that shared order makes the values line up. CREATOR is what Android uses
 * to rebuild the object from the parcel.
 */
package org.sylavik.diancifawork.home.contact.newContactFragment;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The contact a chat is opened with. chatType is 1 for a friend and 2 for a group; id is the
 * friend's or the group's id.
 */
public class ContactInfo implements Parcelable {
    private String id;
    private String acceptUserName;
    private String sendUserName;
    private String chatName;
    private String chatImgUrl;
    private int chatType;

    /**
     * Empty constructor for callers that fill the fields through the setters.
     */
    public ContactInfo() {
    }

    /**
     * Reads must follow writeToParcel exactly: five strings, then the int. A new field must be
     * added at the same place in both.
     */
    protected ContactInfo(Parcel in) {
        id = in.readString();
        acceptUserName = in.readString();
        sendUserName = in.readString();
        chatName = in.readString();
        chatImgUrl = in.readString();
        chatType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(acceptUserName);
        dest.writeString(sendUserName);
        dest.writeString(chatName);
        dest.writeString(chatImgUrl);
        dest.writeInt(chatType);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Must be a public static field named CREATOR for Android to unparcel this class.
     */
    public static final Creator<ContactInfo> CREATOR = new Creator<ContactInfo>() {
        @Override
        public ContactInfo createFromParcel(Parcel in) {
            return new ContactInfo(in);
        }

        @Override
        public ContactInfo[] newArray(int size) {
            return new ContactInfo[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAcceptUserName() {
        return acceptUserName;
    }

    public void setAcceptUserName(String acceptUserName) {
        this.acceptUserName = acceptUserName;
    }

    public String getSendUserName() {
        return sendUserName;
    }

    public void setSendUserName(String sendUserName) {
        this.sendUserName = sendUserName;
    }

    public String getChatName() {
        return chatName;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }

    public String getChatImgUrl() {
        return chatImgUrl;
    }

    public void setChatImgUrl(String chatImgUrl) {
        this.chatImgUrl = chatImgUrl;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }
}
