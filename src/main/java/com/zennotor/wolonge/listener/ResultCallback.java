/*
 * Declares one callback that receives an int action type and an untyped result object.
 */
package com.zennotor.wolonge.listener;

/**
 * 数据回调接口
 */
public interface ResultCallback {
    public void onObject(int actionType, Object obj);
}
