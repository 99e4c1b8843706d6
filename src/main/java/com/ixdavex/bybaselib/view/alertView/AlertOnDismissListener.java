package com.ixdavex.bybaselib.view.alertView;

/**
 * MyAlertView 关闭
 */
public interface AlertOnDismissListener {
    void onDismiss(Object o);
}
