// Plain stand-in for the Bmob IM SDK so the app compiles and runs (push messaging is not rebuilt).
package cn.bmob.im.inteface;

import cn.bmob.im.bean.BmobInvitation;
import cn.bmob.im.bean.BmobMsg;

public interface EventListener {
	void onMessage(BmobMsg message);

	void onReaded(String conversionId, String msgTime);

	void onNetChange(boolean isNetConnected);

	void onAddUser(BmobInvitation message);

	void onOffline();
}
