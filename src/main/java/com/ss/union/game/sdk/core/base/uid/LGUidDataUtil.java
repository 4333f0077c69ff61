/*
 * Keeps the device's platform uid in SpHelper under one key and fetches it from the device_user
 * endpoint when it is absent. syncUid hands back the cached value, or goes to the network when
 * none is stored. A successful fetch reports the uid to the callback and then passes it to
 * saveUid. saveUid sends an update event, stores or removes the uid, and copies it into three
 * request-header stores. The public methods lock on the class, while the network callback runs
 * later outside that lock and takes it again through saveUid.
 */
package com.ss.union.game.sdk.core.base.uid;

import android.util.Log;

import com.bytedance.applog.AppLog;
import com.ss.union.game.sdk.common.utils.SpHelper;
import com.ss.union.game.sdk.common.utils.log.LogUtil;
import com.ss.union.game.sdk.common.http.NetClient2;
import com.ss.union.game.sdk.common.http.client.api.core.NetCallback2;
import com.ss.union.game.sdk.common.http.client.api.core.NetPostRequest;
import com.ss.union.game.sdk.common.http.client.api.model.NetResponse2;
import com.ss.union.game.sdk.core.applog.AppLogHelper;
import com.ss.union.game.sdk.core.applog.header.AppLogHeaderHelper;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.constant.LGUris;
import com.ss.union.game.sdk.core.base.event.EventJSONHeaders;
import com.ss.union.game.sdk.core.base.utils.LGSDKParam;

import org.json.JSONObject;

public class LGUidDataUtil {
    private static final String TAG = "LGUid";

    /**
     * A cached uid sends a get event marked "cache" and reaches the callback before this method
     * returns. Otherwise the callback is called later, when the request finishes, and gets null on
     * any failure.
     */
    public static synchronized void syncUid(IUidCallback callback) {
        Long uidFromSp = getUidFromSp();
        if (uidFromSp != null) {
            uidGetEvent(uidFromSp,"cache");
            LogUtil.printWithTag(TAG, "uid get from sp " + uidFromSp);
            if (callback != null) {
                callback.onResponse(uidFromSp);
            }
        } else {
            getUidFromNet(callback);
        }

    }


    /**
     * contains() is checked first so that a missing uid gives null instead of getLong's default of
     * 0.
     */
    public static synchronized Long getUidFromSp() {
        if (SpHelper.getInstance().contains("lg_sdk_uid_local_sp")) {
            long result = SpHelper.getInstance().getLong("lg_sdk_uid_local_sp", 0L);
            LogUtil.printWithTag(TAG, "sp has cached uid " + result);
            return result;
        }

        LogUtil.printWithTag(TAG, "sp not cache uid ");
        return null;
    }



    /**
     * Clears the cached uid and fetches it again; the fetched uid is saved, and the callback does
     * nothing.
     */
    public static synchronized void clearUid() {
        // Clearing first makes the update event record the old uid as oldUid with an empty newUid.
        // The headers stay empty until the fetch succeeds and saveUid sets them again.
        saveUid(null);
        getUidFromNet(new IUidCallback() {
            @Override
            public void onResponse(Long uid) {

            }
        });
    }

    /**
     * A null uid removes the stored value and clears the headers; a non-null uid stores it and
     * sets them.
     */
    public static synchronized void saveUid(Long uid) {
        LogUtil.printWithTag(TAG, "save uid in sp " + uid);
        // This must run before the preference is written, because uidUpdateEvent reads the old
        // value from it to compare against.
        uidUpdateEvent(uid);
        if (uid != null) {
            SpHelper.getInstance().putLong("lg_sdk_uid_local_sp", uid.longValue());
        } else {
            SpHelper.getInstance().remove("lg_sdk_uid_local_sp");
        }
        syncUidHeader(uid);
    }

    /**
     * On null, the AppLog common header is removed, while NetClient2 and EventJSONHeaders are
     * given an empty string rather than having the key dropped.
     */
    private static void syncUidHeader(Long uid) {
        if (uid == null) {
            LogUtil.printWithTag(TAG, "remove uid header");
            AppLogHeaderHelper.removeCommonHeader(LGSDKParam.KEY_SDK_PLATFORM_UID);
            NetClient2.setHeader(LGSDKParam.KEY_SDK_PLATFORM_UID, "");
            EventJSONHeaders.getInstance().update(LGSDKParam.KEY_SDK_PLATFORM_UID, "");
        } else {
            LogUtil.printWithTag(TAG, "add uid header " + uid);
            AppLogHeaderHelper.setCommonHeader(LGSDKParam.KEY_SDK_PLATFORM_UID, uid + "");
            NetClient2.setHeader(LGSDKParam.KEY_SDK_PLATFORM_UID, uid + "");
            EventJSONHeaders.getInstance().update(LGSDKParam.KEY_SDK_PLATFORM_UID, uid + "");
        }
    }

    private static void uidUpdateEvent(Long uid) {
        Long oldUid = getUidFromSp();
        LogUtil.printWithTag(TAG, "uid update event oldUid = " + oldUid + " newUid = " + uid);
        // Equal non-null uids send no event. Null replaced by null still sends one with both
        // fields empty.
        if (uid != null && oldUid != null && uid.equals(oldUid)){
            return;
        }
        // Errors while building or sending the event are swallowed, so saveUid still stores the
        // uid and updates the headers.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("action", "update");
            jsonObject.put("oldUid",  oldUid == null ? "" : (oldUid + ""));
            jsonObject.put("newUid",  uid == null ? "" : (uid + ""));
            AppLog.onEventV3("lg_uid_event", jsonObject);
        } catch (Throwable throwable) {
        }
    }

    private static void uidGetEvent(Long uid,String from) {
        LogUtil.printWithTag(TAG, "uid get event uid " + uid + " from " + from);
        // A null uid sends no get event.
        if (uid == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("action", "get");
            jsonObject.put("uid", uid + "");
            jsonObject.put("from", from);
            AppLog.onEventV3("lg_uid_event", jsonObject);
        } catch (Throwable throwable) {
        }
    }

    /**
     * The server is expected to answer with a JSON body whose data object holds a numeric uid.
     */
    private static void getUidFromNet(final IUidCallback callback) {
        NetClient2.post(LGUris.path("/game_sdk/light_game/device_user"))
                .addParam("app_id", AppIdManager.lgAppID())
                .addParam("device_id", AppLogHelper.getInstance().getDeviceId())
                .enqueue(new NetCallback2<JSONObject, NetPostRequest>() {
                    @Override
                    public void onNetError(NetPostRequest request, NetResponse2<JSONObject, NetPostRequest> response) {
                        super.onNetError(request, response);
                        LogUtil.printWithTag(TAG, "uid get from net error " + response.exception);
                        // A network error gives the callback null and leaves the stored uid
                        // unchanged.
                        if (callback != null) callback.onResponse(null);
                    }

                    @Override
                    public void onNetSuccess(NetPostRequest request, NetResponse2<JSONObject, NetPostRequest> response) {
                        super.onNetSuccess(request, response);
                        // Parsed and cached with or without a callback.
                        Long uid = null;
                        try {
                            // If the data object is missing, data is null and has() throws. That
                            // is caught and leaves uid null, the same outcome as a missing uid
                            // field.
                            JSONObject data = response.body.optJSONObject("data");
                            if (data.has("uid")) {
                                uid = data.getLong("uid");
                            }
                        } catch (Throwable throwable) {
                            LogUtil.printWithTag(TAG, "uid get from net success " + Log.getStackTraceString(throwable));
                        }
                        if (uid == null) {
                            LogUtil.printWithTag(TAG, "uid get from net error uid is null ");
                            if (callback != null) callback.onResponse(null);
                        } else {
                            LogUtil.printWithTag(TAG, "uid get from net success " + uid);
                            uidGetEvent(uid,"net");
                            // The callback gets the uid before saveUid stores it, so a
                            // getUidFromSp call made inside the callback still sees the previous
                            // value.
                            if (callback != null) callback.onResponse(uid);
                            saveUid(uid);
                        }
                    }
                });

    }

}
