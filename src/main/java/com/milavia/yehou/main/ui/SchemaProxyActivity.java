/*
 * Routes a link URI to SchemaDispatcher and then closes itself, for the first launch intent and
 * for any intent delivered later.
 */
package com.milavia.yehou.main.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.milavia.yehou.R;

import app.helper.SchemaDispatcher;

public class SchemaProxyActivity extends AppCompatActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schema_proxy_layout);
        Intent intent = getIntent();
        Uri uri = intent.getData();
        handleSchemaUri(uri);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Uri uri = intent.getData();
        handleSchemaUri(uri);
    }

    /**
     * A null URI, from an intent with no data, is passed on unchanged; the activity finishes after
     * dispatch in every case.
     */
    public final void handleSchemaUri(Uri uri) {
        SchemaDispatcher.dispatchSchema(this, uri);
        finish();
    }
}
