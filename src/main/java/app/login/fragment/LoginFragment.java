/*
 * Inflates the login home and wires its two buttons, neither of which logs in by itself. The phone
 * button navigates to the phone login, and the WeChat button only signals whoever listens on the
 * parent fragment manager.
 */
package app.login.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milavia.yehou.R;

import app.base.ui.BaseFragment;

/**
 * The login home: the way to the phone login, and WeChat login through the host's "wechat_login".
 */
public class LoginFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_home, container, false);
        // addToBackStack lets Back return from the phone login to this screen, and the tag lets
        // the host look the phone fragment up.
        view.findViewById(R.id.tv_phone_login).setOnClickListener(v -> getParentFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, new PhoneLoginFragment(), "fragment_login_phone")
                .addToBackStack(null)
                .commit());
        // The empty Bundle carries no data; only the key matters to the listener.
        view.findViewById(R.id.tv_wechat_login).setOnClickListener(v ->
                getParentFragmentManager().setFragmentResult("wechat_login", new Bundle()));
        return view;
    }
}
