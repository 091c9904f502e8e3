/*
 * A WebView that handles back presses itself, so its activity finishes only once page history runs
 * out.
 */
package com.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class BaseWebView extends WebView {

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Goes back one page where the page has history and answers false; otherwise answers true, so the screen closes.
     */
    public boolean canGoBackPressed() {
        if (canGoBack()) {
            goBack();
            return false;
        }
        return true;
    }
}
