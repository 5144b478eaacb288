package com.torvolia.expressad.reward.cache;

import com.torvolia.expressad.foundation.error.AdError;

/**
 * 预加载监听接口
 */
public interface PreloadListener {
    /**
     * 预加载成功回调
     */
    void onPreloadSuccess();

    /**
     * 预加载失败回调
     */
    void onPreloadFailed(AdError error);

    /**
     * 预加载关闭回调
     */
    void onPreloadClosed();
}
