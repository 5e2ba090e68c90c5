/*
 * Full-screen player controls shown over the keyguard, launched by MPlayerService when the screen
 * turns off. Track details come either straight from the launching intent or, in wishes mode, from
 * GetWishesDetailLogic. That result arrives in handleStateMessage and also supplies the
 * neighbouring ids used by the arrow buttons. The buttons drive MPlayerService through
 * startService intents. An MPlayerReceiver, registered on the first tap, keeps the play icon and
 * the progress dialog in step with the service's broadcasts. Back is swallowed, so the screen
 * closes only by swiping or on a FINISH_ACTIVITY message.
 */
package cn.dalvinia.lemonheart.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.base.BasicActivity;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.common.SildingFinishLayout;
import cn.dalvinia.lemonheart.common.dialog.ProgressBarDialog;
import cn.dalvinia.lemonheart.logic.http.wishes.GetWishesDetailLogic;
import cn.dalvinia.lemonheart.service.MPlayerService;
import cn.dalvinia.lemonheart.util.AppConfigs;
import cn.dalvinia.lemonheart.util.ImageLoaderUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LockScreenActivity extends BasicActivity {
    private TextView tv_title_in_lockscreen,
            tv_radio_reader_in_lockscreen;
    private ImageView iv_radio_bg_in_lockscreen,
            btn_to_left,
            btn_play_or_pause,
            btn_to_right;

    /**
     * tapUrl is the audio URL from the latest wishes detail response.
     */
    private String tapUrl, radioReader, radioTitle, radioPic;
    private int curRadioId;
    /**
     * isFirst lets the response requested on opening only fill the screen, while later responses,
     * triggered by the arrows, also start playback.
     */
    private boolean isWishes, isFirst = true;

    private MPlayerReceiver mpReceiver;
    private boolean hasReceiver, isPlaying, isPrepared;

    private GetWishesDetailLogic getWishesDetailLogic;
    /**
     * Neighbour ids from the last detail response; 0, which optInt returns for a missing key,
     * means there is no neighbour in that direction.
     */
    private int beforeId, afterId;

    private ProgressBarDialog progressDialog;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        // show above the keyguard
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        // Uses the view and logic fields directly, so initView and initLogic must already have set
        // them.
        isWishes = getIntent().getBooleanExtra("isWishes", false);
        curRadioId = getIntent().getIntExtra("radioId", 0);
        radioPic = getIntent().getStringExtra("radioPic");
        radioTitle = getIntent().getStringExtra("radioTitle");
        radioReader = getIntent().getStringExtra("radioReader");

        if (isWishes) {
            btn_to_left.setVisibility(View.VISIBLE);
            btn_to_right.setVisibility(View.VISIBLE);

            // When the radioId extra is absent it reads as 0, and the logic is then called with no
            // argument.
            if (curRadioId != 0)
                getWishesDetailLogic.execute(curRadioId);
            else if (curRadioId == 0) {
                getWishesDetailLogic.execute();
            }
        } else {
            // Outside wishes mode there are no neighbours, so the arrows are hidden and the screen
            // is filled from the extras alone.
            btn_to_left.setVisibility(View.GONE);
            btn_to_right.setVisibility(View.GONE);

            tv_title_in_lockscreen.setText(radioTitle);
            tv_radio_reader_in_lockscreen.setText(radioReader);
            ImageLoaderUtil.displayImage(radioPic, iv_radio_bg_in_lockscreen);
        }
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_lockscreen);
    }

    @Override
    protected void initView() {
        super.initView();
        tv_title_in_lockscreen = (TextView) findViewById(R.id.tv_title_in_lockscreen);
        tv_radio_reader_in_lockscreen = (TextView) findViewById(R.id.tv_radio_reader_in_lockscreen);
        iv_radio_bg_in_lockscreen = (ImageView) findViewById(R.id.iv_radio_bg_in_lockscreen);
        btn_to_left = (ImageView) findViewById(R.id.btn_to_left);
        btn_play_or_pause = (ImageView) findViewById(R.id.btn_play_or_pause);
        btn_to_right = (ImageView) findViewById(R.id.btn_to_right);

        SildingFinishLayout mSildingFrame = (SildingFinishLayout) findViewById(R.id.sildingFinishLayout);
        mSildingFrame.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {
            @Override
            public void onSildingFinish() {
                getActivity().finish();
            }
        });
        mSildingFrame.setTouchView(mSildingFrame);

        progressDialog = new ProgressBarDialog(getActivity());
    }

    @Override
    protected void initLogic() {
        super.initLogic();
        getWishesDetailLogic = (GetWishesDetailLogic) getLogicByInterfaceClass(GetWishesDetailLogic.class);
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
            case FusionCode.FINISH_ACTIVITY:
                finish();
                break;
            case FusionCode.GET_WISHES_DETAIL_SUCCESS:
                try {
                    JSONObject jobj = new JSONObject(msg.obj.toString());
                    // Handled only when the error field is absent or empty, since optString
                    // returns an empty string for a missing key.
                    if ("".equals(jobj.optString("error"))) {
                        beforeId = jobj.optInt("beforeId");
                        afterId = jobj.optInt("afterId");
                        JSONObject wishesObj = jobj.optJSONObject("essay");

                        ImageLoaderUtil.displayImage(wishesObj.optString("picture"), iv_radio_bg_in_lockscreen);
                        tv_title_in_lockscreen.setText(wishesObj.optString("name"));
                        tv_radio_reader_in_lockscreen.setText("柠檬心理");
                        tapUrl = wishesObj.optString("tapUrl");

                        // Skipped for the first response, which describes the track already
                        // playing; later responses come from arrow taps and start the new track.
                        if (!isFirst)
                            initMPlayerService();
                        isFirst = false;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    public void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.btn_to_left:
                // The left arrow moves to afterId and the right arrow to beforeId. Each registers
                // the receiver before requesting, so the new track's prepared and start broadcasts
                // are caught.
                if (afterId != 0) {
                    registerMPReceiver();
                    getWishesDetailLogic.execute(afterId);
                } else showToast("没有下一首");
                break;
            case R.id.btn_play_or_pause:
                // ACTION_START toggles play and pause in the service; the icon changes only when
                // the resulting broadcast arrives.
                registerMPReceiver();
                startService(new Intent(getActivity(), MPlayerService.class).setAction(
                        MPlayerService.ACTION_START));
                break;
            case R.id.btn_to_right:
                if (beforeId != 0) {
                    registerMPReceiver();
                    getWishesDetailLogic.execute(beforeId);
                } else showToast("没有上一首");
                break;
        }
    }

    private void initMPlayerService() {
        // Restarts the service on tapUrl with needBuy false, so no audition limit applies. The
        // dialog stays up until ACTION_PREPARED or ACTION_START is received.
        AppConfigs.getInstance().curTapId = 0;

        Intent intent = new Intent(getActivity(), MPlayerService.class);
        intent.setAction(MPlayerService.ACTION_INIT);
        intent.putExtra("url", tapUrl);
        intent.putExtra("currentTime", 0);
        intent.putExtra("needBuy", false);

        intent.putExtra("isWishes", true);
        intent.putExtra("MSG", MPlayerService.ACTION_INIT);
        startService(intent);

        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    /**
     * Back does nothing here, leaving swiping and FINISH_ACTIVITY as the ways to close the screen.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only if registerMPReceiver ran, since unregistering a receiver that was
        // never registered throws.
        if (hasReceiver) {
            unregisterReceiver(mpReceiver);
        }
    }

    /**
     * Registers once, lazily; it is called from every button tap, so no broadcasts are seen before
     * the first tap.
     */
    private void registerMPReceiver() {
        if (!hasReceiver) {
            mpReceiver = new MPlayerReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(MPlayerService.ACTION_START);
            filter.addAction(MPlayerService.ACTION_PAUSE);
            filter.addAction(MPlayerService.ACTION_STOP);
            filter.addAction(MPlayerService.ACTION_UPDATE_CURRENT);
            filter.addAction(MPlayerService.ACTION_UPDATE_DURATION);
            filter.addAction(MPlayerService.ACTION_PREPARED);
            registerReceiver(mpReceiver, filter);
        }
        hasReceiver = true;
    }

    /**
     * Runs on the main thread, so it can update views. ACTION_START shows the pause icon and
     * ACTION_PAUSE the play icon, and both ACTION_PREPARED and ACTION_START close the progress
     * dialog.
     */
    class MPlayerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (MPlayerService.ACTION_PREPARED.equals(action)) {
                isPrepared = true;
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            } else if (MPlayerService.ACTION_START.equals(action)) {
                isPlaying = true;
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

                btn_play_or_pause.setImageResource(R.drawable.radio_bt_zanting);
            } else if (MPlayerService.ACTION_PAUSE.equals(action)) {
                isPlaying = false;

                btn_play_or_pause.setImageResource(R.drawable.icon_play_blue);
            } else if (MPlayerService.ACTION_STOP.equals(action)) {
                isPlaying = false;
            } else if (MPlayerService.ACTION_NEXT.equals(action)) {
                Log.i("pwj", "--->>broadcast---ACTION_NEXT");
            }
        }
    }
}
