package app.base.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import e.v.a.p.g_2;

public class EventBaseActivity extends FragmentActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls only g_2.b; BaseActivity also calls g_2.a.
        g_2.b(this);
    }
}
