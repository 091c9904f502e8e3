/*
 * Checks ValueExtractor.extract against a rule in config item 2 naming AdRegistry: the value must
 * come from JSON inside the ad stored under the map key, arrive on another thread, and be empty
 * when the config or rule is missing.
 */
package com.dorvalor.plugin.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import com.dorvalor.plugin.config.AdConfig;
import com.dorvalor.plugin.core.model.ConfigItem;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ValueExtractorTest {
    /**
     * Four backslashes in Java are two in the JSON text and one in the parsed pattern, so the dot
     * after com is literal; com.first.app and com.second.app both fit.
     */
    private static final String RULE = "{\"in_na\":\"com.dorvalor.plugin.parse.ValueExtractorTest$AdRegistry\","
            + "\"pre\":\"com.dorvalor.plugin.parse.ValueExtractorTest$\",\"in_key\":[\"link\"],\"rex\":[\"&\"],"
            + "\"re_key\":[\"pkg=\"],\"p_key\":[\"^com\\\\.[a-z.]+$\"]}";

    /** The scanned singleton, as the rule would name another library's. */
    public static class AdRegistry {
        private static final AdRegistry INSTANCE = new AdRegistry();
        /**
         * Private, yet written by the tests, as Java lets an enclosing class reach its nested
         * classes' private members.
         */
        private final Map<String, Object> ads = new HashMap<>();

        public static AdRegistry getInstance() {
            return INSTANCE;
        }
    }

    static class Ad {
        JSONObject extra;
        Creative creative;
    }

    static class Creative {
        JSONObject data;
    }

    private static AdConfig config(String json) {
        AdConfig config = new AdConfig();
        ConfigItem item = new ConfigItem();
        item.json = json;
        config.configs.put("2", item);
        return config;
    }

    /**
     * Waits up to five seconds for one callback and stores its thread; no callback gives null,
     * which fails the caller's assertion.
     */
    private static String extract(AdConfig config, String mapKey, final Thread[] callbackThread) throws Exception {
        final BlockingQueue<String> result = new ArrayBlockingQueue<>(1);
        ValueExtractor.extract(config, "2", mapKey, new ValueExtractor.ExtractCallback() {
            @Override
            public void onResult(String value) {
                callbackThread[0] = Thread.currentThread();
                result.add(value);
            }
        });
        return result.poll(5, TimeUnit.SECONDS);
    }

    @Test
    public void findsTheLastMatchInTheObjectsTheMappedAdReaches() throws Exception {
        Ad ad = new Ad();
        // Split at &, this link gives pkg=com.first.app; the creative's link gives com.second.app,
        // which the test expects as the later match.
        ad.extra = new JSONObject().put("link", "id=1&pkg=com.first.app");
        ad.creative = new Creative();
        ad.creative.data = new JSONObject().put("link", "id=2&pkg=com.second.app&x=1");
        AdRegistry.getInstance().ads.put("slot", ad);

        Thread[] callbackThread = new Thread[1];
        assertEquals("com.second.app", extract(config(RULE), "slot", callbackThread));
        assertNotSame(Thread.currentThread(), callbackThread[0]);
    }

    @Test
    public void answersEmptyWithoutAConfigOrARule() throws Exception {
        Thread[] callbackThread = new Thread[1];
        // A null config, one without item 2 and one whose rule is empty each answer the empty
        // string, not null.
        assertEquals("", extract(null, "slot", callbackThread));
        AdConfig withoutRule = new AdConfig();
        assertEquals("", extract(withoutRule, "slot", callbackThread));
        assertEquals("", extract(config(""), "slot", callbackThread));
    }
}
