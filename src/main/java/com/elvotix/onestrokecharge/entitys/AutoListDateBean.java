/*
 * Holds one automatic-bookkeeping result: a status code, a user id and a list of ListEntity rules.
 * Each rule is a row of string fields naming an account, category, amount, pay type, time window
 * and repeat timing. The outer class and ListEntity both implement Serializable, so the whole
 * object can go through Java serialization, provided the List itself is a serializable type. Every
 * ListEntity value, numbers and times included, is a string, so callers must parse values before
 * use.
 */
package com.elvotix.onestrokecharge.entitys;

import java.io.Serializable;
import java.util.List;

/**
 *
 * 自动记账的对象
 * 
 */
public class AutoListDateBean implements Serializable {

    private int status;
    private String userId;
    /**
     * Null until setList is called; the setter stores the caller's list without copying it.
     */
    private List<ListEntity> list;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    public int getStatus() {
        return status;
    }

    public String getUserId() {
        return userId;
    }

    public List<ListEntity> getList() {
        return list;
    }

    /**
     * Being a static nested class, a ListEntity needs no enclosing AutoListDateBean and can be
     * created and serialized on its own; its field names use underscores, unlike the outer class.
     */
    public static class ListEntity implements Serializable {

        private String id;
        private String account_id;
        private String user_id;
        private String cat_type;
        /**
         * The amount as text, so a value like "12.50" must be parsed before any arithmetic.
         */
        private String value;
        private String add_time;
        private String last_modify_time;
        private String cate_id;
        private String remark;
        /**
         * A string flag rather than a boolean; its allowed values are not defined here.
         */
        private String is_delete;
        private String client_cate_uuid;
        private String pay_type;
        /**
         * start_time, end_time, time_type, week_when and day_when together hold the schedule as
         * strings; nothing here checks their format or that start_time comes before end_time.
         */
        private String start_time;
        private String end_time;
        private String time_type;
        private String week_when;
        private String day_when;

        public void setId(String id) {
            this.id = id;
        }

        public void setAccount_id(String account_id) {
            this.account_id = account_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public void setCat_type(String cat_type) {
            this.cat_type = cat_type;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public void setLast_modify_time(String last_modify_time) {
            this.last_modify_time = last_modify_time;
        }

        public void setCate_id(String cate_id) {
            this.cate_id = cate_id;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setIs_delete(String is_delete) {
            this.is_delete = is_delete;
        }

        public void setClient_cate_uuid(String client_cate_uuid) {
            this.client_cate_uuid = client_cate_uuid;
        }

        public void setPay_type(String pay_type) {
            this.pay_type = pay_type;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public void setTime_type(String time_type) {
            this.time_type = time_type;
        }

        public void setWeek_when(String week_when) {
            this.week_when = week_when;
        }

        public void setDay_when(String day_when) {
            this.day_when = day_when;
        }

        public String getId() {
            return id;
        }

        public String getAccount_id() {
            return account_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getCat_type() {
            return cat_type;
        }

        public String getValue() {
            return value;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getLast_modify_time() {
            return last_modify_time;
        }

        public String getCate_id() {
            return cate_id;
        }

        public String getRemark() {
            return remark;
        }

        public String getIs_delete() {
            return is_delete;
        }

        public String getClient_cate_uuid() {
            return client_cate_uuid;
        }

        public String getPay_type() {
            return pay_type;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getTime_type() {
            return time_type;
        }

        public String getWeek_when() {
            return week_when;
        }

        public String getDay_when() {
            return day_when;
        }
    }
}
