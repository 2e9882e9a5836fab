/*
 * Keeps a process-wide map from event name to listeners; call passes the name and data to each
 * listener registered under that name, in registration order.
 */
package com.solvavex.rkhomen_parent.turnpage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按事件名分发消息
 */
public class CommonEventDispacher {
	private static CommonEventDispacher instance;
	private Map<String, List<IEventCallBack>> listeners = new HashMap<String, List<IEventCallBack>>();

	public static synchronized CommonEventDispacher getInstance() {
		if (instance == null) {
			instance = new CommonEventDispacher();
		}
		return instance;
	}

	public void addEventListener(String eventName, IEventCallBack listener) {
		List<IEventCallBack> list = listeners.get(eventName);
		if (list == null) {
			list = new ArrayList<IEventCallBack>();
			listeners.put(eventName, list);
		}
		// Duplicates are not checked, so adding the same listener twice makes it run twice per
		// call.
		list.add(listener);
	}

	public void removeEventListener(String eventName, IEventCallBack listener) {
		List<IEventCallBack> list = listeners.get(eventName);
		if (list != null) {
			list.remove(listener);
		}
	}

	public void call(String eventName, Object data) {
		List<IEventCallBack> list = listeners.get(eventName);
		if (list == null) {
			return;
		}
		// Iterates a copy so a listener may add or remove listeners during the call without
		// disturbing the loop.
		for (IEventCallBack listener : new ArrayList<IEventCallBack>(list)) {
			listener.onCallback(eventName, data);
		}
	}
}
