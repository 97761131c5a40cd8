/*
 * Reads a serialized notice from the launching intent, puts its title in the toolbar and renders
 * its content string as HTML in a WebView.
 */
package com.milavia.yehou.main.park.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.milavia.yehou.R;

import app.base.ui.BaseActivity;
import app.feature.user.model.NoticeItem;

/**
 * Shows a rich-text notice (banner content fetched by id): its title in the toolbar and its HTML
 * content in a web view.
 */
public class RichWebActivity extends BaseActivity {

    public static void start(Context context, NoticeItem item) {
        Intent starter = new Intent(context, RichWebActivity.class);
        starter.putExtra("notice", item);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rich_web);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The listener is set before the null check, so the navigation icon still closes the
        // screen when no notice arrives.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        NoticeItem item = (NoticeItem) getIntent().getSerializableExtra("notice");
        if (item == null) {
            // Without a notice the title and the web view are left empty.
            return;
        }
        ((TextView) findViewById(R.id.toolbar_title)).setText(item.title);
        WebView webView = findViewById(R.id.webView);
        // Uses a null base URL and a null history URL. Null content becomes an empty page instead
        // of reaching the web view as null.
        webView.loadDataWithBaseURL(null, item.content == null ? "" : item.content, "text/html", "UTF-8", null);
    }
}
