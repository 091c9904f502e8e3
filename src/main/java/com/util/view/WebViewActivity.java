/*
 * Shows a web page in BaseWebView under a title bar with a back button. onCreate reads the "url"
 * extra and loads it, or a fixed fallback page. It then installs clients that take the title from
 * the page, send downloads to an external viewer, and route non-web schemes to other apps as
 * intents. The activity forwards its resume and pause to the web view.
 */
package com.util.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.td.sdktest.R;
import com.util.StatusBarUtil;

import java.net.URISyntaxException;

public class WebViewActivity extends AppCompatActivity {

    private BaseWebView webContent;

    private static final String TAG = "WebViewActivity";

    private TextView textView ;

    private String strUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        //状态栏透明
        StatusBarUtil.setImmersiveStatusBar(this ,false);
        StatusBarUtil.setStatusBarColor(this ,Color.parseColor("#26262E"));

        webContent = findViewById(R.id.iad_webview);

        //点击事件
        findViewById(R.id.page_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.this.finish();
            }
        });

        //设置标题
        textView = findViewById(R.id.page_title);

        // Without any extras the activity closes at once. With extras but no "url", strUrl becomes
        // null or empty and the fallback page is loaded.
        Bundle bd = getIntent().getExtras();

        if (bd != null){
            strUrl = bd.getString("url");
        } else {
            this.finish();
            return;
        }

        //加载广告页
        if(!TextUtils.isEmpty(strUrl))
            webContent.loadUrl(strUrl);
        else
            webContent.loadUrl("https://interaction.clotfun.online/gameHtml?appkey=YOUR_APP_KEY" +
            "&adSpaceKey=YOUR_AD_SPACE_KEY&from=H5&1=1");


        //title
        webContent.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A title starting with "http" is treated as a bare address and, like an empty
                // title, replaced by the fixed label.
                if (title.startsWith("http") || TextUtils.isEmpty(title))
                    textView.setText("详情");
                else
                    textView.setText(title);

            }
        });

        //下载
        webContent.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // The web view does not fetch downloads itself; the URL goes to whichever
                // browsable activity handles ACTION_VIEW.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(url));
                startActivity(intent);

            }
        });

        //加载链接拦截
        webContent.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every scheme other than http: and https: is parsed as an intent URI. Returning
                // false on a parse error, or when no activity matches, leaves the web view to load
                // the URL itself.
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    Intent intent;
                    try {
                        intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    } catch (URISyntaxException e) {
                        return false;
                    }
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // Clearing the component and selector and requiring CATEGORY_BROWSABLE means
                    // the page can reach only activities that accept browsable links by implicit
                    // match, never a named component.
                    intent.setComponent(null);
                    intent.setSelector(null);
                    try {
                        startActivity(intent);
                        return true;
                    } catch (ActivityNotFoundException e) {
                        return false;
                    }
                }
                // Web links stay in this view; returning true tells WebView the load was handled
                // here.
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the web view's paused state in step with the activity's lifecycle.
        webContent.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webContent.onPause();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called. The activity finishes with RESULT_OK only when
        // canGoBackPressed returns true; otherwise back does nothing here.
        if (webContent.canGoBackPressed()){
            setResult(RESULT_OK);
            this.finish();
        }
    }
}
