/*
 * Maps an account-book list response: request metadata (actName, ctlName, pageType, userId) and a
 * list of DataEntity books, each with its own list of UserListEntity members. Values, including
 * ids and flags such as isDelete, accountType, permission and administrator, are held as strings
 * exactly as set, so callers compare them as text. Getters hand back the stored lists themselves,
 * so edits through them change this object.
 */
package com.elvotix.onestrokecharge.entitys;

import java.util.List;

public class ResAccountBookEntitys {

    private String actName;
    private String ctlName;
    private String pageType;
    private String userId;
    /**
     * Stays null until set; an absent list and an empty one are different states that a caller has
     * to handle separately.
     */
    private List<DataEntity> data;

    public void setActName(String actName) {
        this.actName = actName;
    }

    public void setCtlName(String ctlName) {
        this.ctlName = ctlName;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public String getActName() {
        return actName;
    }

    public String getCtlName() {
        return ctlName;
    }

    public String getPageType() {
        return pageType;
    }

    public String getUserId() {
        return userId;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {

        /**
         * accountId and accountUuid are two separate identifiers stored side by side; nothing here
         * keeps them consistent with each other.
         */
        private String accountId;
        private String name;
        private String createUserId;
        private String accountUuid;
        private String accountType;
        /**
         * Held as a string flag per book. The same name appears on each member, so a member's flag
         * and its book's flag can differ and must be read at the right level.
         */
        private String isDelete;
        /**
         * Each book owns its member list; it is null when not set, so iterate only after a null
         * check.
         */
        private List<UserListEntity> userList;

        public void setAccountId(String accountId) {
            this.accountId = accountId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setCreateUserId(String createUserId) {
            this.createUserId = createUserId;
        }

        public void setAccountUuid(String accountUuid) {
            this.accountUuid = accountUuid;
        }

        public void setAccountType(String accountType) {
            this.accountType = accountType;
        }

        public void setIsDelete(String isDelete) {
            this.isDelete = isDelete;
        }

        public void setUserList(List<UserListEntity> userList) {
            this.userList = userList;
        }

        public String getAccountId() {
            return accountId;
        }

        public String getName() {
            return name;
        }

        public String getCreateUserId() {
            return createUserId;
        }

        public String getAccountUuid() {
            return accountUuid;
        }

        public String getAccountType() {
            return accountType;
        }

        public String getIsDelete() {
            return isDelete;
        }

        public List<UserListEntity> getUserList() {
            return userList;
        }

        public static class UserListEntity {

            /**
             * One member of a book. permission and administrator are strings, and userId here can
             * be matched against the response-level userId or createUserId only as text.
             */
            private String isDelete;
            private String permission;
            private String administrator;
            private String userId;
            private String nickname;
            private String avator;

            public void setIsDelete(String isDelete) {
                this.isDelete = isDelete;
            }

            public void setPermission(String permission) {
                this.permission = permission;
            }

            public void setAdministrator(String administrator) {
                this.administrator = administrator;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setAvator(String avator) {
                this.avator = avator;
            }

            public String getIsDelete() {
                return isDelete;
            }

            public String getPermission() {
                return permission;
            }

            public String getAdministrator() {
                return administrator;
            }

            public String getUserId() {
                return userId;
            }

            public String getNickname() {
                return nickname;
            }

            public String getAvator() {
                return avator;
            }
        }
    }
}
