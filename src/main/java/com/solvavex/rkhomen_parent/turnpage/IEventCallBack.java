/*
 * Listener invoked by CommonEventDispacher.call with the event name and its data.
 */
package com.solvavex.rkhomen_parent.turnpage;

public interface IEventCallBack {
	void onCallback(String msgName, Object obj);
}
