/*
 * Extracts one string from a live object graph in a background task and hands it to a callback.
 * extract looks up a ConfigItem's JSON by key. For key "2" it reads a class name, a prefix and
 * four string arrays from that JSON. getInstanceMapValue then fetches a starting object from a Map
 * field of that class's getInstance() singleton, and scanFieldsForMatch walks reflected fields
 * from there, writing each regex hit into the static match. match is cleared at the start of every
 * task and reported once the task ends, so the callback receives the last hit or an empty string.
 */
package com.dorvalor.plugin.parse;

import android.text.TextUtils;

import com.dorvalor.plugin.config.AdConfig;
import com.dorvalor.plugin.core.model.ConfigItem;
import com.dorvalor.plugin.core.parse.task.TaskExecutor;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ValueExtractor {
    public interface ExtractCallback{
        void onResult(String result);
    }
    public static final String DEFAULT_KEY = "a";
    /**
     * Holds the latest regex hit. Because it is static, every extract task shares it; only
     * scanFieldsForMatch writes it, and each task reads it when it finishes.
     */
    private static String match = "";
    /**
     * A null config answers "" at once on the calling thread. Otherwise the work runs on
     * TaskExecutor and the callback fires from that task, so the result is not available when this
     * method returns.
     */
    public static void extract(final AdConfig config, final String configKey,final String configMapKey, final ExtractCallback back) {
        if (null == config) {
            back.onResult("");
            return;
        }
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Cleared first so that a run which finds nothing, throws, or uses a key other
                // than "2" reports "" and not a hit left by an earlier run.
                match = "";
                try {
                    ConcurrentHashMap<String, ConfigItem> configs = config.configs;
                    if (null == configs) {
                        if (null != back) {
                            back.onResult("");
                        }
                        return;
                    }
                    String json;
                    ConfigItem configItem = configs.get(configKey);
                    if (null != configItem) {
                        json = configItem.json;
                    } else {
                        json = "";
                    }
                    // A missing item or empty JSON ends the task with "" before any parsing.
                    if(TextUtils.isEmpty(json)){
                        if (null != back) {
                            back.onResult("");
                        }
                        return;
                    }
                        JSONObject jsonObject = new JSONObject(json);
                        // Only key "2" scans anything; any other key falls through to the callback
                        // with match still empty.
                        switch (configKey) {
                            case "2":
                                String packagePrefix = jsonObject.optString("pre");
                                JSONArray arrInKey = jsonObject.optJSONArray("in_key");
                                JSONArray arrRex = jsonObject.optJSONArray("rex");

                                JSONArray arrReKey = jsonObject.optJSONArray("re_key");
                                JSONArray arrPKey = jsonObject.optJSONArray("p_key");


                                // For an absent array, toStringArray throws a NullPointerException
                                // that its JSONException catch does not handle, so it reaches the
                                // catch below. All four of in_key, rex, re_key and p_key must
                                // therefore be present, or the result is "".
                                String[] aryInKey = toStringArray(arrInKey);
                                String[] aryRex = toStringArray(arrRex);
                                String[] aryReKey = toStringArray(arrReKey);
                                String[] aryPKey = toStringArray(arrPKey);

                                String instanceClassName = jsonObject.optString("in_na");

                                // A null here (class not found, no Map field, no entry for the
                                // key) makes scanFieldsForMatch return at once, giving "".
                                Object obj = getInstanceMapValue(instanceClassName,configMapKey);

                                scanFieldsForMatch(obj, "", packagePrefix,
                                        aryInKey,aryRex,aryReKey,aryPKey);

                                break;
                        }

                }catch (Throwable t){
                }
                // Reached both after success and after any swallowed Throwable, so failures show
                // up only as an empty or partial result.
                if (null != back) {
                    back.onResult(match);
                }
            }
        },0);
    }
    /**
     * Copies each element as a string. If getString throws part way, the later slots stay null and
     * the partly filled array is still returned.
     */
    private static String[] toStringArray(JSONArray jsonArray){
        String[] aryStr = null;
        try {
            int count = jsonArray.length();
            aryStr = new String[count];
            for (int i = 0; i < count; i++) {
                aryStr[i] = jsonArray.getString(i);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return aryStr;
    }
    /**
     * Calls the public static no-arg getInstance() of the named class. It returns the value for
     * key from the first declared field of the singleton's class that holds a Map; later Map
     * fields are never consulted. Any reflection failure yields null.
     */
    private static Object getInstanceMapValue(String instanceClassName,String key){
        try{
            Class instanceClass = Class.forName(instanceClassName);
            Method method = instanceClass.getMethod("getInstance");
            Object instance = method.invoke(null);
            Field[] fields = instance.getClass().getDeclaredFields();
            if(null != fields){
                for (Field field : fields){
                    field.setAccessible(true);
                    Object fieldObj = field.get(instance);
                    if(fieldObj instanceof Map){
                        Map map = (Map)fieldObj;
                        if(null == map){
                            return null;
                        }
                        return map.get(key);
                    }
                }
            }
        }catch (Throwable t){
        }
        return null;
    }
    // Walks the fields of objects whose class starts with the prefix and keeps the last pattern match found in their JSON fields.
    private static void scanFieldsForMatch(Object obj, String scanned, String packagePrefix,
                                    String[] aryInKeys,String[] aryRex,String[] aryReKeys,String[] aryPKeys) {
        if(null == obj || obj.getClass().getName().startsWith(packagePrefix) == false){
            return;
        }
        // scanned is a String passed by value, so it records only the classes on the current
        // recursion path. It stops cycles along that path, but a class reached again through
        // another branch is scanned again.
        scanned += obj.getClass().getName() + ",";
        try {
            Field[] fields = obj.getClass().getDeclaredFields();
            // Only declared fields are read. The direct superclass's fields are used only when the
            // class itself declares none, and further ancestors are never visited.
            if (null == fields || fields.length == 0) {
                fields = obj.getClass().getSuperclass().getDeclaredFields();
            }
            if (null == fields || fields.length == 0) {
                return;
            }
            // One try covers the whole loop, so an exception on any field skips the rest of that
            // object's fields.
            for (Field field : fields) {
                field.setAccessible(true);
                Object value = field.get(obj);
                if (null == value) {
                    continue;
                }else if(value instanceof JSONObject){
                    for (String inKey : aryInKeys){
                        String jsonStr = ((JSONObject)value).optString(inKey);
                        if (TextUtils.isEmpty(jsonStr)) {
                            continue;
                        }
                        // Worked example: jsonStr "x1;y2", rex [";"], re_key ["x"], p_key ["\\d"].
                        // The split gives "x1" and "y2", stripping gives "1" and "y2", and the
                        // finds set match to "1" then "2", so "2" is kept. The last hit across all
                        // keys, pieces and patterns wins.
                        for (String split : aryRex) {
                            String [] pieces = jsonStr.split(split);
                            for (String piece : pieces) {
                                for (String re : aryReKeys) {
                                    piece = piece.replaceAll(re, "");
                                }
                                for (String mr : aryPKeys) {
                                    // Each pattern is compiled afresh for every piece, and only
                                    // its first occurrence in the piece is taken.
                                    Matcher m = Pattern.compile(mr).matcher(piece);
                                    if (m.find()) {
                                        match = m.group();
                                    }
                                }
                            }
                        }
                    }
                }else if(!scanned.contains(value.getClass().getName())) {
                    scanFieldsForMatch(value, scanned, packagePrefix,
                            aryInKeys,aryRex,aryReKeys,aryPKeys);
                }
            }
        } catch (Throwable t) {
        }
    }
}
