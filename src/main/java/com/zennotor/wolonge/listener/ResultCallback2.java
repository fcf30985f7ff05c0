/*
 * Callback through which the activities above receive upload results: a request code (10 or 30
 * here) and an untyped result.
 */
package com.zennotor.wolonge.listener;

/**
 * 抽象数据上传回调接口
 */
public interface ResultCallback2 {
    public void onUploadResult(int code, Object result);
}
