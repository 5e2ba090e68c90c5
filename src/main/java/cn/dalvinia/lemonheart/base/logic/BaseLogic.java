/*
 * Base class for logic objects that hold a Context and broadcast messages to every Handler
 * registered with them, with helpers for a progress dialog and for toasts. Callers call init first
 * so the context is set, then register handlers with addHandler. After that, each send method
 * posts a separate Message to every handler. Each broadcast holds the lock of the Vector, so add
 * and remove calls from other threads wait until the broadcast ends.
 */
package cn.dalvinia.lemonheart.base.logic;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.dalvinia.lemonheart.util.MyProgressDialog;

import java.util.List;
import java.util.Vector;

public class BaseLogic implements ILogic {
    private static final String TAG = "BaseLogic";

    protected Context context;

    /**
     * Vector's own methods lock on the Vector itself, the same lock the send methods take, so
     * registering a handler and broadcasting never overlap.
     */
    protected List<Handler> mHandlerList = new Vector<Handler>();

    /**
     * 加载框
     */
    private MyProgressDialog progressDialog = null;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void addHandler(Handler handler) {
        mHandlerList.add(handler);
    }

    @Override
    public void removeHandler(Handler handler) {
        mHandlerList.remove(handler);
    }

    public void sendEmptyMessage(int what) {
        synchronized (mHandlerList) {
            // Every handler gets the same what code; with no handlers registered, nothing is sent.
            for (Handler handler : mHandlerList) {
                handler.sendEmptyMessage(what);
            }
        }
    }

    public void sendMessage(Message msg) {
        // A message without obj is reduced to an empty message, so its arg1, arg2 and data bundle
        // are not passed on.
        if (msg.obj == null) {
            sendEmptyMessage(msg.what);
        } else {
            synchronized (mHandlerList) {
                for (Handler handler : mHandlerList) {
                    // Message.obtain(msg) gives each handler its own copy, because one Message
                    // instance cannot be queued on several handlers at once.
                    handler.sendMessage(Message.obtain(msg));
                }
            }
        }
    }

    public void sendMessage(int what, Object obj) {
        if (obj == null) {
            sendEmptyMessage(what);
        } else {
            synchronized (mHandlerList) {
                for (Handler handler : mHandlerList) {
                    // A new Message for each handler for the same reason; all the copies point to
                    // the same obj.
                    Message msg = new Message();
                    msg.what = what;
                    msg.obj = obj;
                    handler.sendMessage(msg);
                }
            }
        }
    }

    public void sendEmptyMessageDelay(int what, long delayMillis) {
        synchronized (mHandlerList) {
            for (Handler handler : mHandlerList) {
                handler.sendEmptyMessageDelayed(what, delayMillis);
            }
        }
    }

    public void sendMessageDelay(int what, Object obj, long delayMillis) {
        if (obj == null) {
            sendEmptyMessageDelay(what, delayMillis);
        } else {
            synchronized (mHandlerList) {
                for (Handler handler : mHandlerList) {
                    Message msg = new Message();
                    msg.what = what;
                    msg.obj = obj;
                    handler.sendMessageDelayed(msg, delayMillis);
                }
            }
        }
    }

    /**
     * 显示进度框
     */
    protected void showProgressDialog() {
        // The dialog is built the first time it is needed and reused on later calls.
        if (progressDialog == null && context != null) {
            progressDialog = new MyProgressDialog(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        }
        // Shows the dialog unless the context is an Activity that is already finishing; a context
        // that is not an Activity always shows it.
        if (context == null || !(context instanceof Activity) || !((Activity) context).isFinishing()) {
            progressDialog.show();
        }
    }

    /**
     * 关闭进度框
     */
    protected void cancleProgressDialog() {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }

    /**
     * 显示Toast提示
     *
     * @param string
     * @param duration Toast.LENGTH_SHORT or Toast.LENGTH_LONG
     */
    protected void showToast(String string, int duration) {
        // Text made only of spaces is skipped, for example "   " becomes "" once the spaces are
        // removed; tabs and newlines are not removed.
        if (!string.replaceAll(" ", "").equals("")) {
            Toast.makeText(context, string, duration).show();
        }
    }

    protected void showToast(String string) {
        // This overload also drops any text that contains "http", so such text never appears as a
        // toast.
        if (!string.replaceAll(" ", "").equals("") && !string.contains("http")) {
            Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
        }
    }

    protected void showToast(int id) {
        String msg = context.getResources().getString(id);
        if (!msg.replaceAll(" ", "").equals("")) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    protected void showToast(int id, int duration) {
        // Unlike the other overloads, this one does not check for blank text.
        Toast.makeText(context, id, duration).show();
    }

    /**
     * 结束当前Activity
     */
    protected final void finishActivity() {
        ((Activity) context).finish();
    }

}
