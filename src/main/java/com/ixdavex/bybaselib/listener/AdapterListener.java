package com.ixdavex.bybaselib.listener;

/**
 * @Description: Adapter 监听
 */

public interface AdapterListener {
    /**
     * Called with the position of the clicked item in the adapter.
     */
    void onClick(int postion);
}
