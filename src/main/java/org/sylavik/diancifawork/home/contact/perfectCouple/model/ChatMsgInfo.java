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

    public DataBean getData() {
        return data;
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

        public String getFromid() {
            return fromid;
        }

        public String getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getUsername() {
            return username;
        }

        public String getType() {
            return type;
        }
    }
}
