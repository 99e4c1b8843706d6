package com.jalneno.health.utils;

/**
 * SDK的Gson工具：与基础库的 GsonUtil 相同
 */
public class GsonUtil extends com.ixdavex.bybaselib.util.GsonUtil {
}
