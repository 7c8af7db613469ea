package org.sylavik.diancifawork.home.contact.perfectCouple.model;

/**
 * A message pushed by the websocket. sys is "sys" for a chat message, "hz" for the echo of one's
 * own message and "xx" when the account logged in elsewhere.
 */
public class ChatMsgInfo {
    private String sys;
    private DataBean data;

    public String getSys() {
        return sys;
    }

    public void setSys(String sys) {
        this.sys = sys;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private long chatrecordId;
        private String fromid;
        private String id;
        private String content;
        private String avatar;
        private String username;
        /**
         * "friend" or "group".
         */
        private String type;

        public long getChatrecordId() {
            return chatrecordId;
        }

        public void setChatrecordId(long chatrecordId) {
            this.chatrecordId = chatrecordId;
        }

        public String getFromid() {
            return fromid;
        }

        public void setFromid(String fromid) {
            this.fromid = fromid;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
