/*
 * Shows a tip line taken from a custom chat message whose event is USER_DEFULT_TIP, reading the
 * text from its USER_DEFULT_TIP_CONTEXT parameter; a row tap is forwarded with code 0.
 */
package app.ui.holder;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;
import com.milavia.yehou.R;

/*
默认消息view
 */
public class DefaultTipHolder extends BaseViewHolder implements View.OnClickListener {

    private AdapterView.OnItemClickListener onItemClickListener;
    TextView tipView;
    /**
     * Kept across binds: when the body is not custom or the event differs, the view shows whatever
     * text the previous bind left, or null on first use.
     */
    private String tipText;

    public DefaultTipHolder(View itemView) {
        super(itemView);
        tipView = itemView.findViewById(R.id.chat_date);
        itemView.setOnClickListener(this);

    }

    public void bindMessage(EMMessage message) {
        if (message.getBody() instanceof EMCustomMessageBody) {
            EMCustomMessageBody customMessageBody = (EMCustomMessageBody) message.getBody();
            if (customMessageBody.event().equals("USER_DEFULT_TIP")) {
                tipText = customMessageBody.getParams().get("USER_DEFULT_TIP_CONTEXT");
            }
        }
        tipView.setText(tipText);
    }

    @Override
    public void onClick(View view) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(null, view, getAdapterPosition(), 0);
        }
    }
}
