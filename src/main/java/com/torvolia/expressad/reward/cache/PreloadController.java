package com.torvolia.expressad.reward.cache;

/**
 * 预加载控制器接口
 */
public interface PreloadController {
    /**
     * 释放资源
     */
    void release();

    /**
     * 检查是否正在加载
     */
    boolean isLoading();

    /**
     * 检查是否已就绪
     */
    boolean isReady();

    /**
     * 执行预加载
     */
    void preload();

    /**
     * 设置预加载监听器
     */
    void setListener(PreloadListener listener);
}
