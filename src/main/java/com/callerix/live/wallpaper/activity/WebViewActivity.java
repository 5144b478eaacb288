/*
 * Loads the page named by the "URL" extra into a WebView with JavaScript enabled and file access
 * disabled, showing the "TITLE" extra in the header. Links containing a few store and social site
 * prefixes are handed to an external app through ACTION_VIEW, and every other link is loaded in
 * the same WebView with fresh clients. MyChrome handles fullscreen video by laying the page's
 * custom view over the decor view in landscape, then restoring the saved UI flags and portrait
 * orientation when it is hidden. Pause, resume and destroy are forwarded to the WebView.
 */
package com.callerix.live.wallpaper.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;

import com.callerix.live.wallpaper.R;

import java.util.Objects;

public class WebViewActivity extends BaseActivity {

    WebView webView;
    /**
     * Stays null when the intent has no extras, in which case nothing is loaded.
     */
    String url;
    ProgressBar progressBar;
    TextView titleView;
    ImageView closeButton;

    // Checks whether any installed app can handle the intent.
    private boolean canResolve(Intent intent) {
        return intent.resolveActivity(getPackageManager()) != null;
    }

    /**
     * Checking resolution first avoids the ActivityNotFoundException that startActivity throws
     * when no app can open the link; a toast is shown instead.
     */
    private void openExternalLink(String targetUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl));
        if (canResolve(intent)) {
            startActivity(intent);
        } else {
            Toast.makeText(this, "No app found to open this link.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progressBar);
        titleView = findViewById(R.id.tvTitle);
        closeButton = findViewById(R.id.ivBack);
        // Back presses dispatched through this callback close the activity rather than stepping
        // back through page history.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finish();
            }
        };
        getOnBackPressedDispatcher().addCallback(this, callback);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (getIntent().getExtras() != null) {
            url = getIntent().getExtras().getString("URL");

            // An empty TITLE leaves the layout's own title text in place.
            if (!Objects.equals(getIntent().getExtras().getString("TITLE"), "")) {
                titleView.setText(getIntent().getExtras().getString("TITLE"));
            }

            progressBar.setVisibility(View.VISIBLE);
            // Clears the memory and disk cache so the page is fetched fresh.
            webView.clearCache(true);

            webView.setWebViewClient(new MyBrowser());
            webView.setWebChromeClient(new MyChrome());
            // Remote WebView debugging is turned on only when the app is built debuggable.
            WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setAllowFileAccess(false);

            webView.loadUrl(url);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView's native resources once the activity is torn down.
        webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A hardware back key first walks the WebView history; returning true consumes the key so
        // the activity stays open until there is no page to go back to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    class MyBrowser extends WebViewClient {

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);
            // Hides the spinner once the new page's content first becomes visible.
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Matching uses contains on the whole URL, so a matching prefix anywhere in it counts.
            // Both branches return true, so the WebView never loads a link by itself; the else
            // branch loads it explicitly after reapplying the clients and settings.
            if (url.contains("https://play.google.com/") || url.contains("https://www.facebook.com") || url.contains("https://www.instagram.com") || url.contains("https://twitter.com")) {
                openExternalLink(url);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                view.setWebViewClient(new MyBrowser());
                view.setWebChromeClient(new MyChrome());
                WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
                view.getSettings().setAllowFileAccess(false);
                view.loadUrl(url);
            }

            return true;
        }
    }

    private class MyChrome extends WebChromeClient {

        /**
         * These fields link onShowCustomView and onHideCustomView: the shown view, its callback
         * and the UI flags to restore.
         */
        private WebChromeClient.CustomViewCallback customViewCallback;
        private View customView;
        private int originalUiVisibility;

        MyChrome() {
        }

        @Override
        public Bitmap getDefaultVideoPoster() {
            // No poster is supplied unless a fullscreen view is showing.
            if (customView == null)
                return null;
            return BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.background_wallpaper_placeholder);
        }

        @Override
        public void onHideCustomView() {
            ((FrameLayout) getWindow().getDecorView()).removeView(this.customView);
            this.customView = null;
            getWindow().getDecorView().setSystemUiVisibility(this.originalUiVisibility);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            this.customViewCallback.onCustomViewHidden();
            this.customViewCallback = null;
        }

        @Override
        public void onShowCustomView(View paramView, WebChromeClient.CustomViewCallback paramCustomViewCallback) {
            // If a fullscreen view is already up, the new one is declined at once and the current
            // one is torn down.
            if (this.customView != null) {
                paramCustomViewCallback.onCustomViewHidden();
                onHideCustomView();
                return;
            }
            this.customView = paramView;
            // Saves the current flags before they are replaced so onHideCustomView can restore
            // them.
            this.originalUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            this.customViewCallback = paramCustomViewCallback;
            ((FrameLayout) getWindow().getDecorView()).addView(this.customView, new FrameLayout.LayoutParams(-1, -1));
            getWindow().getDecorView().setSystemUiVisibility(3846);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing the WebView with the activity stops its media and timers while the screen is
        // hidden, and onResume restarts them.
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

}
