package com.elvotix.onestrokecharge.entitys;

/**
 * 开通会员成功后的提示内容，全年卡与半年卡各一份
 */
public class VipPaySuccessData {
    private MealEntity all_year;
    private MealEntity half_year;

    public MealEntity getAll_year() {
        return all_year;
    }

    public MealEntity getHalf_year() {
        return half_year;
    }

    public static class MealEntity {
        private String title;
        private String tips;
        private String btn;
        private String pic;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getTips() {
            return tips;
        }

        public String getBtn() {
            return btn;
        }

        public String getPic() {
            return pic;
        }

        public String getUrl() {
            return url;
        }
    }
}
