package com.ixdavex.bybaselib.view.alertView;

/**
 * MyAlertView 按钮点击：position 先数 destructive 再数 others，取消为 -1
 */
public interface AlertOnItemClickListener {
    void onItemClick(Object o, int position);
}
