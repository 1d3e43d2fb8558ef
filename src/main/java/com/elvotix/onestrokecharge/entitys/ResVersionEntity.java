/*
 * Maps a version-sync response: an int error_no, a DataEntity with request metadata and a list of
 * VersionEntity rows, and a DebugEntity with timing and debug values. The sample comment shows the
 * shape. Each row names an account by id and uuid and pairs it with its version and versionTm,
 * held as strings.
 */
package com.elvotix.onestrokecharge.entitys;

import java.util.List;

public class ResVersionEntity {

    /**
     * error_no : 0
     * data : {"actName":"synVersion","ctlName":"Charge_account_new","pageType":"actJson","version":[{"accountId":"22","accountUuid":"6e99abe16bf6af7f444b21e0a489b1d2","version":"1496924285","versionTm":1496924291}]}
     * debug : {"cost_tm":2,"is_debug":0}
     */

    private int error_no;
    private DataEntity data;
    private DebugEntity debug;

    public void setError_no(int error_no) {
        this.error_no = error_no;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public void setDebug(DebugEntity debug) {
        this.debug = debug;
    }

    /**
     * A primitive int, so it reads 0 when the field was never set, which looks the same as a sent
     * 0.
     */
    public int getError_no() {
        return error_no;
    }

    public DataEntity getData() {
        return data;
    }

    public DebugEntity getDebug() {
        return debug;
    }

    /**
     * Carries the same actName, ctlName and pageType metadata as the other responses, but nested
     * under data rather than at the top level.
     */
    public static class DataEntity {
        /**
         * actName : synVersion
         * ctlName : Charge_account_new
         * pageType : actJson
         * version : [{"accountId":"22","accountUuid":"6e99abe16bf6af7f444b21e0a489b1d2","version":"1496924285","versionTm":1496924291}]
         */

        private String actName;
        private String ctlName;
        private String pageType;
        /**
         * Null until set; the sample holds one row, but the list can hold any number, including
         * none.
         */
        private List<VersionEntity> version;

        public void setActName(String actName) {
            this.actName = actName;
        }

        public void setCtlName(String ctlName) {
            this.ctlName = ctlName;
        }

        public void setPageType(String pageType) {
            this.pageType = pageType;
        }

        public void setVersion(List<VersionEntity> version) {
            this.version = version;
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

        public List<VersionEntity> getVersion() {
            return version;
        }

        public static class VersionEntity {
            /**
             * accountId : 22
             * accountUuid : 6e99abe16bf6af7f444b21e0a489b1d2
             * version : 1496924285
             * versionTm : 1496924291
             */

            private String accountId;
            private String accountUuid;
            /**
             * version and versionTm are stored as strings even though the sample sends versionTm
             * as a bare number; any ordering or comparison of versions needs the caller to parse
             * them first.
             */
            private String version;
            private String versionTm;

            public void setAccountId(String accountId) {
                this.accountId = accountId;
            }

            public void setAccountUuid(String accountUuid) {
                this.accountUuid = accountUuid;
            }

            public void setVersion(String version) {
                this.version = version;
            }

            public void setVersionTm(String versionTm) {
                this.versionTm = versionTm;
            }

            /**
             * accountId is a string, as in the sample "22", so matching it to other ids is a text
             * comparison.
             */
            public String getAccountId() {
                return accountId;
            }

            public String getAccountUuid() {
                return accountUuid;
            }

            public String getVersion() {
                return version;
            }

            public String getVersionTm() {
                return versionTm;
            }
        }
    }

    /**
     * Diagnostic block: cost_tm and is_debug are ints that read 0 when absent, while the sample
     * sends cost_tm 2 and is_debug 0.
     */
    public static class DebugEntity {
        /**
         * cost_tm : 2
         * is_debug : 0
         */

        private int cost_tm;
        private int is_debug;

        public void setCost_tm(int cost_tm) {
            this.cost_tm = cost_tm;
        }

        public void setIs_debug(int is_debug) {
            this.is_debug = is_debug;
        }

        public int getCost_tm() {
            return cost_tm;
        }

        public int getIs_debug() {
            return is_debug;
        }
    }
}
