/*
 * Static client for the SDK's user feedback service: it lists feedback categories, submits
 * feedback, uploads images, reads unread counts, lists feedback threads, loads one thread's
 * detail, marks a thread helpful and posts replies. Each method builds a request carrying the app
 * id (and, for POSTs, the player's open id and login token), enqueues it, and reports back
 * asynchronously through ResultCallback's onSuccess or onFailure. Six of the POST methods first
 * call checkReady and return at once if it has already reported a failure. The same six accept a
 * response only when its top-level "message" is "success", failing with -202 otherwise, before
 * they read "data".
 */
package com.ss.union.game.sdk.feedback.api;

import com.ss.union.game.sdk.common.http.NetClient2;
import com.ss.union.game.sdk.common.http.client.api.core.NetCallback2;
import com.ss.union.game.sdk.common.http.client.api.core.NetPostRequest;
import com.ss.union.game.sdk.common.http.client.api.core.NetRequest;
import com.ss.union.game.sdk.common.http.client.api.core.NetTask;
import com.ss.union.game.sdk.common.http.client.api.model.NetResponse2;
import com.ss.union.game.sdk.common.utils.NetworkUtils;
import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.base.account.AccountHelper;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.feedback.module.LGFeedbackStatus;
import com.ss.union.game.sdk.feedback.module.FeedbackDetail;
import com.ss.union.game.sdk.feedback.module.FeedbackTypeList;
import com.ss.union.game.sdk.feedback.module.FeedbackThread;
import com.ss.union.game.sdk.feedback.module.UploadedImage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no state; the app id and account credentials are read when each request is built, not kept
 * here.
 */
public class FeedbackApi {

    /**
     * 获取反馈问题列表
     */
    public static void getFeedbackTypes(final ResultCallback<FeedbackTypeList> callback) {
        // A GET request, so the app id travels as a query parameter rather than a form field; no
        // checkReady runs before it is sent.
        NetRequest request = NetClient2.get(ApiUrl.FEEDBACK_TYPES)
                .addQueryParam("app_id", AppIdManager.lgAppID());

        // The overrides receive untyped task and response objects; each casts the task back to the
        // request type built above and forwards to the typed handleError/handleSuccess helpers,
        // which do the real work.
        request.enqueue(new NetCallback2() {
            @Override
            public void onNetError(NetTask netTask, NetResponse2 netResponse2) {
                handleError((NetRequest) netTask, netResponse2);
            }

            @Override
            public void onNetSuccess(NetTask netTask, NetResponse2 netResponse2) {
                handleSuccess((NetRequest) netTask, netResponse2);
            }

            // Passes the network layer's code and message straight to the caller; with a null
            // callback, nobody is told.
            public void handleError(NetRequest request, NetResponse2<JSONObject, NetRequest> response) {
                super.onNetError(request, response);
                if (callback != null) {
                    callback.onFailure(response.getCode(), response.getMessage());
                }
            }

            public void handleSuccess(NetRequest request, NetResponse2<JSONObject, NetRequest> response) {
                super.onNetSuccess(request, response);
                if (callback != null) {
                    JSONObject body = response.body;

                    // A response without a "data" array is reported as a failure rather than as an
                    // empty list, so an absent payload is distinguishable from zero categories.
                    JSONArray data = body.optJSONArray("data");
                    if (data != null) {
                        FeedbackTypeList typeList = new FeedbackTypeList();
                        typeList.parse(data);

                        callback.onSuccess(typeList);
                    } else {
                        // The code and message are fixed literals, independent of what the server
                        // sent.
                        callback.onFailure(10007, "网络请求失败，请重试(100017)");
                    }
                }
            }
        });
    }

    /**
     * Unlike the later POST methods, it runs no checkReady and makes no "message" check. typeName
     * and content are sent as given, a null contact or images string is replaced by an empty
     * string, and images here is one pre-joined string rather than an array.
     */
    public static void submitFeedback(String typeName, String content, String contact,
                                      String images, final ResultCallback callback) {

        NetPostRequest request = NetClient2.post(ApiUrl.SUBMIT_FEEDBACK)
                .addParam("app_id", AppIdManager.lgAppID())
                .addParam("open_id", AccountHelper.getOpenId())
                .addParam("login_token", AccountHelper.getLoginToken())
                .addParam("feedback_type_name", typeName)
                .addParam("content", content)
                .addParam("mobile_phone", (contact == null) ? "" : contact)
                .addParam("images", (images == null) ? "" : images);

        request.enqueue(new NetCallback2() {
            @Override
            public void onNetError(NetTask netTask, NetResponse2 netResponse2) {
                handleError((NetPostRequest) netTask, netResponse2);
            }

            @Override
            public void onNetSuccess(NetTask netTask, NetResponse2 netResponse2) {
                handleSuccess((NetPostRequest) netTask, netResponse2);
            }

            public void handleError(NetPostRequest request, NetResponse2<JSONObject, NetPostRequest> response) {
                if (callback != null) {
                    callback.onFailure(response.getCode(), response.getMessage());
                }
            }

            public void handleSuccess(NetPostRequest request, NetResponse2<JSONObject, NetPostRequest> response) {
                super.onNetSuccess(request, response);

                if (callback != null) {
                    // Success carries null; the body is not inspected, as only a "success" message
                    // reaches here (the http layer hands any other to onNetError).
                    callback.onSuccess(null);
                }
            }
        });
    }

    /**
     * Reads how many feedback threads and replies the player has not yet seen.
     */
    public static void getFeedbackStatus(final ResultCallback<LGFeedbackStatus> callback) {
        // checkReady returns true only after it has already called onFailure, so returning is all
        // that is left to do; the callback must not be null here, as the readiness checks call it
        // directly.
        if (checkReady(callback)) return;

        NetPostRequest request = NetClient2.post(ApiUrl.FEEDBACK_STATUS)
                .addParam("app_id", AppIdManager.lgAppID())
                .addParam("open_id", AccountHelper.getOpenId())
                .addParam("login_token", AccountHelper.getLoginToken());

        request.enqueue(new NetCallback2() {
            @Override
            public void onNetError(NetTask netTask, NetResponse2 netResponse2) {
                handleError((NetPostRequest) netTask, netResponse2);
            }

            @Override
            public void onNetSuccess(NetTask netTask, NetResponse2 netResponse2) {
                handleSuccess((NetPostRequest) netTask, netResponse2);
            }

            public void handleError(NetPostRequest request, NetResponse2<JSONObject, NetPostRequest> response) {
                super.onNetError(request, response);
                if (callback != null) {
                    callback.onFailure(response.getCode(), response.getMessage());
                }
            }

            public void handleSuccess(NetPostRequest request, NetResponse2<JSONObject, NetPostRequest> response) {
                super.onNetSuccess(request, response);
                // Any reply whose "message" is not exactly "success", including one without that
                // field, becomes failure -202 before data is touched.
                if (!"success".equals(response.body.optString("message"))) {
                    if (callback != null) {
                        callback.onFailure(-202, "系统错误，请稍后再试");
                    }
                    return;
                }
                try {
                    JSONObject jsonObject = response.body.optJSONObject("data");
                    // optInt yields 0 for an absent count; if "data" itself is absent, jsonObject
                    // is null and the resulting exception is caught below and reported as -1 with
                    // its message.
                    int unreadThreadCount = jsonObject.optInt("unread_thread_count");
                    int unreadReplyCount = jsonObject.optInt("unread_reply_count");

                    LGFeedbackStatus feedbackStatus = new LGFeedbackStatus(unreadThreadCount, unreadReplyCount);
                    if (callback != null) {
                        callback.onSuccess(feedbackStatus);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onFailure(-1, e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Sends the files as a multipart upload under the single field name "images" and returns what
     * the server reports for each stored image.
     */
    public static void uploadImages(List<File> files, final ResultCallback<List<UploadedImage>> callback) {
        if (checkReady(callback)) {
            return;
        }

        NetPostRequest request = NetClient2.post(ApiUrl.UPLOAD_IMAGES)
                .addParam("app_id", AppIdManager.lgAppID())
                .addParam("open_id", AccountHelper.getOpenId())
                .addParam("login_token", AccountHelper.getLoginToken());

        request.addFiles("images", files);

        request.enqueue(new NetCallback2() {
            @Override
            public void onNetError(NetTask netTask, NetResponse2 netResponse2) {
                handleError((NetPostRequest) netTask, netResponse2);
            }

            @Override
            public void onNetSuccess(NetTask netTask, NetResponse2 netResponse2) {
                handleSuccess((NetPostRequest) netTask, netResponse2);
            }

            public void handleError(NetPostRequest request, NetResponse2<JSONObject, NetPostRequest> response) {
                if (callback != null) {
                    callback.onFailure(response.getCode(), response.getMessage());
                }
            }

            public void handleSuccess(NetPostRequest request, NetResponse2<JSONObject, NetPostRequest> response) {
                if (!"success".equals(response.body.optString("message"))) {
                    if (callback != null) {
                        callback.onFailure(-202, "系统错误，请稍后再试");
                    }
                    return;
                }
                // The list is delivered even if parsing stops early, because the exception is only
                // logged: entries parsed before it are kept, and a missing "data" array ends in an
                // empty list.
                List<UploadedImage> imageList = new ArrayList<>();
                try {
                    JSONArray jsonArray = response.body.optJSONArray("data");
                    // Each element is read with optJSONObject, so a non-object entry reaches
                    // UploadedImage.parse as null.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        UploadedImage uploadedImage = new UploadedImage();
                        uploadedImage.parse(jsonObject);

                        imageList.add(uploadedImage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                callback.onSuccess(imageList);
            }
        });
    }

    /**
     * Lists the player's feedback threads from data.threads; turning them into FeedbackThread
     * objects is left to FeedbackThread.parseList.
     */
    public static void getThreads(final ResultCallback<List<FeedbackThread>> callback) {
        if (checkReady(callback)) return;

        NetPostRequest request = NetClient2.post(ApiUrl.THREADS)
                .addParam("app_id", AppIdManager.lgAppID())
                .addParam("open_id", AccountHelper.getOpenId())
                .addParam("login_token", AccountHelper.getLoginToken());

        request.enqueue(new NetCallback2() {
            @Override
            public void onNetError(NetTask netTask, NetResponse2 netResponse2) {
                handleError((NetPostRequest) netTask, netResponse2);
            }

            @Override
            public void onNetSuccess(NetTask netTask, NetResponse2 netResponse2) {
                handleSuccess((NetPostRequest) netTask, netResponse2);
            }

            public void handleError(NetPostRequest request, NetResponse2<JSONObject, NetPostRequest> response) {
                if (callback != null) {
                    callback.onFailure(response.getCode(), response.getMessage());
                }
            }

            public void handleSuccess(NetPostRequest request, NetResponse2<JSONObject, NetPostRequest> response) {
                if (!"success".equals(response.body.optString("message"))) {
                    if (callback != null) {
                        callback.onFailure(-202, "系统错误，请稍后再试");
                    }
                    return;
                }
                try {
                    // A missing "data" object makes the next line throw; that exception, or any
                    // from parseList, is reported as -1 with its message rather than as an empty
                    // list.
                    JSONObject jsonObject = response.body.optJSONObject("data");
                    JSONArray items = jsonObject.optJSONArray("threads");

                    List<FeedbackThread> threadList = FeedbackThread.parseList(items);
                    if (callback != null) {
                        callback.onSuccess(threadList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onFailure(-1, e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Loads one thread's detail; the id is sent as its decimal string, so 42 becomes "42".
     */
    public static void getThreadDetail(long threadID, final ResultCallback<FeedbackDetail> callback) {
        if (checkReady(callback)) return;

        NetPostRequest request = NetClient2.post(ApiUrl.THREAD_DETAIL)
                .addParam("app_id", AppIdManager.lgAppID())
                .addParam("open_id", AccountHelper.getOpenId())
                .addParam("login_token", AccountHelper.getLoginToken())
                .addParam("thread_id", String.valueOf(threadID));

        request.enqueue(new NetCallback2() {
            @Override
            public void onNetError(NetTask netTask, NetResponse2 netResponse2) {
                handleError((NetPostRequest) netTask, netResponse2);
            }

            @Override
            public void onNetSuccess(NetTask netTask, NetResponse2 netResponse2) {
                handleSuccess((NetPostRequest) netTask, netResponse2);
            }

            public void handleError(NetPostRequest request, NetResponse2<JSONObject, NetPostRequest> response) {
                if (callback != null) {
                    callback.onFailure(response.getCode(), response.getMessage());
                }
            }

            public void handleSuccess(NetPostRequest request, NetResponse2<JSONObject, NetPostRequest> response) {
                if (!"success".equals(response.body.optString("message"))) {
                    if (callback != null) {
                        callback.onFailure(-202, "系统错误，请稍后再试");
                    }
                    return;
                }
                FeedbackDetail detail = new FeedbackDetail();
                // The "data" value is handed over as text (optString renders a JSON object as its
                // string form), so FeedbackDetail.parse receives a string rather than a
                // JSONObject.
                detail.parse(response.body.optString("data"));

                callback.onSuccess(detail);
            }
        });
    }

    /**
     * Records whether a thread's answer helped. The flag is sent as the text "true" or "false",
     * and success is reported simply as true, since nothing else in the body is read.
     */
    public static void markThreadHelpful(long threadID, boolean isHelpful, final ResultCallback<Boolean> callback) {
        if (checkReady(callback)) return;

        NetPostRequest request = NetClient2.post(ApiUrl.MARK_HELPFUL)
                .addParam("app_id", AppIdManager.lgAppID())
                .addParam("open_id", AccountHelper.getOpenId())
                .addParam("login_token", AccountHelper.getLoginToken())
                .addParam("thread_id", String.valueOf(threadID))
                .addParam("is_helpful", String.valueOf(isHelpful));

        request.enqueue(new NetCallback2() {
            @Override
            public void onNetError(NetTask netTask, NetResponse2 netResponse2) {
                handleError((NetPostRequest) netTask, netResponse2);
            }

            @Override
            public void onNetSuccess(NetTask netTask, NetResponse2 netResponse2) {
                handleSuccess((NetPostRequest) netTask, netResponse2);
            }

            public void handleError(NetPostRequest request, NetResponse2<JSONObject, NetPostRequest> response) {
                if (callback != null) {
                    callback.onFailure(response.getCode(), response.getMessage());
                }
            }

            public void handleSuccess(NetPostRequest request, NetResponse2<JSONObject, NetPostRequest> response) {
                if (!"success".equals(response.body.optString("message"))) {
                    if (callback != null) {
                        callback.onFailure(-202, "系统错误，请稍后再试");
                    }
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(true);
                }
            }
        });
    }

    /**
     * Posts a reply; images are optional and, when given, go out as one comma-joined string rather
     * than as files.
     */
    public static void replyToThread(long threadID, String content, String[] images, final ResultCallback<Boolean> callback) {
        if (checkReady(callback)) return;

        NetPostRequest request = NetClient2.post(ApiUrl.REPLY_THREAD)
                .addParam("app_id", AppIdManager.lgAppID())
                .addParam("open_id", AccountHelper.getOpenId())
                .addParam("login_token", AccountHelper.getLoginToken())
                .addParam("thread_id", String.valueOf(threadID))
                .addParam("content", content);

        // A null array leaves the "images" field out entirely, while an empty array still sends it
        // with an empty value.
        if (images != null) {
            request.addParam("images", joinImages(images));
        }

        request.enqueue(new NetCallback2() {
            @Override
            public void onNetError(NetTask netTask, NetResponse2 netResponse2) {
                handleError((NetPostRequest) netTask, netResponse2);
            }

            @Override
            public void onNetSuccess(NetTask netTask, NetResponse2 netResponse2) {
                handleSuccess((NetPostRequest) netTask, netResponse2);
            }

            public void handleError(NetPostRequest request, NetResponse2<JSONObject, NetPostRequest> response) {
                if (callback != null) {
                    callback.onFailure(response.getCode(), response.getMessage());
                }
            }

            public void handleSuccess(NetPostRequest request, NetResponse2<JSONObject, NetPostRequest> response) {
                if (!"success".equals(response.body.optString("message"))) {
                    if (callback != null) {
                        callback.onFailure(-202, "系统错误，请稍后再试");
                    }
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(true);
                }
            }
        });
    }

    /**
     * Puts a comma only between entries, never trailing: {"a","b","c"} gives "a,b,c", a single
     * entry gives itself, and an empty array gives an empty string. The array itself must not be
     * null.
     */
    private static String joinImages(String[] images) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < images.length; i++) {
            sb.append(images[i]);
            if (i < images.length - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * Returns true when the caller must stop because a failure has already been reported. The ||
     * short-circuits, so the network check runs first and the SDK check runs only when the network
     * is up, which means at most one onFailure is sent.
     */
    protected static <T> boolean checkReady(ResultCallback<T> callback) {
        return checkNetwork(callback) || checkSdkInit(callback);
    }

    /**
     * Reports code -205 with a fixed prompt when NetworkUtils finds no connection.
     */
    protected static <T> boolean checkNetwork(ResultCallback<T> callback) {
        if (!NetworkUtils.isNetworkAvailable()) {
            callback.onFailure(-205, "请检查网络连接");
            return true;
        }
        return false;
    }

    /**
     * Reports code -204 when the SDK core has not finished initialising successfully.
     */
    protected static <T> boolean checkSdkInit(ResultCallback<T> callback) {
        if (!LGSDKCore.isSdkInitSuccess()) {
            callback.onFailure(-204, "SDK还未初始化完成");
            return true;
        }
        return false;
    }

}
