/*
 * Base for logic objects that report to screens by posting Messages to every registered Handler. A
 * screen calls init with its Context and addHandler with its Handler; the send methods then fan
 * one what code, with an optional object, out to each Handler in mHandlerList, either now or after
 * a delay. Any null obj falls back to an empty message. The progress dialog and toast helpers use
 * the Context stored by init, so init must come first.
 */
package cn.dalvinia.lemonheart.framework.logic;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.dalvinia.lemonheart.common.dialog.ProgressBarDialog;

import java.util.List;
import java.util.Vector;

/**
 * 框架逻辑基础类
 **/
public class BaseLogic implements ILogic {
    private static final String TAG = "BaseLogic";
    // 传入的上下文对象
    protected Context context;
    // 消息接收列表
    protected List<Handler> mHandlerList = new Vector<Handler>();
    // 进度条对话框
    private ProgressBarDialog progressDialog = null;

    public void init(Context context) {
        this.context = context;
    }

    public void addHandler(Handler handler) {
        mHandlerList.add(handler);
    }

    public void removeHandler(Handler handler) {
        mHandlerList.remove(handler);
    }

    public void sendEmptyMessage(int what) {
        synchronized (mHandlerList) {
            for (Handler handler : mHandlerList) {
                handler.sendEmptyMessage(what);
            }
        }
    }

    public void sendMessage(Message msg) {
        // With a null obj the message is reduced to its what code, so arg1, arg2 and any data
        // bundle are dropped.
        if (msg.obj != null) {
            synchronized (mHandlerList) {
                for (Handler handler : mHandlerList) {
                    // Each Handler gets its own copy because one Message can sit in only one
                    // queue; the caller's msg itself is never sent.
                    handler.sendMessage(Message.obtain(msg));
                }
            }
        } else {
            sendEmptyMessage(msg.what);
        }
    }

    public void sendMessage(int what, Object obj) {
        if (obj != null) {
            synchronized (mHandlerList) {
                for (Handler handler : mHandlerList) {
                    // A new Message for each Handler; every receiver gets the same obj reference.
                    Message msg = new Message();
                    msg.what = what;
                    msg.obj = obj;
                    handler.sendMessage(msg);
                }
            }
        } else {
            sendEmptyMessage(what);
        }
    }

    public void sendEmptyMessageDelay(int what, long delayMillis) {
        synchronized (mHandlerList) {
            for (Handler handler : mHandlerList) {
                // The delay counts from this call, separately for each Handler.
                handler.sendEmptyMessageDelayed(what, delayMillis);
            }
        }
    }

    public void sendMessageDelay(int what, Object obj, long delayMillis) {
        if (obj != null) {
            synchronized (mHandlerList) {
                for (Handler handler : mHandlerList) {
                    Message msg = new Message();
                    msg.what = what;
                    msg.obj = obj;
                    handler.sendMessageDelayed(msg, delayMillis);
                }
            }
        } else {
            sendEmptyMessageDelay(what, delayMillis);
        }
    }

    /**
     * 显示进度框
     */
    protected void showProgressDialog() {
        if (progressDialog == null) {
            // Created once with the init Context and reused on later calls.
            progressDialog = new ProgressBarDialog(context);
        }

        progressDialog.show();
    }

    /**
     * 取消进度框
     */
    protected void cancleProgressDialog() {
        if (progressDialog != null) {
            // Does nothing if the dialog was never shown.
            progressDialog.cancel();
        }
    }

    /**
     * 显示提示信息
     *
     * @param text
     */
    protected void showToast(String text, int duration) {
        // Only spaces are removed, so "   " shows nothing but a string of tabs or newlines is
        // still shown; null text throws NullPointerException.
        if (!text.replaceAll(" ", "").equals("")) {
            Toast.makeText(context, text, duration).show();
        }
    }

    /**
     * 显示提示信息
     *
     * @param text
     */
    protected void showToast(String text) {
        if (!text.replaceAll(" ", "").equals("")) {
            // Text containing "http" anywhere is never shown by this overload, though the overload
            // with a duration shows it.
            if (!text.contains("http")) {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 显示提示信息
     *
     * @param stringID
     */
    protected void showToast(int stringID) {
        // getString throws Resources.NotFoundException for an unknown id.
        String content = context.getResources().getString(stringID);
        if (!content.replaceAll(" ", "").equals("")) {
            Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 显示提示信息
     *
     * @param resId
     */
    protected void showToast(int resId, int duration) {
        // No blank check here, unlike the single-argument int overload.
        Toast.makeText(context, resId, duration).show();
    }

    /**
     * 结束Activity.
     */
    protected final void finishActivity() {
        ((Activity) context).finish();
    }
}
