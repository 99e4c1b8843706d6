package com.ixdavex.bybaselib.myenum;

/**
 * @Description: 空布局状态
 */

public enum EmptyModelType {

    /**
     * Each constant selects which empty-layout state is shown; HIDE_LAYOUT shows none of them.
     */
    NETWORK_ERROR,//网络错误

    NETWORK_LOADING,//加载中

    NODATA,//数据为空

    SERVICE_ERROR,//服务异常

    HIDE_LAYOUT//隐藏布局
}
