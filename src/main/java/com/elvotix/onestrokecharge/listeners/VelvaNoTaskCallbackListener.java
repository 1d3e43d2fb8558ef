package com.elvotix.onestrokecharge.listeners;

/**
 * 任何拉取任务都可以用这个回调
 */
public interface VelvaNoTaskCallbackListener<T> {
    /**
     * 执行结果
     */
    public void execute(T t);
}
