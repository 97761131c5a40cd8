/*
 * Binds one gift item to a list row and reports taps to a listener. The constructor looks up the
 * row's views once and registers the holder as the row's click listener. bind sets selection
 * styling, the bonus-days badge, title, price, an optional discount and the daily price from a
 * StatusItem, and a tap forwards the current adapter position.
 */
package app.ui.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavia.yehou.R;

import app.model.StatusItem;
import app.util.ResourceUtil;

public class GiftViewHolder extends BaseViewHolder implements View.OnClickListener {

    public LinearLayout container;
    public TextView titleView;
    public TextView priceView;
    public TextView priceTitleView;
    public TextView dailyView;
    public TextView discView;
    public TextView giveView;

    public AdapterView.OnItemClickListener listener;

    public GiftViewHolder(View itemView) {
        super(itemView);
        this.container = itemView.findViewById(R.id.ll_container);
        this.titleView = itemView.findViewById(R.id.tv_gift_title);
        this.priceView = itemView.findViewById(R.id.tv_price);
        this.discView = itemView.findViewById(R.id.tv_disc);
        this.dailyView = itemView.findViewById(R.id.tv_daily);
        this.giveView = itemView.findViewById(R.id.tv_give);
        this.priceTitleView = itemView.findViewById(R.id.tv_price_title);
        itemView.setOnClickListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The parent argument is always null and the last argument is a fixed value, so
            // listeners can tell rows apart only by position.
            listener.onItemClick(null, v, getAdapterPosition(), 2131297607L);
        }
    }

    public void bind(StatusItem item, int checkPosition) {
        // A non-negative checkPosition overrides the item's own flag: with type 1 but
        // checkPosition 3, a row at position 5 is not selected, while with checkPosition -1 type 1
        // alone selects it.
        boolean isSelect = false;
        if (item.type == 1) {
            isSelect = true;
        }
        if (checkPosition >= 0) {
            isSelect = getAdapterPosition() == checkPosition;
        }
        container.setBackgroundResource(isSelect ? R.drawable.gift_item_bg_selected : R.drawable.gift_item_bg_normal);
        // Resource 0 clears the badge background, so a recycled row keeps no old badge; a giveTime
        // of 7, for example, shows 赠送7天.
        if (item.giveTime == 0) {
            giveView.setText("");
            giveView.setBackgroundResource(0);
        } else {
            giveView.setText("赠送" + item.giveTime + "天");
            giveView.setBackgroundResource(R.drawable.gift_give_bg);
        }

        priceView.setTextColor(isSelect ? ResourceUtil.getColor(R.color.gift_price_selected) : ResourceUtil.getColor(R.color.gift_price_normal));
        priceTitleView.setTextColor(isSelect ? ResourceUtil.getColor(R.color.gift_price_selected) : ResourceUtil.getColor(R.color.gift_price_normal));
        titleView.setText(item.title);
        priceView.setText(item.priceShow);
        if (TextUtils.isEmpty(item.disc)) {
            // GONE rather than an empty text, so the missing discount takes no space.
            discView.setVisibility(View.GONE);
        } else {
            discView.setVisibility(View.VISIBLE);
            discView.setText(item.disc);
        }
        dailyView.setText(item.dailyMoney);
    }
}
