/*
 * Lazily built singleton that keeps one CallbackHandler per callback, so calls with an equal
 * callback share a handler. releaseAll strips every cached handler's pending work and discards the
 * singleton, so the next getInstance starts empty.
 */
package com.elveza.android.fund.util;

import java.util.HashMap;

/**
 * @description: 按回调缓存 Handler，并可统一移除其中未执行的消息和回调
 */
public class HandlerManager {
	private static HandlerManager instance;

	private HandlerManager() {
		super();
	}

	private synchronized static void createInstance() {
		if (instance == null) {
			instance = new HandlerManager();
			instance.handlerMap = new HashMap();
		}
	}

	public static HandlerManager getInstance() {
		if (instance == null) {
			createInstance();
		}
		return instance;
	}

	private HashMap handlerMap;

	/**
	 * The handler is made with Handler's no-argument constructor, so it is bound to the looper of
	 * the thread that first asks for this callback.
	 */
	public CallbackHandler getHandler(MessageCallback callback) {
		CallbackHandler hd = (CallbackHandler) handlerMap.get(callback);

		if (hd == null) {
			hd = new CallbackHandler(callback);
			handlerMap.put(callback, hd);
		}

		return hd;
	}

	public void releaseAll() {
		Object[] keys = handlerMap.keySet().toArray();
		for (int i = 0, iSize = keys.length; i < iSize; ++i) {
			CallbackHandler handler = (CallbackHandler) handlerMap.get(keys[i]);
			handler.removeCallbacksAndMessages(null);
		}
		
		handlerMap.clear();
		handlerMap = null;
		instance = null;
	}
}
