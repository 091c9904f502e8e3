/*
 * Starts WebViewActivity under Robolectric with a url extra and checks it through shadows of its
 * BaseWebView: which page loads, how page titles fill the title bar, how back, downloads and
 * non-web links are handled, and the status-bar color.
 */
package com.util.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.td.sdktest.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    private static Intent intent() {
        // Only the target class is set, so the activity gets no url extra unless one is added.
        return new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
    }

    private static WebViewActivity start(Intent intent) {
        // setup carries the activity through create, start and resume, so its first page is
        // already requested.
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    private static WebViewActivity start(String url) {
        return start(intent().putExtra("url", url));
    }

    private static BaseWebView webView(Activity activity) {
        return activity.findViewById(R.id.iad_webview);
    }

    @Test
    public void loadsTheGivenPageOrTheDefaultAndFinishesWithoutExtras() {
        WebViewActivity activity = start("https://example.com/page");
        assertEquals("https://example.com/page", shadowOf(webView(activity)).getLastLoadedUrl());
        assertFalse(activity.isFinishing());

        // An empty url loads a default page, while a missing extra, below, finishes the activity
        // at once.
        String fallback = shadowOf(webView(start(""))).getLastLoadedUrl();
        assertTrue(fallback.startsWith("https://") && fallback.contains("gameHtml?appkey="));

        assertTrue(start(intent()).isFinishing());
    }

    @Test
    public void showsThePageTitleOrDetailsForAnEmptyOrLinkTitle() {
        WebViewActivity activity = start("https://example.com/page");
        BaseWebView webView = webView(activity);
        TextView title = activity.findViewById(R.id.page_title);

        // Titles are fed straight to the chrome client: a plain title shows as it is, while one
        // that is a link, or empty, shows the fixed text 详情.
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "Game");
        assertEquals("Game", title.getText().toString());
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "https://example.com/page");
        assertEquals("详情", title.getText().toString());
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "");
        assertEquals("详情", title.getText().toString());
    }

    @Test
    public void backControlClosesTheScreen() {
        WebViewActivity activity = start("https://example.com/page");
        // With no history pushed, one click of the back control finishes the activity.
        activity.findViewById(R.id.page_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void downloadOpensABrowsableViewIntent() {
        WebViewActivity activity = start("https://example.com/page");
        // A download is handed to another app as a browsable view of its url instead of being
        // fetched in place.
        shadowOf(webView(activity)).getDownloadListener()
                .onDownloadStart("https://example.com/app.apk", "agent", "", "application/octet-stream", 10);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertTrue(started.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertEquals(Uri.parse("https://example.com/app.apk"), started.getData());
    }

    @Test
    public void otherSchemesOpenAsIntentsAndWebLinksStayInThePage() {
        WebViewActivity activity = start("https://example.com/page");
        BaseWebView webView = webView(activity);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // An intent url is started with its package kept, the browsable category added and its
        // component cleared; true tells the WebView not to load it.
        assertTrue(client.shouldOverrideUrlLoading(webView,
                "intent://scan/#Intent;scheme=market;package=com.example.store;component=com.example.store/.Main;end"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.example.store", started.getPackage());
        assertTrue(started.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertNull(started.getComponent());

        // An intent url with an extra of unknown type cannot be parsed, so it answers false.
        assertFalse(client.shouldOverrideUrlLoading(webView, "intent:#Intent;q.x=1;end"));
        // From here startActivity fails when no activity matches, so the market link finds none,
        // answers false and starts nothing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertFalse(client.shouldOverrideUrlLoading(webView, "market://details?id=com.example"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Web links answer true because the client loads them into the same view itself.
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://example.com/next"));
        assertEquals("http://example.com/next", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void backKeyGoesBackAPageThenClosesWithResultOk() {
        WebViewActivity activity = start("https://example.com/page");
        BaseWebView webView = webView(activity);
        // Two entries make canGoBack true for the first press only; the second press finds no
        // history and finishes with RESULT_OK.
        shadowOf(webView).pushEntryToHistory("https://example.com/page");
        shadowOf(webView).pushEntryToHistory("https://example.com/next");

        activity.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void colorsTheStatusBar() {
        WebViewActivity activity = start("https://example.com/page");
        // The status bar must carry this fixed color once the activity is up.
        assertEquals(Color.parseColor("#26262E"), activity.getWindow().getStatusBarColor());
    }
}
