/*
 * Shows a web page in a titled screen, taking the URL and title from an arguments Bundle made by
 * buildBundle. initContentView reads both values, inflates the layout and configures the WebView,
 * and it loads the URL only when the URL is not empty. setTitleBar shows the stored title, or a
 * default label when the title is null or empty. Back presses step back through the page history
 * before leaving, and links open inside the same WebView.
 */
package clc.lovingcar.views.mine;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import clc.lovingcar.R;
import clc.lovingcar.util.Strings;
import clc.lovingcar.views.BaseTitleFragment;

public class WebFragment extends BaseTitleFragment {
    private WebView webView;

    @Override
    public void onReleaseView() {

    }

    private static final String BUNDLE_AD_URL = "adUrl";
    private static final String BUNDLE_TITLE = "title";

    private String title;

    /**
     * These keys are the only ones initContentView reads, so callers should pass this Bundle as
     * the fragment's arguments.
     */
    public static Bundle buildBundle(String adUrl, String title) {
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_AD_URL, adUrl);
        bundle.putString(BUNDLE_TITLE, title);
        return bundle;
    }

    @Override
    public void setTitleBar() {
        getTitleBar().titleView.setText(Strings.isEmpty(title) ? "标题" : title);
        getTitleBar().rightBtn.setVisibility(View.INVISIBLE);
    }

    @Override
    public int initTitleLayoutId() {
        return R.layout.navigation_right_text;
    }

    @Override
    public View initContentView(LayoutInflater inflater) {
        // The arguments are dereferenced without a null check, so they must be set; an empty or
        // missing URL only skips loading.
        Bundle bundle = getArguments();
        String adUrl = bundle.getString(BUNDLE_AD_URL);
        title = bundle.getString(BUNDLE_TITLE);

        ViewGroup view = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.fragment_web, null);
        webView = (WebView) view.findViewById(R.id.webview);
        setWebView();
        if (!Strings.isEmpty(adUrl)) {
            webView.loadUrl(adUrl);
        }
        return view;
    }

    private void setWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new MyWebViewClient());
        webView.setOnKeyListener(new View.OnKeyListener() {
            // set after a back press was handled, so the matching key-up is consumed too
            boolean backFlag = false;

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back on key-down steps back only while the page has history; once the history is
                // empty, the key falls through to the host.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                    webView.goBack();
                    backFlag = true;
                    return true;
                } else if (backFlag) {
                    backFlag = false;
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation, including links to other sites, is loaded in this WebView instead
            // of being handed to another app.
            webView.loadUrl(url);
            return true;
        }
    }
}
