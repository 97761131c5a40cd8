/*
 * Shows the passed-result layout and nothing more. newInstance returns a plain new fragment with
 * no arguments, and nothing is bound to the inflated view.
 */
package app.feature.park.media;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milavia.yehou.R;

import app.base.ui.BaseFragment;

/**
 * 女神认证结果: passed.
 */
public class CertificationPassFragment extends BaseFragment {

    public static CertificationPassFragment newInstance() {
        return new CertificationPassFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_certification_pass, container, false);
    }
}
