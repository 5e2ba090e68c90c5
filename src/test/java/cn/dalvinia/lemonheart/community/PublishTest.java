package cn.dalvinia.lemonheart.community;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import cn.dalvinia.lemonheart.AppHarness;
import cn.dalvinia.lemonheart.AppHarness.AppRun;
import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.common.dialog.MyDialogBt;
import cn.dalvinia.lemonheart.ui.emotionCommunity.ChooseTopicActivityNew;
import cn.dalvinia.lemonheart.ui.emotionCommunity.PublishSecretActivityNew;
import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** Publishing a post with a picture from the gallery and one from the camera, from the community's publish button. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {
    static final String ME = "13900000001";

    /** Answers the picture source the screen started, then the crop it starts next with a 300x300 picture. */
    private static void answerAndCrop(Activity screen, Intent answer) {
        ShadowActivity shadow = shadowOf(screen);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, answer);
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        shadow.receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
    }

    private static void pickSource(Activity screen, int addView, boolean camera) {
        screen.findViewById(addView).performClick();
        MyDialogBt dialog = (MyDialogBt) ShadowDialog.getLatestDialog();
        (camera ? dialog.btnCamera : dialog.btnPhoto).performClick();
    }

    @Test
    public void publishWithGalleryAndCameraPicturesShowsAtTop() throws Exception {
        StubServer server = AppHarness.server();
        Community.topic(server, 0, "最新");
        Community.topic(server, 1, "情感");
        Community.topic(server, 2, "职场");
        AppRun run = Community.login(ME);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE);
        ChooseTopicActivityNew community = Community.openCommunity(run);
        community.findViewById(R.id.btn_to_publish).performClick();
        PublishSecretActivityNew publish = run.until(PublishSecretActivityNew.class);

        // an empty post is refused before any request
        publish.findViewById(R.id.title_right_bn).performClick();
        assertEquals("请输入发布内容", ShadowToast.getTextOfLatestToast());

        pickSource(publish, R.id.iv_add_pic_1, false);
        answerAndCrop(publish, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Thread.sleep(1000); // the screen names the pictures it keeps by the second of the wall clock
        pickSource(publish, R.id.iv_add_pic_2, true);
        Uri output = shadowOf(publish).peekNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File shot = new File(output.getPath());
        shot.getParentFile().mkdirs();
        Files.write(shot.toPath(), new byte[] {1, 2, 3});
        answerAndCrop(publish, null);
        assertEquals(View.VISIBLE, publish.findViewById(R.id.iv_delete_pic_2).getVisibility());

        ((EditText) publish.findViewById(R.id.content_edittext)).setText("第一次一个人去看海");
        ((Spinner) publish.findViewById(R.id.spinner_type)).setSelection(1);
        run.settle(300);
        publish.findViewById(R.id.title_right_bn).performClick();
        AppHarness.idleUntil(() -> server.rows("secrets").size() == 1);
        JSONObject post = server.rows("secrets").get(0);
        assertEquals(2, post.getInt("topicId"));
        assertEquals("水星", post.getString("address"));
        List<String> kept = ReflectionHelpers.getField(publish, "fileNameList");
        JSONArray pics = post.getJSONArray("picList");
        assertEquals(2, pics.length());
        assertNotEquals(kept.get(0), kept.get(1));
        for (int i = 0; i < 2; i++) {
            try (InputStream served = new URL(pics.getString(i)).openStream()) {
                assertArrayEquals(Files.readAllBytes(new File(kept.get(i)).toPath()), served.readAllBytes());
            }
        }

        // the community reloads its topic and shows the new post first, with its two pictures
        AppHarness.idleUntil(publish::isFinishing);
        ListView list = ((ListView[]) ReflectionHelpers.getField(community, "secretsListView"))[0];
        AppHarness.idleUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals("第一次一个人去看海", AppHarness.rowText(list, 1, R.id.tv_secret_content));
        View row = list.getAdapter().getView(1, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_secret_img_1).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.iv_secret_img_2).getVisibility());
    }
}
