/*
 * Process-wide registry of Handlers, held by a lazily created singleton and keyed by string.
 * Activities add their handler under their toString() and remove it when finishing or destroyed.
 * Lookup by class name returns every handler whose key contains that name, and sendMessage uses
 * this to broadcast a message to all live instances of a class.
 */
package cn.dalvinia.lemonheart.base;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HandlerManager {
	
	private static final String TAG = "HandlerManager";
	private static HandlerManager hanlderManger;
	private Map<String,Handler> handlerMap = new HashMap<String, Handler>();
	
	private  HandlerManager() {
		
	}
	
	/**
	 * The instance is created on the first call and the same one is returned afterwards.
	 */
	public static HandlerManager getInstance() {
		if (hanlderManger == null) {
			hanlderManger = new HandlerManager();
		}
		return hanlderManger;
	}
	
	/**
	 * Adding under an existing key replaces the earlier handler.
	 */
	public void addHandler(java.lang.String key,Handler handler) {
		handlerMap.put(key, handler);
	}
	
	/**
	 * Matches by substring, not equality. A query for "cn.x.Main" also returns handlers keyed
	 * "cn.x.MainActivity@1a2b" and "cn.x.MainDetail@3c4d". No match gives an empty list.
	 */
	public List<Handler> getHandler(String key) {
		List<Handler> handlerList = new ArrayList<Handler>();
		Set<String> keySet =  handlerMap.keySet();
		for (String string : keySet) {
			if (string.contains(key)) {
				handlerList.add(handlerMap.get(string));
			}
		}
		return handlerList;
	}
	
	public void removeHandler(java.lang.String key) {
		handlerMap.remove(key);
	}
	
	public final void sendMessage(int what,Object object,Class<?> cls) {
		List<Handler> handlers = getHandler(cls.getName());
		for (Handler handler : handlers) {
			if (handler != null) {
				// a Message can only be queued once, so each handler gets its own
				Message msg = new Message();
				msg.what = what;
				msg.obj = object;
				handler.sendMessage(msg);
			}else {
				Log.w(TAG, cls.getName() + "handler is null");
			}
		}
	}

}
