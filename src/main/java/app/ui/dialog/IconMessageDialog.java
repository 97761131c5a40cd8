/*
 * A centered message dialog at 80% of screen width, with an icon, a title, a message and one
 * action button. The setters only store values. bindData copies them into the views during
 * onCreate, so they have to be called before the dialog is created. Pressing the button notifies
 * the listener and then dismisses.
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

public class IconMessageDialog extends BaseDialog implements View.OnClickListener {

    public TextView titleView;
    public TextView messageView;
    public TextView confirmButton;
    public ImageView iconView;
    public String titleText;
    public String messageText;
    public String buttonText;
    public int iconResId;
    public ButtonClickListener listener;


    public IconMessageDialog(Context context) {
        super(context);
    }


    @Override
    public void configureWindow(Window window) {
        window.setGravity(Gravity.CENTER);
    }

    public final void bindData() {
        // Empty or null strings leave the layout's own text in place. iconResId is always applied,
        // including its default of 0 when setIconRes was never called.
        if (!TextUtils.isEmpty(messageText)) {
            messageView.setText(messageText);
        }
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        }
        if (!TextUtils.isEmpty(buttonText)) {
            confirmButton.setText(buttonText);
        }
        iconView.setImageResource(iconResId);
    }

    @Override
    public void setTitle(int titleResId) {
        // Overrides the dialog title setter to store the resolved string for the title view. It
        // does not set a window title, and the value only shows if set before onCreate.
        this.titleText = ResourceUtil.getString(titleResId);
    }

    public void onTitleResChanged(int titleResId) {

    }


    public void initViews() {
        titleView = (TextView) findViewById(R.id.title_view);
        messageView = (TextView) findViewById(R.id.content_view);
        confirmButton = (TextView) findViewById(R.id.action_button);
        iconView = (ImageView) findViewById(R.id.icon_view);
        // Only the action button gets a click listener, and onClick checks for its id alone.
        confirmButton.setOnClickListener(this);
    }

    public void setButtonRes(int buttonRes) {
        this.buttonText = ResourceUtil.getString(buttonRes);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.action_button) {
            if (listener != null) {
                listener.onButtonClick();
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
        // super is not called, so only the width is set, at 80% of screen width; for example, 1080
        // px gives 864 px.
        lp.width = (int) (DisplayUtils.getDisplayMetrics().widthPixels * 0.8);
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }


    public interface ButtonClickListener {
        void onButtonClick();
    }

    public void setMessageRes(int messageRes) {
        this.messageText = ResourceUtil.getString(messageRes);
    }

    public void setListener(ButtonClickListener listener) {
        this.listener = listener;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setIconRes(int iconRes) {
        this.iconResId = iconRes;
    }

    public void setTitleText(String titleText){
        this.titleText=titleText;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_icon_message;
    }
}
