package cn.dalvinia.lemonheart.chat;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.yzxIM.IMManager;
import com.yzxIM.data.db.ConversationInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.dalvinia.lemonheart.AppHarness;
import cn.dalvinia.lemonheart.AppHarness.AppRun;
import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.ui.IM.ChatActivityNew;
import cn.dalvinia.lemonheart.ui.IM.ConversationListActivity;
import cn.dalvinia.lemonheart.ui.emotionCommunity.UserHomePageActivity;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

/** Private chat through the IM stand-in: from a user's page and from the conversation list. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    static final String ME = "13900000141", OTHER = "13900000142", THIRD = "13900000143";
    private StubServer server;
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.server();
        server.addUser(OTHER, "pw142").put("nickName", "晚风");
        server.add("emojis", new JSONObject("{emojiId: 2, url: 'http://api.example:8008/emoji/2.png'}"));
        server.add("emojis", new JSONObject("{emojiId: 1, url: 'http://api.example:8008/emoji/1.png'}"));
        run = AppHarness.loggedIn(ME, "pw141");
        // the stand-in's records outlive a test: each user starts without conversations
        for (String user : new String[] {OTHER, THIRD, ME}) {
            IMManager.signIn(user);
            IMManager.getInstance(run.current()).clearAllConversations();
        }
    }

    private ChatActivityNew openFromUserPage() {
        run.current().startActivity(new Intent(run.current(), UserHomePageActivity.class).putExtra("userId", OTHER));
        UserHomePageActivity page = run.until(UserHomePageActivity.class);
        AppHarness.idleUntil(() -> "晚风".equals(((TextView) page.findViewById(R.id.user_name)).getText().toString()));
        page.findViewById(R.id.btn_send_msg).performClick();
        ChatActivityNew chat = run.until(ChatActivityNew.class);
        run.settle(300);
        return chat;
    }

    private static void send(ChatActivityNew chat, CharSequence text) {
        ((EditText) chat.findViewById(R.id.edit)).append(text);
        chat.findViewById(R.id.send).performClick();
    }

    /** The text of message i of the chat, on its sender's side (right for the user's own). */
    private static CharSequence message(ChatActivityNew chat, int i, boolean mine) {
        ListView list = chat.findViewById(R.id.listview);
        View row = list.getAdapter().getView(i, null, list);
        return ((TextView) row.findViewById(mine ? R.id.right_content : R.id.left_content)).getText();
    }

    private static int count(ChatActivityNew chat) {
        return ((ListView) chat.findViewById(R.id.listview)).getAdapter().getCount();
    }

    private static ConversationInfo conversation(String with) {
        for (ConversationInfo c : IMManager.getInstance(null).getConversationList())
            if (c.getTargetId().equals(with)) return c;
        throw new AssertionError("no conversation with " + with);
    }

    @Test
    public void textAndEmojiFromTheUserPageReachTheOtherUserAndAReplyShows() throws Exception {
        ChatActivityNew chat = openFromUserPage();
        assertEquals("晚风", ((TextView) chat.findViewById(R.id.back_text)).getText().toString());
        send(chat, "你好");
        AppHarness.idleUntil(() -> count(chat) == 1);
        assertEquals("你好", message(chat, 0, true).toString());

        // the first chat after the start has the server's emojis (loaded with the start data)
        chat.findViewById(R.id.emoji).performClick();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.emoji_lay).getVisibility());
        run.settle(200);
        GridView grid = (GridView) ((ViewGroup) chat.findViewById(R.id.viewpager)).getChildAt(0);
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, 1, 0);
        assertEquals("[2]", ((EditText) chat.findViewById(R.id.edit)).getText().toString());
        chat.findViewById(R.id.send).performClick();
        AppHarness.idleUntil(() -> count(chat) == 2);
        CharSequence emoji = message(chat, 1, true);
        assertEquals("[2]", emoji.toString());
        assertEquals(1, ((Spanned) emoji).getSpans(0, emoji.length(), ImageSpan.class).length);

        // the conversation is there the next time the chat opens
        chat.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ChatActivityNew again = openFromUserPage();
        assertEquals(2, count(again));

        IMManager.deliver(OTHER, "晚风", "在的");
        AppHarness.idleUntil(() -> count(again) == 3);
        assertEquals("在的", message(again, 2, false).toString());

        // the other user's side of the conversation holds both messages, unread
        IMManager.signIn(OTHER);
        ConversationInfo theirs = conversation(ME);
        assertEquals(server.user(ME).get("nickName"), theirs.getConversationTitle());
        assertEquals(2, theirs.getMsgUnRead());
        List<?> all = theirs.getAllMessage();
        assertEquals(3, all.size());
    }

    @Test
    public void conversationListShowsLastMessagesAndUnreadCountsAndReadingClearsTheCount() {
        IMManager.deliver(OTHER, "晚风", "第一条");
        IMManager.deliver(OTHER, "晚风", "第二条");
        run.settle(200);
        IMManager.deliver(THIRD, "山间月", "你好呀");
        run.current().startActivity(new Intent(run.current(), ConversationListActivity.class));
        ConversationListActivity screen = run.until(ConversationListActivity.class);
        ListView list = screen.findViewById(R.id.lv_conversations);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("山间月", AppHarness.rowText(list, 0, R.id.user_name));
        assertEquals("你好呀", AppHarness.rowText(list, 0, R.id.content));
        assertEquals("1", AppHarness.rowText(list, 0, R.id.new_msg_num));
        assertEquals("晚风", AppHarness.rowText(list, 1, R.id.user_name));
        assertEquals("第二条", AppHarness.rowText(list, 1, R.id.content));
        assertEquals("2", AppHarness.rowText(list, 1, R.id.new_msg_num));

        list.getAdapter().getView(1, null, list).performClick();
        ChatActivityNew chat = run.until(ChatActivityNew.class);
        run.settle(300);
        assertEquals(2, count(chat));
        assertEquals("第一条", message(chat, 0, false).toString());
        chat.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        run.until(ConversationListActivity.class);
        assertEquals(View.INVISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.new_msg_num).getVisibility());
    }

    /** After switching to voice mode and back to text, the send button shows again and sends the text. */
    @Test
    public void backInTextModeTheSendButtonShowsAndSends() {
        ChatActivityNew chat = openFromUserPage();
        chat.findViewById(R.id.mode_icon).performClick();
        assertEquals(View.GONE, chat.findViewById(R.id.text_lay).getVisibility());
        chat.findViewById(R.id.mode_icon).performClick();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.text_lay).getVisibility());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.send).getVisibility());
        send(chat, "又回来了");
        AppHarness.idleUntil(() -> count(chat) == 1);
        assertEquals("又回来了", message(chat, 0, true).toString());
        IMManager.signIn(OTHER);
        assertEquals("又回来了", conversation(ME).getAllMessage().get(0).getContent());
    }

    @Test
    public void blankTextIsNotSentAndAnotherSendersMessageStaysInItsOwnConversation() {
        ChatActivityNew chat = openFromUserPage();
        send(chat, "   ");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        IMManager.deliver(THIRD, "山间月", "打扰了");
        run.settle(200);
        assertEquals(0, count(chat));
        assertEquals(1, IMManager.getInstance(chat).getConversationList().size());
        assertEquals("打扰了", conversation(THIRD).getAllMessage().get(0).getContent());
    }
}
