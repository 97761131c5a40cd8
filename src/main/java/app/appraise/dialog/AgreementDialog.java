/*
 * Shows a consent dialog with a title, a scrollable body and a line of tappable agreement and
 * privacy links, plus agree and disagree buttons. newInstance stores an optional DealBean in the
 * arguments, and bindViews reads it back to choose between the server-supplied title and body and
 * a built-in default. bindViews also attaches the span text from buildAgreementText and wires the
 * buttons. Agreeing is passed to the AgreementListener set through setListener, while disagreeing
 * ends the process. Dismissal can also publish a fragment result to the parent fragment manager.
 */
package app.appraise.dialog;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.milavia.yehou.R;
import com.milavia.yehou.main.me.ui.WebActivity;

import app.model.DealBean;
import app.config.ConfigManager;
import app.util.DisplayUtils;
import app.ui.dialog.BaseDialogFragment;

public class AgreementDialog extends BaseDialogFragment {
    /**
     * Called only from the agree button, and only when non-null; agreeing does not dismiss the
     * dialog here, so the listener must do that if wanted.
     */
    public AgreementListener listener;
    public TextView contentText, protocolText, titleText;
    public Button agreeButton, disagreeButton;

    /**
     * Filled in bindViews from the "dealTop" argument; when it stays null the built-in default
     * title and body are shown.
     */
    public DealBean dealBean;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_agreement;
    }

    public interface AgreementListener {
        void onAgree();
    }

    @Override
    public void dismiss() {
        // Uses the state-loss variant, so dismissal still goes through even after the host has
        // saved its state.
        super.dismissAllowingStateLoss();
        // The "agreement_dismiss" result is sent only when ConfigManager reports online mode, and
        // it carries a null bundle, so listeners can only react to the key itself.
        if (ConfigManager.getInstance().isOnline()) {
            getParentFragmentManager().setFragmentResult("agreement_dismiss", null);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Marks two ranges in a fixed 18-character string with spans, end index exclusive: indices 5
     * to 10 are the first bracketed title (end 11) and 12 to 17 the second (end 18), with the
     * connecting character at 11 left plain. Changing the text means recounting these offsets.
     */
    public final SpannableString buildAgreementText() {
        String text = "查看完整版《用户协议》和《隐私政策》";
        SpannableString spannableString = new SpannableString(text);

        // 用户协议部分
        int userAgreementStart = 5;
        int userAgreementEnd = 11;
        spannableString.setSpan(new UnderlineSpan(), userAgreementStart, userAgreementEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Tapping this range opens the user agreement page in WebActivity; taps reach it only
        // because bindViews sets LinkMovementMethod on the TextView.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebActivity.launch(getContext(), "https://www.vendor.example/protocol/agreement.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Overriding without calling super skips ClickableSpan's default link colour and
                // underline, so the look comes only from the separate UnderlineSpan and
                // ForegroundColorSpan on the same range.
                ds.setUnderlineText(false);
            }
        }, userAgreementStart, userAgreementEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The 0xFF alpha byte makes this colour fully opaque.
        spannableString.setSpan(new ForegroundColorSpan(0XFF378EEF), userAgreementStart, userAgreementEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 隐私政策部分
        int privacyPolicyStart = 12;
        int privacyPolicyEnd = 18;
        spannableString.setSpan(new UnderlineSpan(), privacyPolicyStart, privacyPolicyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Same three-span setup as the first range, but tapping opens the privacy page.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebActivity.launch(getContext(), "https://www.vendor.example/protocol/privacy.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, privacyPolicyStart, privacyPolicyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(0XFF378EEF), privacyPolicyStart, privacyPolicyEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops references to the destroyed views so they are not held past the view's lifetime.
        contentText = null;
        protocolText = null;
        agreeButton = null;
    }

    public void setListener(AgreementListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the bean under "dealTop", the key bindViews reads; a null bean makes bindViews fall
     * back to the default text.
     */
    public static AgreementDialog newInstance(DealBean dealBean) {
        AgreementDialog dialog = new AgreementDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("dealTop",dealBean);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void configureLayoutParams(WindowManager.LayoutParams lp) {
        // The dialog is 80% of the display width, truncated to int (1080 px gives 864), with
        // height following the content.
        lp.width = (int) (DisplayUtils.getDisplayMetrics().widthPixels * 0.8);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);
        contentText = view.findViewById(R.id.agreement_content_tv);
        protocolText = view.findViewById(R.id.tv_protocol);
        agreeButton = view.findViewById(R.id.btn_agree);
        disagreeButton = view.findViewById(R.id.btn_disagree);
        titleText = view.findViewById(R.id.agreement_title_tv);

        Bundle bundle = getArguments();
        // The key check keeps a missing or absent argument from overwriting dealBean with null.
        if (bundle != null && bundle.containsKey("dealTop")){
            dealBean = (DealBean) bundle.getSerializable("dealTop");
        }
        StringBuffer stringBuffer = new StringBuffer();
        if (dealBean!=null){
            titleText.setText(dealBean.title);
            // Two full-width spaces indent the first line, matching the indentation of the default
            // paragraphs.
            stringBuffer.append("　　");
            stringBuffer = stringBuffer.append(dealBean.content);
            contentText.setText(stringBuffer.toString());
        }else {
            titleText.setText("用户协议及隐私政策");
            stringBuffer.append("　　感谢你对本产品的支持，在此将向你告知产品使用过程当中，产品可以提供的各项服务及可能收集的信息和数据，以确保您的权益得到充分的保障。"+"\n");

            stringBuffer.append("　　在使用本产品前，请您认真阅读本产品相关的《用户协议》和《隐私政策》，点击“同意”表示您已完全清楚并接受各条款。相关协议如有更新我们会再次通过此弹窗提醒确认同意。"+"\n");
            contentText.setText(stringBuffer.toString());
        }

        // Makes a long body scroll inside its TextView instead of stretching the dialog.
        contentText.setMovementMethod(ScrollingMovementMethod.getInstance());

        // 显示协议文本
        SpannableString spannableString = buildAgreementText();
        protocolText.setText(spannableString);
        // Without LinkMovementMethod the ClickableSpans from buildAgreementText would be drawn but
        // would never receive taps.
        protocolText.setMovementMethod(LinkMovementMethod.getInstance());

        // 绑定同意按钮点击事件
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAgree();
                }
            }
        });

        // 绑定不同意按钮点击事件
        disagreeButton.setOnClickListener(new View.OnClickListener() {
            // Declining calls System.exit(0) and ends the whole process instead of only closing
            // the dialog.
            @Override
            public void onClick(View v) {
                // 退出应用
                System.exit(0);
            }
        });
    }


}
