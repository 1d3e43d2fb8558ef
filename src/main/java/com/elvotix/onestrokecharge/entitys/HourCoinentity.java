package com.elvotix.onestrokecharge.entitys;

/**
 * 整点金币（V1_Task_Test/HourSign 返回）
 */
public class HourCoinentity {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        // 可领取的金币数
        private int coin;
        // 距下次可领取的秒数，<= 0 即可领取
        private int sec;

        public int getCoin() {
            return coin;
        }

        public int getSec() {
            return sec;
        }
    }
}
