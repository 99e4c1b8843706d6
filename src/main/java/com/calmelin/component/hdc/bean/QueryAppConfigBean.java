/*
 * Holds the component configuration as parsed: the buy-device and ask-doctor flags, the colours
 * for the normal, high and low counts, and a tree of items. Each item has sub-items, and each
 * sub-item has value bands. RecordMainActivity reads the colours and the ask-doctor flag.
 * RecordMainActivity and IndicatorStandardActivity both walk the tree in the same order: item by
 * sort code, then sub-item by name, then its bands.
 */
package com.calmelin.component.hdc.bean;

import java.util.List;

/**
 * 组件配置：各项目是否可用、各指标的分段（名称、颜色、上下限）
 */
public class QueryAppConfigBean {
    private String version;
    private String buy_device;
    /**
     * RecordMainActivity hides the ask-doctor entry unless this value is exactly "true".
     */
    private String ask_doctor;
    /**
     * The three colour strings go to Color.parseColor, so each must be a form it accepts, such as
     * "#RRGGBB".
     */
    private String nomal_color;
    private String high_color;
    private String low_color;
    private List<ItemsBean> items;

    public String getVersion() {
        return version;
    }

    public String getBuy_device() {
        return buy_device;
    }

    public String getAsk_doctor() {
        return ask_doctor;
    }

    public String getNomal_color() {
        return nomal_color;
    }

    public String getHigh_color() {
        return high_color;
    }

    public String getLow_color() {
        return low_color;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean {
        private String name;
        /**
         * Matched against a screen's sort code with string equality, not parsed as a number.
         */
        private String sort;
        private String enable;
        private String autoconnect;
        private List<SubItemsBean> subItems;

        public String getName() {
            return name;
        }

        public String getSort() {
            return sort;
        }

        public String getEnable() {
            return enable;
        }

        public String getAutoconnect() {
            return autoconnect;
        }

        public List<SubItemsBean> getSubItems() {
            return subItems;
        }

        public static class SubItemsBean {
            private String name;
            private List<ValuesBean> values;

            public String getName() {
                return name;
            }

            public List<ValuesBean> getValues() {
                return values;
            }

            /**
             * One band of an indicator. A band named "正常" supplies the normal range, and color
             * tints its row on the standard screen. The low and high values are shown as received,
             * not parsed.
             */
            public static class ValuesBean {
                private String name;
                private String color;
                private String low_value;
                private String high_value;

                public String getName() {
                    return name;
                }

                public String getColor() {
                    return color;
                }

                public String getLow_value() {
                    return low_value;
                }

                public String getHigh_value() {
                    return high_value;
                }
            }
        }
    }
}
