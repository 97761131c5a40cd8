/*
 * Draws one payment-method row: a channel icon, a title, and a blue or gray check mark. The
 * selection is held outside the holder and passed in as selectedType, which is compared with this
 * row's adapter position. A tap reports R.id.pay_type_item as the listener's id argument.
 */
package app.ui.holder;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavia.yehou.R;

import java.util.List;

import app.net.bean.main.PayOrder;

/**
 * 支付方式
 *
 */
public class PayTypeHolder extends BaseItemHolder implements View.OnClickListener {

    public ImageView iconImage;
    public TextView titleText;
    public ImageView checkIcon;
    public View dividerView;
    public AdapterView.OnItemClickListener itemClickListener;

    public PayTypeHolder(View itemView) {
        super(itemView);

        iconImage = itemView.findViewById(R.id.icon_image);
        titleText = itemView.findViewById(R.id.title_text);
        checkIcon = itemView.findViewById(R.id.check_icon);
        dividerView = itemView.findViewById(R.id.view_divider);

        itemView.setOnClickListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(null, v, getAdapterPosition(), R.id.pay_type_item);
        }
    }

    /**
     * selectedType is compared as an adapter position, not a channel code: with selectedType 1,
     * only the second row gets the blue check.
     */
    public void bindItem(PayOrder payOrder, int selectedType, int payType, List<Integer> selectedWxPayList) {
        // 设置选中图标
        checkIcon.setImageResource(getAdapterPosition() == selectedType ? R.mipmap.icon_check_blue : R.mipmap.icon_check_gray);
        titleText.setText(payOrder.title);
        // The icon follows payOrder.payType through getIconRes.
        iconImage.setImageResource(getIconRes(payOrder.payType));
    }

    // 按支付渠道取图标，未知渠道返回 0
    public final int getIconRes(int payChannel) {
        // The known codes are 1, 2, 4 and 5. A code of 3 or any other value falls to default and
        // returns 0, and setImageResource(0) leaves the icon empty.
        switch (payChannel) {
            case 1:
                return R.drawable.m1000_order_icon_zfb;
            case 2:
                return R.drawable.m1000_order_icon_wechat;
            case 4:
                return R.drawable.m1000_order_icon_paypal;
            case 5:
                return R.drawable.icon_pay_jupai;
            default:
                break;
        }

        return 0;
    }
}
