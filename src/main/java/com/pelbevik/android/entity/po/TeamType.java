/*
 * Maps team categories to byte codes 1 to 5 and decodes a byte back to a category through
 * getLoginStatus.
 */
package com.pelbevik.android.entity.po;

/**
 * 群类型
 */
public enum TeamType {

    /**
     * 户外
     */
    OUTDOOR {
        public byte getValue() {
            return 1;//户外
        }
    },
    /**
     * 兴趣
     */
    INTEREST {
        public byte getValue() {
            return 2;//兴趣
        }
    },
    /**
     * 同城
     */
    CITY_WIDE {
        public byte getValue() {
            return 3;//同城
        }
    },
    /**
     * 商圈
     */
    TRADE {
        public byte getValue() {
            return 4;//商圈
        }
    },
    /**
     * 其他
     */
    OTHER {
        public byte getValue() {
            return 5;//其他
        }
    },
    /**
     * 默认为户外
     */
    DEFAULT {
        public byte getValue() {
            return 1;//户外
        }
    }
    ;

    public static TeamType getLoginStatus(byte value) {
        // Starting from DEFAULT means any byte outside 1 to 5, such as 0 or 6, comes back as
        // DEFAULT rather than null, and getValue on that result still yields 1.
        TeamType rslt = DEFAULT;
        switch (value) {
            case 1:
                rslt = OUTDOOR;
                break;
            case 2:
                rslt = INTEREST;
                break;
            case 3:
                rslt = CITY_WIDE;
                break;
            case 4:
                rslt = TRADE;
                break;
            case 5:
                rslt = OTHER;
                break;
        }
        return rslt;
    }

    public abstract byte getValue();
}
