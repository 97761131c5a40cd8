package app.base.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

public class EventBaseActivity extends FragmentActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls only translucent; BaseActivity also sets the light status bar.
        QMUIStatusBarHelper.translucent(this);
    }
}
