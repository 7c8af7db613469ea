/*
 * Carries the login or registration answer in read-only fields. A caller checks code before using
 * userInfoEntity, because only code tells whether the user part is meaningful.
 */
package org.sylavik.diancifawork.model;

/**
 * Answer of api/login/login and api/login/save: code 0 means success, and userInfoEntity holds
 * the user.
 */
public class UserInfo {
    private int code;
    private String msg;
    private UserInfoEntity userInfoEntity;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public UserInfoEntity getUserInfoEntity() {
        return userInfoEntity;
    }

    /**
     * The user's fields, all strings with getters only: head image URL, user id, user name, udid
     * and nick name.
     */
    public static class UserInfoEntity {
        private String headUrl;
        private String userId;
        private String userName;
        private String udid;
        private String nickName;

        public String getHeadUrl() {
            return headUrl;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getUdid() {
            return udid;
        }

        public String getNickName() {
            return nickName;
        }
    }
}
