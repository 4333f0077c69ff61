/*
 * Builds error entries for behaviour checks from the rules loaded by loadRules. Each rule is
 * looked up by type, then module, then code, and the module's "default" entry is the fallback when
 * no code entry exists. Results are memoized, so repeated calls with the same inputs return one
 * shared instance. Each instance can also give a title for its type and, for behaviour errors in
 * the ad module, a call-path text with its last step in red.
 */
package com.ss.union.game.sdk.core.base.debug.behaviour_check.common;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BehaviourCheckError implements CheckItem {
    private static JSONObject rules;
    /**
     * Must run before create: until it does, rules is null and every create returns null.
     */
    public static void loadRules() {
        rules = BehaviourCheckConfig.getConfig();
    }

    /**
     * Nothing in this class ever removes entries, so objects built under earlier rules are still
     * returned after loadRules runs again.
     */
    private static Map<String, BehaviourCheckError> cache = new HashMap<>();

    public static synchronized BehaviourCheckError create(String type, String module,
                                                          String code, String detail) {
        return create(type, module, code, detail, "", "");
    }

    @Nullable
    public static synchronized BehaviourCheckError create(String type, String module,
                                                          String code, String detail,
                                                          String solution, String docText) {
        if (rules == null) {
            return null;
        }
        // 根据缓存key，若缓存中存在，就直接返回
        String key = type + module + code + detail;
        BehaviourCheckError cacheObj = cache.get(key);
        if (cacheObj != null) {
            return cacheObj;
        }
        // 尝试从规则配置中寻找
        JSONObject config = rules.optJSONObject(type);
        if (config == null) {
            return null;
        }
        config = config.optJSONObject(module);
        if (config == null) {
            return null;
        }
        // blockable starts true. A matched code entry blocks unless its "block" value reads as "0"
        // (optString turns a numeric 0 into "0"), while an error built from the default entry
        // never blocks.
        boolean blockable = true, usesDefaultRule;
        JSONObject jo = config.optJSONObject(code);
        usesDefaultRule = jo == null;
        JSONObject defaultJo = config.optJSONObject("default");
        String guide;
        String ruleDoc;
        if (jo != null) {
            // A matched rule replaces the caller's detail with its "error" text, which is an empty
            // string if that key is absent.
            detail = jo.optString("error");
            ruleDoc = jo.optString("doc");
            guide = jo.optString("guide");
            // An empty doc on the code entry is filled from the module's default entry, while the
            // guide is not.
            if (TextUtils.isEmpty(ruleDoc) && defaultJo != null) {
                ruleDoc = defaultJo.optString("doc");
            }
            if (jo.has("block")) {
                blockable = "0".equals(jo.optString("block")) ? false : true;
            }
        } else if (defaultJo != null) {
            // 使用默认配置
            ruleDoc = defaultJo.optString("doc");
            guide = defaultJo.optString("guide");
            blockable = false;
        } else {
            // 未找到相关配置，不再进一步
            return null;
        }
        // Solution and doc text passed by the caller take priority, and the rule's guide and doc
        // only fill empty ones. The four-argument overload passes empty strings, so it always uses
        // the rule text.
        if (TextUtils.isEmpty(solution)) {
            solution = guide;
        }
        if (TextUtils.isEmpty(docText)) {
            docText = ruleDoc;
        }
        BehaviourCheckError result = new BehaviourCheckError(type, module, code, detail,
                solution, blockable, docText, usesDefaultRule);
        cache.put(key, result);
        return result;
    }

    public final String code;
    public final String type;
    public final String module;
    public String detail;
    public String solution;
    public final boolean block;
    public String doc;
    /**
     * True when no entry for this code existed and the module's default entry supplied the guide
     * and doc.
     */
    public final boolean usesDefaultRule;

    private BehaviourCheckError(String type, String module, String code, String detail,
                                String solution, boolean block, String doc, boolean usesDefaultRule) {
        this.code = code;
        this.module = module;
        this.type = type;
        this.detail = detail;
        this.solution = solution;
        this.block = block;
        this.doc = doc;
        this.usesDefaultRule = usesDefaultRule;
    }

    @Override
    public String toString() {
        return "BehaviourCheckError{" +
                "type='" + type + '\'' +
                ", module='" + module + '\'' +
                ", code='" + code + '\'' +
                ", detail='" + detail + '\'' +
                ", solution='" + solution + '\'' +
                ", block=" + block +
                ", doc='" + doc + '\'' +
                '}';
    }

    @Nullable
    public SpannableStringBuilder buildDetailText() {
        SpannableStringBuilder ssb = null;
        if ("behavior".equals(type) && "广告".equals(module)) {
            ssb = new SpannableStringBuilder("函数调用路径：");
            if ("1".equals(code)) {
                ssb.append("创建->加载->加载");
            }
            if ("2".equals(code)) {
                ssb.append("创建->加载->加载完成->展示->展示");
            }
            ssb.setSpan(
                    new ForegroundColorSpan(Color.RED),
                    ssb.length() - 2, ssb.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return ssb;
    }

    /**
     * Maps the five known types to display names; any other type gives an empty string. A null
     * type throws, because a switch on a String calls its hashCode.
     */
    public String getTitle() {
        String name = "";
        switch (type) {
            case "static":
                name = "静态检测";
                break;
            case "api":
                name = "接口检测";
                break;
            case "param":
                name = "参数检测";
                break;
            case "permission":
                name = "权限检测";
                break;
            case "behavior":
                name = "行为检测";
                break;
            default:
                break;
        }
        return name;
    }
}
