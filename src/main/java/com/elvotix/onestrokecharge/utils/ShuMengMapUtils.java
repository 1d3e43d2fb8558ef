/*
 * Maps a distribution channel name to its numeric code. Each row of mapList is {code, name,
 * display label}; getCode scans the rows in order, compares only the name column ignoring case,
 * and never reads the label column.
 */
package com.elvotix.onestrokecharge.utils;

public class ShuMengMapUtils {
    /**
     * All codes are seven-digit strings and every name appears once, so the first match is the
     * only match.
     */
    String mapList[][] = {
            {"1001001", "360", "360"},
            {"1002001", "wandoujia", "豌豆荚"},
            {"1003001", "baidu", "百度手助"},
            {"1004001", "xiaomi", "小米"},
            {"1005001", "huawei", "华为"},
            {"1006001", "oppo", "OPPO"},
            {"1007001", "liqu", "历趣"},
            {"1008001", "wostore", "wo商店"},
            {"1009001", "hiapk", "安桌商店"},
            {"1010001", "vivo", "VIVO"},
            {"1011001", "10086", "移动MM"},
            {"1012001", "91zs", "91助手"},
            {"1013001", "samsung", "三星"},
            {"1014001", "QQ", "应用宝"},
            {"1015001", "anzhi", "安智"},
            {"1016001", "taobao", "淘宝"},
            {"1017001", "uc", "UC"},
            {"1018001", "coolpad", "酷派"},
            {"1019001", "meizu", "魅族"},
            {"1020001", "pp", "PP助手"},
            {"1021001", "lenovo", "联想"},
            {"1022001", "dangbei", "当贝"},
            {"1023001", "mumayi", "木蚂蚁"},
            {"1024001", "qingmang", "青芒市场"},
            {"1024002", "qingmang-banner", "青芒市场-移动端横幅"},
            {"1025001", "alibaba", "阿里巴巴"},
            {"1026001", "xingkong", "星空市场"},
            {"1026002", "xingkong1", "星空市场1"},
            {"1026003", "xingkong2", "星空市场2"},
            {"1026004", "xingkong3", "星空市场3"},
            {"1026005", "xingkong4", "星空市场4"},
            {"1026006", "xingkong5", "星空市场5"},
            {"1027001", "gionee", "金立"},
            {"1028001", "smartisan", "锤子"},
            {"2001001", "elvotix", "示例公司"},
            {"2002001", "landingpage", "落地页"},
            {"2003001", "toutiao1", "头条1"},
            {"2003002", "toutiao2", "头条2"},
            {"2003003", "toutiao3", "头条3"},
            {"2003004", "toutiao4", "头条4"},
            {"2003005", "toutiao5", "头条5"},
            {"2004001", "zhuoyun-wap", "卓云wap"},
            {"2004002", "zhuoyun-interstitial", "卓云-插屏"},
            {"2005001", "SMS", "短信"},
            {"2006001", "shuyuan", "书源"},
            {"2006002", "shuyuan2", "书源2"},
            {"2007001", "miaotui", "秒推"},
            {"2007002", "miaotui2", "秒推2"},
            {"2008001", "yurun", "宇润"},
            {"2009001", "fangrui", "方睿"},
            {"2010001", "offcial", "公众号"},
            {"2011001", "ziyun", "紫云"}, };

    /**
     * Returns the input unchanged when no name matches, so the caller gets either a code or the
     * name back: "SMS" and "sms" both give that row's code, while an unlisted name comes back as
     * is. A null str throws at toLowerCase.
     */
    public String getCode(String str) {
        for (String[] strs : mapList) {
            if (strs[1].toLowerCase().equals(str.toLowerCase())) {
                return strs[0];
            }
        }
        return str;
    }
}
