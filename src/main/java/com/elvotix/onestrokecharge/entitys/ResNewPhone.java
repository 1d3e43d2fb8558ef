/*
 * Maps the response of a bind-mobile request: request metadata plus a DataEntity with a numeric
 * status and a message. In the sample, status 401 comes with a message saying the phone is already
 * bound to another user.
 */
package com.elvotix.onestrokecharge.entitys;

public class ResNewPhone {

    /**
     * actName : bindMobile
     * ctlName : Login/Secret
     * pageType : json
     * data : {"status":401,"msg":"当前手机已同其他用户绑定"}
     */

    private String actName;
    private String ctlName;
    private String pageType;
    private DataEntity data;

    public void setActName(String actName) {
        this.actName = actName;
    }

    public void setCtlName(String ctlName) {
        this.ctlName = ctlName;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public void setData(DataEntity data) {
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

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        /**
         * status : 401
         * msg : 当前手机已同其他用户绑定
         */

        private int status;
        private String msg;

        public void setStatus(int status) {
            this.status = status;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        /**
         * status is an int, so it reads 0 when the field was never set, while msg reads null; code
         * that checks for 401 sees 0 as a separate case.
         */
        public int getStatus() {
            return status;
        }

        public String getMsg() {
            return msg;
        }
    }
}
