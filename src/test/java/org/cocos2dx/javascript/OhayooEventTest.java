/*
 * Calls each OhayooEvent entry point once and compares the params carried by each recorded event.
 * Pipe-separated key:value strings become JSON objects. setTrackLogMutableParam turns numeric
 * values into numbers, while gameShow keeps them as text.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.GameTestSupport.events;
import static org.junit.Assert.assertEquals;

import com.bytedance.applog.AppLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OhayooEventTest {

    @Test
    public void gameCallsSendTheirEventsWithTheParamsTheyBuild() {
        // The ad_position value is also copied into rit_scene_describe, and rit_id is added.
        OhayooEvent.gameShow("ad_type:激励视频|ad_position:double_gold|ad_position_type:1");
        // Level 5 is logged as beflevel 4 and aflevel 6, with costtime 30.
        OhayooEvent.levelUp(5, 30);
        // The arguments map to moneytype 1, addorreduce 2, mchange 50 and moneyleft 150, plus the
        // name and reason.
        OhayooEvent.goldChange(1, 2, 50, 150, "金币", "shop");
        OhayooEvent.itemChange(3, 7, 1, 2, 9, "hammer", "chest");
        OhayooEvent.gameTask("daily", "t1", "login", 1);
        OhayooEvent.gameGuide("g1", "tap");
        OhayooEvent.logEventOnce("start");
        // 3000000000 is past int range, yet it comes out as the number 3000000000.
        OhayooEvent.setTrackLogMutableParam("custom_score", "score:120|coins:3000000000|mode:hard");
        OhayooEvent.setTrackLog("custom_click", "btn:start|page:home");
        OhayooEvent.getInstance().gameButtonShow("ad_type:激励视频|ad_position:shop");
        OhayooEvent.levelFail(3);

        // Eleven calls give ten events. The ten names checked below each have at least one event,
        // so levelFail(3) records none.
        assertEquals(10, AppLog.getEvents().size());
        assertEquals("[{\"score\":120,\"coins\":3000000000,\"mode\":\"hard\"}]", events("custom_score").toString());
        assertEquals("[{\"btn\":\"start\",\"page\":\"home\"}]", events("custom_click").toString());
        assertEquals("[{\"rit_id\":\"102075890\",\"ad_type\":\"激励视频\",\"ad_position\":\"shop\"}]", events("ohayoo_game_button_show").toString());
        assertEquals("{\"rit_id\":\"102075890\",\"ad_type\":\"激励视频\",\"rit_scene_describe\":\"double_gold\",\"ad_position\":\"double_gold\",\"ad_position_type\":\"1\"}",
                events("ohayoo_game_show").get(0).toString());
        assertEquals("{\"beflevel\":4,\"aflevel\":6,\"costtime\":30}", events("ohayoo_game_levelup").get(0).toString());
        assertEquals("{\"moneytype\":1,\"moneyname\":\"金币\",\"addorreduce\":2,\"mchange\":50,\"moneyleft\":150,\"reason\":\"shop\"}",
                events("ohayoo_game_moneyflow").get(0).toString());
        assertEquals("{\"itemtype\":3,\"itemid\":7,\"itemname\":\"hammer\",\"addorreduce\":1,\"ichange\":2,\"itemleft\":9,\"reason\":\"chest\"}",
                events("ohayoo_game_itemflow").get(0).toString());
        assertEquals("{\"tasktype\":\"daily\",\"taskid\":\"t1\",\"taskname\":\"login\",\"taskresult\":1}", events("ohayoo_game_task").get(0).toString());
        assertEquals("{\"guideid\":\"g1\",\"guidedesc\":\"tap\"}", events("ohayoo_game_guide").get(0).toString());
        assertEquals("{}", events("ohayoo_game_start").get(0).toString());
    }
}
