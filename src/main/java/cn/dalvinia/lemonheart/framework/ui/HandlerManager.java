/*
 * Process-wide registry from a screen key to its Handler, used to post messages to screens by
 * class. Screens register under their toString() and remove themselves when they finish or are
 * destroyed. Lookups collect every Handler whose key equals the class name or starts with it
 * followed by '@'. getInstance creates the single instance lazily on first call, with no locking.
 */
package cn.dalvinia.lemonheart.framework.ui;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 界面handler管理，用来发送消息
 **/
public class HandlerManager {
    private static final String TAG = "HandlerManager";

    private static HandlerManager handlerManger;
    // node name , Handler
    private Map<String, Handler> handlerMap;

    private HandlerManager() {
        handlerMap = new HashMap<String, Handler>();
    }

    /**
     * 获得handler管理对象
     *
     * @return
     */
    public static HandlerManager getInstance() {
        if (handlerManger == null) {
            handlerManger = new HandlerManager();
        }

        return handlerManger;
    }

    /**
     * 添加handler
     *
     * @param handlerName
     */
    public void addHandler(String handlerName, Handler handler) {
        // Registering the same name again replaces the earlier Handler.
        handlerMap.put(handlerName, handler);
    }

    /**
     * 获取handler
     *
     * @param name
     * @return
     */
    public List<Handler> getHandler(String name) {
        List<Handler> handlerList = new ArrayList<Handler>();
        Set<String> set = handlerMap.keySet();
        // 这里的名字是带类型和名字hashCode的，所以要按类名加@前缀匹配
        for (String key : set) {
            // Example: name "a.B" matches "a.B" and "a.B@4f2a" but not "a.BC@4f2a", because the
            // '@' must follow the full name.
            if (key.equals(name) || key.startsWith(name + "@")) {
                handlerList.add(handlerMap.get(key));
            }
        }

        // A new list each call, empty when nothing matches.
        return handlerList;
    }

    /**
     * 移除handler
     *
     * @param handlerName
     */
    public void removeHandler(String handlerName) {
        // Removing a name that is not registered does nothing.
        handlerMap.remove(handlerName);
    }

    /**
     * 发送消息
     *
     * @param what
     * @param obj
     * @param toClass
     */
    public final void sendMessage(int what, Object obj, Class<?> toClass) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        String name = toClass.getName();
        List<Handler> handlers = getHandler(name);
        for(Handler handler : handlers){
            if (handler != null) {

                // The template is copied for each Handler because one Message can sit in only one
                // queue; the template itself is never sent.
                handler.sendMessage(Message.obtain(msg));
            } else {
                Log.w(TAG, name + "handler is null");
            }
        }
    }
}
