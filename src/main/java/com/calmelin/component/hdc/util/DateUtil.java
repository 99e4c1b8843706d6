package com.calmelin.component.hdc.util;

/**
 * 组件的日期工具：与基础库的 DateUtil 相同
 */
public class DateUtil extends com.ixdavex.bybaselib.util.DateUtil {
}
