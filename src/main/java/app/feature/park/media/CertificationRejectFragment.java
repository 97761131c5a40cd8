/*
 * Shows the rejected-result layout, with the reason that was passed in through the fragment
 * arguments placed in tv_reject_reason.
 */
package app.feature.park.media;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavia.yehou.R;

import app.base.ui.BaseFragment;

/**
 * 女神认证结果: rejected, with the reason the review gave.
 */
public class CertificationRejectFragment extends BaseFragment {

    public static CertificationRejectFragment newInstance(String reason) {
        CertificationRejectFragment fragment = new CertificationRejectFragment();
        Bundle args = new Bundle();
        // The reason is stored in the arguments bundle, so it comes back with the fragment when
        // the system recreates it. A null reason is stored as null.
        args.putString("REASON_KEY", reason);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_certification_reject, container, false);
        TextView reasonText = view.findViewById(R.id.tv_reject_reason);
        // With no arguments the text view receives null, which a TextView displays as empty text.
        reasonText.setText(getArguments() == null ? null : getArguments().getString("REASON_KEY"));
        return view;
    }
}
