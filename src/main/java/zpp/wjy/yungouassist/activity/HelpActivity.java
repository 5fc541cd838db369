/*
 * Opens a screen holding a toolbar and a WebView, and loads into the WebView the page address
 * returned by Youmen.getHelpUrl.
 */
package zpp.wjy.yungouassist.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;

import zpp.wjy.yungouassist.R;
import zpp.wjy.yungouassist.tools.Youmen;

/**
 * 使用教程: 显示在线参数helpUrl指定的网页
 */
public class HelpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        WebView webView = (WebView) findViewById(R.id.webview);
        webView.loadUrl(Youmen.getHelpUrl(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item is the toolbar's up arrow; returning true marks it handled, so the default
        // handling is skipped.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
