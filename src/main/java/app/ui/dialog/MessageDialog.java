/*
 * A centered message dialog at 90% of screen width, with a title, a message view that acts as the
 * confirm target, and an optional close icon. Fluent setters store text before creation. onCreate
 * binds the views and then applies the stored text and the close icon's visibility. Clicks are
 * routed by view id to the confirm or close listener, and every click dismisses.
 */
package app.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.demo.furthings.R;
import app.util.DisplayUtils;
import app.util.ResourceUtil;

public class MessageDialog extends BaseDialog implements View.OnClickListener {

    public TextView titleView;
    public TextView messageView;
    public ImageView closeButton;
    public CloseListener closeListener;
    public ConfirmListener confirmListener;
    public String messageText, titleText;
    /**
     * Defaults to true. When false, bindData hides the close icon with GONE, so it takes no layout
     * space.
     */
    public boolean closeVisible = true;


    public MessageDialog(Context context) {
        super(context);
    }


    @Override
    public void configureWindow(Window window) {
        window.setGravity(Gravity.CENTER);
    }

    public final void bindData() {
        // Null or empty text leaves the layout's default content.
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        }
        if (!TextUtils.isEmpty(messageText)) {
            messageView.setText(messageText);
        }
        closeButton.setVisibility(closeVisible ? View.VISIBLE : View.GONE);
    }

    public void initViews() {
        titleView = (TextView) findViewById(R.id.content_view);
        messageView = (TextView) findViewById(R.id.action_button);
        closeButton = (ImageView) findViewById(R.id.close_btn);
        messageView.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each branch first calls its listener, when one is set, and then dismisses, so the dialog
        // closes even with no listener.
        if (id == R.id.action_button) {
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
            dismiss();
        } else if (id == R.id.close_btn) {
            if (closeListener != null) {
                closeListener.onClose();
            }
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        bindData();
    }

    @Override
    public void configureLayoutParams(WindowManager.LayoutParams lp) {
        lp.width = (int) (DisplayUtils.getDisplayMetrics().widthPixels * 0.9);
    }

    /**
     * Each setter returns this so calls can be chained before show. Values set after onCreate are
     * not bound to the views.
     */
    public MessageDialog setTitleText(String title) {
        this.titleText = title;
        return this;
    }

    public MessageDialog setTitleRes(int resId) {
        this.titleText = ResourceUtil.getString(resId);
        return this;
    }


    public MessageDialog setMessageText(String message) {
        this.messageText = message;
        return this;
    }


    public interface ConfirmListener {
        void onConfirm();
    }

    public MessageDialog setMessageRes(int resId) {
        this.messageText = ResourceUtil.getString(resId);
        return this;
    }


    public interface CloseListener {
        void onClose();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_message;
    }


    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }
}
