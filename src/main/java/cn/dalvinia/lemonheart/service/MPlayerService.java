/*
 * Runs one MediaPlayer inside a started service that other components drive by sending intents
 * carrying the ACTION_ constants. It reports back through broadcasts that reuse some of those
 * action strings, and through state messages sent to three activities. ACTION_INIT loads a URL and
 * prepares it asynchronously; onPrepared then marks the player ready and calls start, which
 * launches a once-a-second ticker and registers a screen-off receiver. The ticker publishes the
 * playback position, enforces the audition limit for content that must be bought, and applies a
 * one-shot timed pause. Playback flags and the current URL are mirrored into the AppConfigs
 * singleton so other screens can read them.
 */
package cn.dalvinia.lemonheart.service;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.ui.LockScreenActivity;
import cn.dalvinia.lemonheart.ui.MainViewActivity;
import cn.dalvinia.lemonheart.ui.radio.RadiosNewActivity;
import cn.dalvinia.lemonheart.ui.radio.SerialRadiosActivity;
import cn.dalvinia.lemonheart.util.AppConfigs;
import cn.dalvinia.lemonheart.util.TLog;

import java.io.IOException;

public class MPlayerService extends BasicService implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener {
    /**
     * Commands accepted by onStartCommand; ACTION_START and ACTION_PAUSE are also broadcast by the
     * service itself when playback starts or pauses.
     */
    public final static String ACTION_INIT = "cn.dalvinia.lemonheart.action.ACTION_INIT";
    public final static String ACTION_START = "cn.dalvinia.lemonheart.action.ACTION_START";
    public final static String ACTION_PAUSE = "cn.dalvinia.lemonheart.action.ACTION_PAUSE";
    public final static String ACTION_STOP = "cn.dalvinia.lemonheart.action.ACTION_STOP";
    public final static String ACTION_SEEK = "cn.dalvinia.lemonheart.action.ACTION_SEEK";
    public final static String ACTION_NEXT = "cn.dalvinia.lemonheart.action.ACTION_NEXT";

    /**
     * Broadcasts the service emits; numeric extras carry whole seconds, so a 12345 ms position
     * goes out as currentTime 12.
     */
    public final static String ACTION_UPDATE_CURRENT = "cn.dalvinia.lemonheart.action.ACTION_UPDARE_CURRENT";
    public final static String ACTION_UPDATE_DURATION = "cn.dalvinia.lemonheart.action.ACTION_UPDATE_DURATION";
    public final static String ACTION_PREPARED = "cn.dalvinia.lemonheart.action.ACTION_PREPARED";
    public final static String ACTION_AUDITON_END = "cn.dalvinia.lemonheart.action.ACTION_AUDITON_END";

    private MediaPlayer mMediaPlayer = null;
    private String pathUrl = "";
    /**
     * True only between onPrepared and the next stop or error; start, pause and the ticker do
     * nothing while it is false, because MediaPlayer rejects those calls before preparation.
     */
    private boolean isPrepared = false;
    /**
     * Set by each ACTION_INIT; when true, playback is cut off once it passes
     * AppConfigs.auditionTime.
     */
    private boolean needBuy = false;
    /**
     * Tracks whether screenReceiver is registered, so it is registered at most once and
     * unregistered only when registered.
     */
    private boolean hasReceiver = false;
    private boolean isWishes;
    private ScreenReceiver screenReceiver;
    /**
     * Track metadata from ACTION_INIT, forwarded to the lock screen on screen-off.
     */
    private String radioPic, radioTitle, radioReader;
    private NotificationManager manager;
    private String wishImgUrl, wishTitle;

    Handler handler = new Handler();
    /**
     * Progress ticker: it reposts itself every 1000 ms whether or not the player is ready, so once
     * posted it keeps polling until its callbacks are removed.
     */
    private Runnable mpRunnable = new Runnable() {
        @Override
        public void run() {
            if (mMediaPlayer != null && isPrepared) {
                int currentTime = mMediaPlayer.getCurrentPosition();
                TLog.log("currentTime==" + currentTime);

                TLog.log("auditionTime==" + AppConfigs.getInstance().auditionTime);
                sendBroadcast(new Intent().setAction(ACTION_UPDATE_CURRENT).putExtra("currentTime", currentTime / 1000));
                // The cutoff compares milliseconds. With auditionTime 30000, the first tick past
                // 30000 ms seeks to 30001, sends ACTION_AUDITON_END, pauses, shows the toast and
                // then releases the player through stop.
                if (needBuy && AppConfigs.getInstance().auditionTime > 0) {
                    if (currentTime > AppConfigs.getInstance().auditionTime) {

                        seekTo(AppConfigs.getInstance().auditionTime + 1);
                        sendBroadcast(new Intent().setAction(ACTION_AUDITON_END));
                        pause();

                        // The toast is posted to the main looper so it is shown from the UI
                        // thread.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), "试听结束。继续收听请立即购买", Toast.LENGTH_SHORT).show();
                            }
                        });
                        stop();
                    }
                }

                // Sleep timer in seconds: with timingNum 600, the tick whose integer position is
                // 600 s pauses playback, and zeroing the field makes the timer fire only once.
                if (AppConfigs.getInstance().timingNum != 0) {
                    if (currentTime / 1000 == AppConfigs.getInstance().timingNum) {
                        pause();
                        AppConfigs.getInstance().timingNum = 0;
                    }
                }
            }
            handler.postDelayed(mpRunnable, 1000);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

        mMediaPlayer = new MediaPlayer();
        manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        AppConfigs.getInstance().manager = manager;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent is not handled here and is only passed on to the superclass.
        if (intent != null) {
            TLog.log("intent.getAction()==" + intent.getAction());
            switch (intent.getAction()) {
                case ACTION_INIT:
                    pathUrl = intent.getStringExtra("url");
                    radioPic = intent.getStringExtra("radioPic");
                    radioTitle = intent.getStringExtra("radioTitle");
                    radioReader = intent.getStringExtra("radioReader");
                    needBuy = intent.getBooleanExtra("needBuy", false);
                    isWishes = intent.getBooleanExtra("isWishes", false);
                    // A prepared player is released by stop, and init then builds a fresh one. An
                    // unprepared player is reset instead, since MediaPlayer accepts a new data
                    // source only in its idle state.
                    if (isPrepared)
                        stop();
                    else if (mMediaPlayer != null)
                        mMediaPlayer.reset();
                    init(pathUrl);
                    break;
                case ACTION_START:
                    // Acts as a play/pause toggle. Pausing through here also drops the screen-off
                    // receiver, which start registers again.
                    if (isPrepared && mMediaPlayer.isPlaying()) {
                        if (hasReceiver) {
                            unregisterReceiver(screenReceiver);
                            hasReceiver = false;
                        }
                        pause();
                    } else start();
                    break;
                case ACTION_PAUSE:
                    pause();
                    break;
                case ACTION_STOP:
                    stop();
                    break;
                case ACTION_SEEK:
                    // progress arrives in seconds and MediaPlayer seeks in milliseconds, so 90
                    // becomes 90000.
                    seekTo(intent.getIntExtra("progress", 0) * 1000);
                    break;
                case ACTION_NEXT:

                    break;
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        // FusionCode.MUSIC_STOP releases the player the same way ACTION_STOP does.
        switch (msg.what) {
            case FusionCode.MUSIC_STOP:
                stop();
                break;
        }
    }

    @Override
    public void onDestroy() {

        // Releases the player and cancels pending ticks, then unregisters the screen receiver if
        // start registered it.
        stop();
        if (hasReceiver) {
            unregisterReceiver(screenReceiver);
            hasReceiver = false;
        }
        super.onDestroy();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Publishes readiness and the URL to AppConfigs, then starts, so playback begins on its
        // own once preparation finishes; the duration goes out in seconds.
        isPrepared = true;
        AppConfigs.getInstance().pathUrl = pathUrl;
        AppConfigs.getInstance().isPrepared = isPrepared;

        int realDuration = mp.getDuration();
        sendBroadcast(new Intent().setAction(ACTION_PREPARED).putExtra("realDuration", realDuration / 1000));

        start();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Resets the player to idle and clears the ready and playing flags, then reports a pause.
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        mp.reset();
        isPrepared = false;
        AppConfigs.getInstance().isPrepared = false;
        AppConfigs.getInstance().isPlaying = false;
        sendBroadcast(new Intent().setAction(ACTION_PAUSE));
        sendMessage(1001, "", MainViewActivity.class);
        sendMessage(1001, "", RadiosNewActivity.class);
        sendMessage(1001, "", SerialRadiosActivity.class);
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The end of a track is treated as a pause: listeners get ACTION_PAUSE, and isPrepared
        // stays true.
        pause();
    }

    /**
     * Needs an idle player, whether fresh, reset or recreated after stop. The listeners are
     * attached before prepareAsync so that onPrepared or onError reaches this service. Failures
     * are only logged; isPrepared stays false, so later start calls do nothing.
     */
    public void init(String pathUrl) {
        try {
            if (mMediaPlayer == null)
                mMediaPlayer = new MediaPlayer();

            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setDataSource(pathUrl);

            mMediaPlayer.setOnErrorListener(this);
            mMediaPlayer.setOnBufferingUpdateListener(this);
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.prepareAsync();

            AppConfigs.getInstance().pathUrl = MPlayerService.this.pathUrl;

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing until onPrepared has run. Besides starting audio, it sends message 1000 to the
     * three activities and arms the screen-off lock screen.
     */
    public void start() {
        if (mMediaPlayer != null && isPrepared) {
            TLog.log("---start()");
            // keep a single progress ticker running
            handler.removeCallbacks(mpRunnable);
            handler.post(mpRunnable);

            mMediaPlayer.start();
            AppConfigs.getInstance().isPlaying = true;

            sendBroadcast(new Intent().setAction(ACTION_START));
            sendMessage(1000, "", MainViewActivity.class);
            sendMessage(1000, "", RadiosNewActivity.class);
            sendMessage(1000, "", SerialRadiosActivity.class);
            registerScreenReceiver();
        }
    }

    /**
     * Sends ACTION_PAUSE and message 1001 and cancels all notifications; the ticker is left
     * running.
     */
    public void pause() {
        if (mMediaPlayer != null && isPrepared) {
            TLog.log("---pause()");
            mMediaPlayer.pause();

            sendBroadcast(new Intent().setAction(ACTION_PAUSE));
            sendMessage(1001, "", MainViewActivity.class);
            sendMessage(1001, "", RadiosNewActivity.class);
            sendMessage(1001, "", SerialRadiosActivity.class);

            AppConfigs.getInstance().getNotificationManager(this).cancelAll();
            AppConfigs.getInstance().isPlaying = false;
        }
    }

    /**
     * Releases and nulls the player, so the next init creates a new one, and clears the shared URL
     * and audition flag. When no player exists, it only cancels pending ticks.
     */
    public void stop() {
        handler.removeCallbacks(mpRunnable);
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;

            sendMessage(1001, "", MainViewActivity.class);
            sendMessage(1001, "", RadiosNewActivity.class);
            sendMessage(1001, "", SerialRadiosActivity.class);
            isPrepared = false;
            AppConfigs.getInstance().isPlaying = false;
            AppConfigs.getInstance().pathUrl = "";
            AppConfigs.getInstance().isCanAudition = false;
        }
    }

    public void seekTo(int mSec) {
        if (mMediaPlayer != null)
            mMediaPlayer.seekTo(mSec);
    }

    private void registerScreenReceiver() {
        if (!hasReceiver) {
            screenReceiver = new ScreenReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            registerReceiver(screenReceiver, filter);
        }
        hasReceiver = true;
    }

    /**
     * On screen-off, it first asks any open LockScreenActivity to finish, then 100 ms later starts
     * a new one with the current metadata. FLAG_ACTIVITY_NEW_TASK is needed because the launch
     * comes from a service context.
     */
    class ScreenReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {

                sendMessage(FusionCode.FINISH_ACTIVITY, "", LockScreenActivity.class);
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // radioId is taken from AppConfigs.curWishId, not from the ACTION_INIT
                        // extras.
                        startActivity(new Intent(MPlayerService.this, LockScreenActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                                .putExtra("isWishes", isWishes)
                                .putExtra("radioPic", radioPic)
                                .putExtra("radioTitle", radioTitle)
                                .putExtra("radioReader", radioReader)
                                .putExtra("radioId", AppConfigs.getInstance().curWishId));
                    }
                }, 100);

            }
        }
    }
}
