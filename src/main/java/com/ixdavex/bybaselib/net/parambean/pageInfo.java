package com.ixdavex.bybaselib.net.parambean;

/**
 * 所有分页信息
 */
public class pageInfo {
}
