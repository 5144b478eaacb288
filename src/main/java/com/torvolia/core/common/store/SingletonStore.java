/*
 * Lazily creates one shared BaseStore that saves every entry under store type 2.
 */
package com.torvolia.core.common.store;

import android.content.Context;

/**
 *
 *
 * 单例存储
 */
public final class SingletonStore extends BaseStore{

    protected static volatile BaseStore instance;

    private SingletonStore(Context context){
        super(context);
        // store type of the singleton store
        this.type = 2;
    }

    /**
     * Double-checked locking on a volatile field; only the first caller's context builds the
     * store.
     */
    public static BaseStore getInstance(Context context){
        if (instance == null){
            synchronized (BaseStore.class){
                if (instance == null){
                    instance = new SingletonStore(context);
                }
            }
        }
        return instance;
    }
}
