/*
 * Uploads locally stored analytics events to a log endpoint in batches. handle checks the network
 * and the event header setup, then queries the store with a limit of 1000 and the current time
 * watermark. It advances that watermark, splits the batch into slices of 200 and posts each slice
 * as JSON along with the shared header. Each post runs asynchronously through a wrapped callback
 * that forwards results via TeaSafeThread. The result decides whether the slice is sent again or
 * deleted from the store with a success flag. lastEventTime is the only state kept between calls.
 */
package com.ss.union.game.sdk.core.base.event;

import com.ss.union.game.sdk.common.http.NetClient2;
import com.ss.union.game.sdk.common.http.client.api.model.NetResponse2;
import com.ss.union.game.sdk.common.http.client.api.core.NetCallback2;
import com.ss.union.game.sdk.common.http.client.api.core.NetPostRequest;
import com.ss.union.game.sdk.common.http.client.api.core.NetTask;
import com.ss.union.game.sdk.common.utils.NetworkUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class EventUploader implements INetUploadStrategy {
    /**
     * Highest getTime() value seen in any batch queried by this instance; it starts at 0, only
     * grows, and is passed to the next store query.
     */
    private volatile long lastEventTime = 0L;

    @Override
    public int handle() {
        if (!NetworkUtils.isNetworkAvailable()) {
            return -200;
        }
        
        // init() is only attempted when the headers are not already initialised, thanks to the
        // short-circuit.
        if (!EventJSONHeaders.getInstance().isInitSuccess() && !EventJSONHeaders.getInstance().init()) {
            EventLogger.log("eventJSONHeaders初始化失败：", null);
            return -199;
        }

        EventBatch batch = EventStore.getInstance().queryBatch(1000, lastEventTime);
        if (batch.size() <= 0) {
            EventLogger.log("历史事件为0，不上传，直接返回");
            return -201;
        }
        // The watermark moves before any upload result is known, so it advances even if every
        // slice later fails.
        updateLastEventTime(batch);

        EventLogger.log("发送事件数： " + batch.size());
        List<List<EventRecord>> uploadBatches = partitionEvents(batch);
        for (List<EventRecord> slice : uploadBatches) {
            JSONArray events = this.toJsonArray(slice);
            uploadBatch(events, slice);
        }
        return 0;
    }
    /**
     * Keeps the maximum non-null event time; e.g. times 5, 9, 7 with lastEventTime 6 leave it at
     * 9, and a null batch leaves it unchanged.
     */
    private void updateLastEventTime(EventBatch batch){
        if(batch == null){
            return;
        }
        List<EventRecord> events = batch.getEvents();
        for (int i = 0; i < events.size(); i++) {
            if(events.get(i) != null && events.get(i).getTime() > lastEventTime ){
                lastEventTime = events.get(i).getTime();
            }
        }
    }
    public JSONArray toJsonArray(List<EventRecord> events) {
        JSONArray jsonArr = new JSONArray();

        for (EventRecord event : events) {
            jsonArr.put(event.toJson());
        }

        return jsonArr;
    }


    /**
     * Cuts the batch into consecutive slices of at most 200, e.g. 450 events become [0,200),
     * [200,400) and [400,450); subList returns views backed by the batch list, so that list must
     * not be structurally changed while the slices are in use.
     */
    private List<List<EventRecord>> partitionEvents(EventBatch batch) {
        List<EventRecord> events = batch.getEvents();
        int batchSize = 200; // 分批上传的大小
        int startInclusive = 0, endExclusive;
        List<List<EventRecord>> uploadBatches = new ArrayList<>();
        while (startInclusive < events.size()) {
            endExclusive = startInclusive + batchSize;
            uploadBatches.add(events.subList(startInclusive, Math.min(endExclusive, events.size())));
            startInclusive = endExclusive;
        }
        return uploadBatches;
    }


    /**
     * Uses each event's getTime() as its id, the same way toEventIds does for a single slice.
     */
    private long[] getEventIds(EventBatch batch) {
        List<EventRecord> events = batch.getEvents();
        long[] eventIds = new long[events.size()];
        for (int i = 0; i < events.size(); i++) {
            eventIds[i] = events.get(i).getTime();
        }
        return eventIds;
    }
    /**
     * A null slice yields an empty array; ids are event times, so the store deletes by time value.
     */
    private long[] toEventIds(List<EventRecord> batch){
        if(batch == null){
            return new long[0];
        }
        long[] eventIds = new long[batch.size()];
        for (int i = 0; i < batch.size(); i++) {
            eventIds[i] = batch.get(i).getTime();
        }
        return eventIds;
    }
    /**
     * Builds {"magic_tag":"ss_app_log","header":...,"event":[...]} and starts the send with retry
     * count 0; empty slices are skipped, and an exception here is only logged, so that slice is
     * neither resent nor deleted.
     */
    private void uploadBatch(JSONArray events, List<EventRecord> batch) {
        if(events == null || events.length() == 0){
            return;
        }
        try {
            JSONObject wholeMap = new JSONObject();
            wholeMap.put("magic_tag", "ss_app_log");
            wholeMap.put("header", EventJSONHeaders.getInstance().getJSONObject());
            wholeMap.put("event", events);
            String jsonStr = wholeMap.toString();
            sendLog(APP_EVENT_LOG_URL, jsonStr, 0, batch);
        } catch (Exception e) {
            EventLogger.log("执行日志请求异常：", e);
        }
    }

    /**
     * Passes the slice's time ids and the success flag to the store, then records each event name
     * with PageStater, marked by whether any row was affected.
     */
    private void deleteUploadedEvents(List<EventRecord> events, boolean isUploadSuccess) {
        EventLogger.log("准备删除事件,上传成功=" + isUploadSuccess);
        long[] eventIds = toEventIds(events);
        int affectRows = EventStore.getInstance().deleteEvents(eventIds, isUploadSuccess);
        if (affectRows > 0) {
            EventLogger.log("删除事件成功: " + affectRows + "行");
        } else {
            EventLogger.log("删除事件失败");
        }
        StringBuilder sb = new StringBuilder("\n");
        for (EventRecord record : events) {
            sb.append(record.getName()).append("\n");

            PageStater.record(affectRows > 0, record.getName(), -1L);
        }
    }

    /**
     * retry is 0 on the first send and 1 on the resend; at 2 it gives up and deletes with
     * success=false. E.g. an IOException on both attempts runs 0 → 1 → 2 and then deletes. Any
     * non-IO error deletes at once with false. A reply that arrives but is not recognised as
     * success is also resent.
     */
    private void sendLog(String url, final String body, final int retry, final List<EventRecord> batch) {
        // 已重试过一次仍失败，则放弃上传
        if (retry > 1) {
            deleteUploadedEvents(batch, false);
            return;
        }
        // Client-level retry is off, so this method's retry counter is the only resend path.
        NetClient2.post(url)
                .setGzip(true)
                .addHeader("Content-Type", "application/json;charset=utf-8")
                .addParam("timestamp", System.currentTimeMillis() + "")
                .setRetry(false)
                .setAsync(true)
                .setBody(body)
                .enqueueJson(wrapCallback(new NetCallback2() {

                    @Override
                    public void onNetError(NetTask netTask, NetResponse2 netResponse) {
                        handleError((NetPostRequest) netTask, netResponse);
                    }

                    @Override
                    public void onNetSuccess(NetTask netTask, NetResponse2 netResponse) {
                        handleSuccess((NetPostRequest) netTask, netResponse);
                    }

                    public void handleError(NetPostRequest netTask, NetResponse2<JSONObject, NetPostRequest> netResponse) {
                        super.onNetError(netTask, netResponse);
                        EventLogger.log("发送日志失败: code=" + netResponse.getCode() + ",message=" + netResponse.getMessage(), netResponse.exception);

                        // Only IOExceptions count as worth resending; any other failure ends the
                        // slice immediately.
                        if (netResponse.exception instanceof IOException) {
                            sendLog(url, body, retry + 1, batch);
                        } else {
                            deleteUploadedEvents(batch, false);
                        }
                    }

                    public void handleSuccess(NetPostRequest netTask, NetResponse2<JSONObject, NetPostRequest> netResponse) {
                        super.onNetSuccess(netTask, netResponse);

                        JSONObject json = netResponse.body;
                        boolean success = false;
                        if (json != null) {
                            // Both fields must match; optString gives "" for missing keys, so a
                            // reply without them counts as failure.
                            success = "ss_app_log".equals(json.optString("magic_tag")) &&
                                    "success".equals(json.optString("message"));
                        }
                        if (success) {
                            EventLogger.log("发送日志成功");
                            deleteUploadedEvents(batch, true);
                        } else {
                            EventLogger.log("发送日志失败：" + (netResponse.body == null ? "empty" : netResponse.body.toString()));
                            sendLog(url, body, retry + 1, batch);
                        }
                    }
                }));
    }

    /**
     * Every event first runs the base NetCallback2 behaviour and then, if callback is non-null, is
     * forwarded to it through TeaSafeThread.ensureTeaThreadLite; a null callback gets only the
     * base behaviour.
     */
    private NetCallback2<JSONObject, NetPostRequest> wrapCallback(final NetCallback2<JSONObject, NetPostRequest> callback) {
        return new NetCallback2() {
            @Override
            public void onNetStart(NetTask netTask) {
                handleStart((NetPostRequest) netTask);
            }

            @Override
            public void onNetEnd(NetTask netTask) {
                handleEnd((NetPostRequest) netTask);
            }

            @Override
            public void onNetError(NetTask netTask, NetResponse2 response) {
                handleError((NetPostRequest) netTask, response);
            }

            @Override
            public void onNetSuccess(NetTask netTask, NetResponse2 netResponse) {
                handleSuccess((NetPostRequest) netTask, netResponse);
            }

            @Override
            public void onNetProgress(NetTask netTask, final float progress, final float itemCount, final float currentIndex) {
                handleProgress((NetPostRequest) netTask, progress, itemCount, currentIndex);
            }

            public void handleStart(final NetPostRequest request) {
                super.onNetStart(request);
                if (callback != null) {
                    TeaSafeThread.getInst().ensureTeaThreadLite(new Runnable() {
                        @Override
                        public void run() {
                            callback.onNetStart(request);
                        }
                    });
                }
            }

            public void handleEnd(final NetPostRequest request) {
                super.onNetEnd(request);
                if (callback != null) {
                    TeaSafeThread.getInst().ensureTeaThreadLite(new Runnable() {
                        @Override
                        public void run() {
                            callback.onNetEnd(request);
                        }
                    });
                }
            }

            public void handleError(final NetPostRequest request, final NetResponse2<JSONObject, NetPostRequest> response) {
                super.onNetError(request, response);
                if (callback != null) {
                    TeaSafeThread.getInst().ensureTeaThreadLite(new Runnable() {
                        @Override
                        public void run() {
                            callback.onNetError(request, response);
                        }
                    });
                }
            }

            public void handleSuccess(final NetPostRequest request, final NetResponse2<JSONObject, NetPostRequest> response) {
                super.onNetSuccess(request, response);
                if (callback != null) {
                    TeaSafeThread.getInst().ensureTeaThreadLite(new Runnable() {
                        @Override
                        public void run() {
                            callback.onNetSuccess(request, response);
                        }
                    });
                }
            }

            public void handleProgress(final NetPostRequest request, final float progress, final float itemCount, final float currentIndex) {
                super.onNetProgress(request, progress, itemCount, currentIndex);
                if (callback != null) {
                    TeaSafeThread.getInst().ensureTeaThreadLite(new Runnable() {
                        @Override
                        public void run() {
                            callback.onNetProgress(request, progress, itemCount, currentIndex);
                        }
                    });
                }
            }
        };
    }
}
