/*
 * Builds JSON analytics events and sends them through AppLog.onEventV3, one method per event kind,
 * mostly under fixed names beginning ohayoo_game_. Several methods take one string of key:value
 * pairs joined by '|' and turn each pair into a JSON field. A lazily created shared instance keeps
 * the last ad position and position type seen by gameShow, and gameShowEnd reads them back, so
 * gameShow has to run first for those fields to carry real values. A failed put is printed and the
 * event is still sent with the fields put so far, except in the two setTrackLog methods, where the
 * send is inside the try and is skipped.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.bytedance.applog.AppLog;

import org.json.JSONObject;

public class OhayooEvent {

    /**
     * OhayooAdsMgr logs with this tag too; RealAuth and RewardVideo keep the same text in their
     * own fields.
     */
    static final String TAG = "dogz.log";
    /**
     * Created on the first getInstance call; the static gameShow writes the ad position fields on
     * this instance.
     */
    static OhayooEvent _ohayooEvent;
    /**
     * Keeps its initial value until gameShow sees an ad_position pair, and is then overwritten by
     * each later one; gameShowEnd sends it.
     */
    private String adPosition = "";
    /**
     * Set only by an ad_position_type pair in gameShow and read only by gameShowEnd.
     */
    private String adPositionType = "";


    public static OhayooEvent getInstance() {
        if (_ohayooEvent == null) {
            _ohayooEvent = new OhayooEvent();
        }
        return _ohayooEvent;
    }

    /**
     * Passes the event name and payload through unchanged; the caller builds all the fields.
     */
    public void regOhayooEvent(String event, JSONObject jsonObject) {
        AppLog.onEventV3(event, jsonObject);

    }

    //游戏初始化
    public void gameInit(int initid, String initname, int initresult) {
        JSONObject jsonObject = new JSONObject();
        // A failed put is printed and the event below is still sent with the keys added before it.
        try {
            jsonObject.put("initid", initid);
            jsonObject.put("initname", initname);
            jsonObject.put("initresult", initresult);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppLog.onEventV3("ohayoo_game_init", jsonObject);
    }


    //展示请求
    public void gameAdRequest(String adtype, String adcode) {
        Log.d(TAG, "gameAdRequest adType=" + adtype);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ad_type", adtype);
            // The slot id goes under rid_id here and in gameAdSend, while the click, show and
            // show-end events use rit_id.
            jsonObject.put("rid_id", adcode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppLog.onEventV3("ohayoo_game_request", jsonObject);
    }

    //广告请求结果
    public void gameAdSend(String adtype, String adcode, int resultCode) {
        Log.d(TAG, "gameAdSend adType=" + adtype);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ad_type", adtype);
            jsonObject.put("rid_id", adcode);
            // RewardVideo passes the SDK error code on a failed load and 2000 on a successful one.
            jsonObject.put("ad_code", resultCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppLog.onEventV3("ohayoo_game_send", jsonObject);
    }

    //按钮点击
    public void gameButtonClick(String msgs) {
        JSONObject jsonObject = new JSONObject();
        // Input is "key:value" pairs joined by '|', for example "ad_type:激励视频|ad_position:shop". A
        // pair without ':' makes keyValue[1] throw, and the catch then sends whatever was put before
        // it.
        String[] arr = msgs.split("\\|");
        try {
            for (String pair : arr) {
                String[] keyValue = pair.split(":");
                //处理激励视频id
                if (keyValue[0].equals("ad_type") && keyValue[1].equals(AdCodeConstants.VIDEO_TYPE_REWARD)) {
                    jsonObject.put("rit_id", AdCodeConstants.REWARD_VIDEO_CODE);
                }
                // Only the first two parts of a pair are used, so "a:b:c" puts a=b; a repeated key
                // replaces the earlier value.
                jsonObject.put(keyValue[0], keyValue[1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppLog.onEventV3("ohayoo_game_button_click", jsonObject);

    }

    //按钮显示
    public void gameButtonShow(String msgs) {
        // Parses the same way as gameButtonClick, including stopping at the first pair without
        // ':', and differs only in the event name.
        JSONObject jsonObject = new JSONObject();
        String[] arr = msgs.split("\\|");
        try {
            for (String pair : arr) {
                String[] keyValue = pair.split(":");
                //处理激励视频id
                if (keyValue[0].equals("ad_type") && keyValue[1].equals(AdCodeConstants.VIDEO_TYPE_REWARD)) {
                    jsonObject.put("rit_id", AdCodeConstants.REWARD_VIDEO_CODE);
                }
                jsonObject.put(keyValue[0], keyValue[1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppLog.onEventV3("ohayoo_game_button_show", jsonObject);
    }

    /**
     * Static, and unlike the click and show parsers it returns at once on null or empty input
     * without sending.
     */
    public static void gameShow(String msgs) {
        //根据游戏提供的广告类型来决定id
        if (msgs == null || msgs.equals("")) return;
        Log.d(TAG, "gameShow param=" + msgs);
        JSONObject jsonObject = new JSONObject();
        try {
            String[] arr = msgs.split("\\|");
            for (String pair : arr) {
                String[] keyValue = pair.split(":");
                //处理激励视频id
                if (keyValue[0].equals("ad_type") && keyValue[1].equals(AdCodeConstants.VIDEO_TYPE_REWARD)) {
                    jsonObject.put("rit_id", AdCodeConstants.REWARD_VIDEO_CODE);
                }
                if (keyValue[0].equals("ad_position")) {
                    // The position goes out twice, under ad_position and rit_scene_describe, and
                    // is kept for gameShowEnd.
                    jsonObject.put("rit_scene_describe", keyValue[1]);
                    // Reached through getInstance because this method is static and has no
                    // instance fields of its own.
                    OhayooEvent.getInstance().adPosition = keyValue[1];
                }
                if(keyValue[0].equals("ad_position_type")){
                    // Only stored here; the put below still sends it under its own key.
                    OhayooEvent.getInstance().adPositionType = keyValue[1];
                }

                jsonObject.put(keyValue[0], keyValue[1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppLog.onEventV3("ohayoo_game_show", jsonObject);
    }

     //视频展示结束
    public void gameShowEnd(String adtype, String adcode, String result) {
        Log.d(TAG, "gameShowEnd adType=" + adtype);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ad_type", adtype);
            // Both position fields come from the last gameShow call, not from arguments, so they
            // hold whatever that call left.
            jsonObject.put("ad_position", adPosition);
            jsonObject.put("ad_position_type",adPositionType);
            jsonObject.put("rit_id", adcode);
            // RewardVideo passes its success, skip or play-error label here, chosen when the ad
            // closes.
            jsonObject.put("result", result);

        } catch (Exception e) {
            e.printStackTrace();
        }
        AppLog.onEventV3("ohayoo_game_show_end", jsonObject);
    }

    //自定义事件
    public static void setTrackLogMutableParam(String eventcode, String msgs) {
        // Returns before logging, so an empty payload sends no event at all.
        if (msgs == null || msgs.equals("")) return;
        Log.d(TAG, "setTrackLogMutableParam: event=" + eventcode);
        String[] arr = msgs.split("\\|");
        try {
            JSONObject jsonObject = new JSONObject();
            for (String pair : arr) {
                String[] keyValue = pair.split(":");
                // "a:b:c" splits into three parts and is dropped, and "a:" splits into just ["a"]
                // because split removes trailing empty strings, so it is dropped too.
                if (keyValue.length == 2) {//只要k和v的，其它过滤掉
                    if (Utils.inst().isNumeric(keyValue[1])) {
                        // Numeric strings are sent as numbers, read as longs so that counts and
                        // timestamps beyond int range are kept.
                        jsonObject.put(keyValue[0], Long.parseLong(keyValue[1]));
                    } else {
                        jsonObject.put(keyValue[0], keyValue[1]);
                    }

                }
            }
            AppLog.onEventV3(eventcode, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like setTrackLogMutableParam but keeps all values as strings.
     */
    public static void setTrackLog(String eventcode, String msgs) {
        if (msgs == null || msgs.equals("")) return;
        Log.d(TAG, "setTrackLog: event=" + eventcode);
        String[] arr = msgs.split("\\|");
        try {
            JSONObject jsonObject = new JSONObject();
            for (String pair : arr) {
                String[] keyValue = pair.split(":");
                if (keyValue.length == 2) {//只要k和v的，其它过滤掉
                    jsonObject.put(keyValue[0], keyValue[1]);
                }
            }
            // The send sits inside the try, so any exception while building the payload drops the
            // event rather than sending part of it.
            AppLog.onEventV3(eventcode, jsonObject);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void logEventOnce(String event) {
        JSONObject jsonObject = new JSONObject();
        // Sends an empty payload each time it is called, with the name prefixed by ohayoo_game_.
        AppLog.onEventV3("ohayoo_game_" + event, jsonObject);
    }

    /**
     * 关卡失败
     * @param levelcode
     */
    public static void levelFail(int levelcode){

    }

    //引导	gameguide
    public static void gameGuide(String guideid, String guidedesc) {
        Log.d(TAG, "gameGuide: guideId=" + guideid);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("guideid", guideid);
            jsonObject.put("guidedesc", guidedesc);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppLog.onEventV3("ohayoo_game_guide", jsonObject);
    }

    //关卡通过	levelup
    public static void levelUp(int currentlevel, int costTime) {
        Log.d(TAG, "levelup: level=" + currentlevel);
        // Both levels are derived from currentlevel: level 5 sends beflevel 4 and aflevel 6.
        int beforelevel = currentlevel - 1;
        int aflevel = currentlevel + 1;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("beflevel", beforelevel);
            jsonObject.put("aflevel", aflevel);
            jsonObject.put("costtime", costTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppLog.onEventV3("ohayoo_game_levelup", jsonObject);
    }

    //金币变化
    public static void goldChange(int moneytype, int addorreduce, int mchange, int moneyleft, String moneyname, String reason) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("moneytype", moneytype);
            // A null string passed to put removes the key, so a null moneyname or reason leaves
            // that field out of the event.
            jsonObject.put("moneyname", moneyname);
            jsonObject.put("addorreduce", addorreduce);
            jsonObject.put("mchange", mchange);
            jsonObject.put("moneyleft", moneyleft);
            jsonObject.put("reason", reason);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppLog.onEventV3("ohayoo_game_moneyflow", jsonObject);
    }

    //道具变化
    public static void itemChange(int itemtype, int itemid, int addorreduce, int ichange, int itemleft, String itemname, String reason) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Same pattern as goldChange: each argument goes under a fixed key, and a null string
            // leaves its key out.
            jsonObject.put("itemtype", itemtype);
            jsonObject.put("itemid", itemid);
            jsonObject.put("itemname", itemname);
            jsonObject.put("addorreduce", addorreduce);
            jsonObject.put("ichange", ichange);
            jsonObject.put("itemleft", itemleft);
            jsonObject.put("reason", reason);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppLog.onEventV3("ohayoo_game_itemflow", jsonObject);
    }

    //游戏任务
    public static void gameTask(String tasktype, String taskid, String taskname, int result) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("tasktype", tasktype);
            jsonObject.put("taskid", taskid);
            jsonObject.put("taskname", taskname);
            // The result argument is sent under the key taskresult.
            jsonObject.put("taskresult", result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppLog.onEventV3("ohayoo_game_task", jsonObject);
    }


}
