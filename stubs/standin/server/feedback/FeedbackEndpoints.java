// Platform server stand-in, feedback part: question types, feedback threads per account with their
// images, support and player replies, unread counts and the helpful mark. Calls of a player carry
// open_id and login_token, checked against the account part. State in memory.
package standin.server.feedback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.server.Call;
import standin.server.Endpoint;
import standin.server.PlatformServer;
import standin.server.Reply;
import standin.server.ServerPart;
import standin.server.account.AccountEndpoints;

public class FeedbackEndpoints implements ServerPart {
    private static final String BASE = "/game_sdk/light_game/feedback/";
    public static final String RECEIVED = "已收到您的反馈，我们会尽快处理";

    public final List<String> types = new ArrayList<>(Arrays.asList("账号问题", "充值问题", "游戏异常", "活动问题", "其他"));

    /** One feedback of a player and the conversation on it. */
    public static final class Thread {
        public final long id;
        public final String type;
        public final String content;
        public final String phone;
        public final List<String> images;
        public final List<JSONObject> replies = new ArrayList<>();
        public final long createdAt = System.currentTimeMillis() / 1000;
        public Boolean helpful;

        Thread(long id, String type, String content, String phone, List<String> images) {
            this.id = id;
            this.type = type;
            this.content = content;
            this.phone = phone;
            this.images = images;
        }

        int unread() {
            int count = 0;
            for (JSONObject reply : replies) {
                count += reply.optBoolean("unread") ? 1 : 0;
            }
            return count;
        }
    }

    /** Threads by open id, oldest first. */
    public final Map<String, List<Thread>> threads = new HashMap<>();
    private PlatformServer server;
    private long lastThread;
    private long lastImage;

    private interface PlayerCall {
        Reply handle(Call call, List<Thread> own) throws Exception;
    }

    @Override
    public void register(PlatformServer server) {
        this.server = server;
        server.route(BASE + "types", call -> array(new JSONArray(types)));
        server.route(BASE + "submit", player(this::submit));
        server.route(BASE + "status", player(this::status));
        server.route(BASE + "upload_images", player(this::upload));
        server.route(BASE + "threads", player(this::list));
        server.route(BASE + "thread_detail", player(this::detail));
        server.route(BASE + "mark_helpful", player(this::markHelpful));
        server.route(BASE + "reply", player(this::reply));
    }

    /** The call, for the player whose login token it carries. */
    private Endpoint player(final PlayerCall endpoint) {
        return call -> {
            String openId = call.param("open_id");
            if (server.part(AccountEndpoints.class).user(openId, call.param("login_token")) == null) {
                return Reply.error(10001, "登录已失效");
            }
            synchronized (this) {
                return endpoint.handle(call, threads.computeIfAbsent(openId, k -> new ArrayList<>()));
            }
        };
    }

    private Reply submit(Call call, List<Thread> own) throws JSONException {
        String type = call.param("feedback_type_name");
        String content = call.param("content");
        if (type == null || type.isEmpty() || content == null || content.isEmpty()) {
            return Reply.error(4, "参数错误");
        }
        String images = call.param("images");
        Thread thread = new Thread(++lastThread, type, content, call.param("mobile_phone"),
                images == null || images.isEmpty() ? new ArrayList<>() : Arrays.asList(images.split(",")));
        thread.replies.add(reply("support", RECEIVED).put("unread", true));
        own.add(thread);
        return Reply.ok(new JSONObject().put("thread_id", thread.id));
    }

    private Reply status(Call call, List<Thread> own) throws JSONException {
        int threadCount = 0;
        int replyCount = 0;
        for (Thread thread : own) {
            threadCount += thread.unread() > 0 ? 1 : 0;
            replyCount += thread.unread();
        }
        return Reply.ok(new JSONObject().put("unread_thread_count", threadCount).put("unread_reply_count", replyCount));
    }

    private Reply upload(Call call, List<Thread> own) throws JSONException {
        if (call.files("images").isEmpty()) {
            return Reply.error(4, "没有图片");
        }
        JSONArray urls = new JSONArray();
        for (int i = 0; i < call.files("images").size(); i++) {
            urls.put(new JSONObject().put("url", "https://game-platform.example" + BASE + "image/" + ++lastImage + ".jpg"));
        }
        return array(urls);
    }

    /** A success whose data is an array. */
    private static Reply array(JSONArray data) throws JSONException {
        return Reply.json(new JSONObject().put("message", "success")
                .put("server_timestamp", System.currentTimeMillis() / 1000).put("data", data));
    }

    private Reply list(Call call, List<Thread> own) throws JSONException {
        JSONArray items = new JSONArray();
        for (int i = own.size() - 1; i >= 0; i--) {
            Thread thread = own.get(i);
            items.put(new JSONObject().put("thread_id", thread.id).put("feedback_type_name", thread.type)
                    .put("content", thread.content).put("created_at", thread.createdAt)
                    .put("reply_count", thread.replies.size()).put("unread_reply_count", thread.unread()));
        }
        return Reply.ok(new JSONObject().put("threads", items));
    }

    private Reply detail(Call call, List<Thread> own) throws JSONException {
        Thread thread = find(call, own);
        if (thread == null) {
            return Reply.error(4, "反馈不存在");
        }
        JSONArray replies = new JSONArray();
        for (JSONObject reply : thread.replies) {
            reply.remove("unread");
            replies.put(reply);
        }
        return Reply.ok(new JSONObject().put("thread_id", thread.id).put("feedback_type_name", thread.type)
                .put("content", thread.content).put("images", new JSONArray(thread.images)).put("replies", replies)
                .put("is_helpful", thread.helpful == null ? JSONObject.NULL : thread.helpful));
    }

    private Reply markHelpful(Call call, List<Thread> own) {
        Thread thread = find(call, own);
        if (thread == null) {
            return Reply.error(4, "反馈不存在");
        }
        thread.helpful = Boolean.valueOf(call.param("is_helpful"));
        return Reply.ok();
    }

    private Reply reply(Call call, List<Thread> own) throws JSONException {
        Thread thread = find(call, own);
        String content = call.param("content");
        if (thread == null || content == null || content.isEmpty()) {
            return Reply.error(4, thread == null ? "反馈不存在" : "回复不能为空");
        }
        thread.replies.add(reply("user", content));
        return Reply.ok();
    }

    private static Thread find(Call call, List<Thread> own) {
        for (Thread thread : own) {
            if (String.valueOf(thread.id).equals(call.param("thread_id"))) {
                return thread;
            }
        }
        return null;
    }

    private static JSONObject reply(String from, String content) throws JSONException {
        return new JSONObject().put("from", from).put("content", content).put("created_at", System.currentTimeMillis() / 1000);
    }
}
