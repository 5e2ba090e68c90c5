/*
 * Base service that lets services and screens exchange Message objects through the shared
 * HandlerManager registry. onCreate registers this instance's lazily built Handler under its
 * toString() key, and onDestroy removes it. sendMessage looks up the handlers registered under a
 * class's fully qualified name and posts a message to each. Subclasses receive messages by
 * overriding handleStateMessage.
 */
package cn.dalvinia.lemonheart.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.dalvinia.lemonheart.base.HandlerManager;

import java.util.List;

public class BasicService extends Service {
    private static final String TAG = "BasicService";
    private Handler mHanlder = null;
    private HandlerManager handlerManager = HandlerManager.getInstance();

    @Override
    public void onCreate() {
        super.onCreate();
        // The key is this instance's toString(), so each running instance has its own entry, and
        // onDestroy must use the same key to remove it.
        handlerManager.addHandler(this.toString(), getHandler());
    }

    public void showToast(String msg) {
        // Only spaces are stripped before the emptiness test, so a message made of tabs or
        // newlines is still shown.
        if (msg.replaceAll(" ", "").equals("")) {
            return;
        }
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    protected Handler getHandler() {
        if (mHanlder == null) {
            // The no-argument Handler binds to the looper of the thread that first calls
            // getHandler; onCreate makes that call, so messages are handled there.
            mHanlder = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    handleStateMessage(msg);
                }
            };
        }
        return mHanlder;
    }

    /**
     * 发送消息至指定的类对应的Handler
     * 
     * @return 是否存在该类对应的Handler
     */
    public final boolean sendMessage(int what, Object o, Class<?> cls) {
        // Receivers must have registered under this exact fully qualified class name; a simple
        // name will not match.
        String Key = cls.getName();
        List<Handler> Hanlders = handlerManager.getHandler(Key);
        for (Handler mHanlder : Hanlders) {
            if (mHanlder != null) {
                Message msg = new Message();
                msg.what = what;
                msg.obj = o;
                mHanlder.sendMessage(msg);
            } else {
                Log.w(TAG, Key + "handler is null");
            }
        }
        // 没有对应的Handler时返回false
        return Hanlders.size() != 0;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handlerManager.removeHandler(this.toString());
    }

    protected void handleStateMessage(Message msg) {
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

}
