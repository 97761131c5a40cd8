/*
 * Shows one coin purchase option in a list row. bind fills the coin count and price and highlights
 * the row when its adapter position equals the selected position. A tap anywhere on the row goes
 * to the item listener with id 0 and a null parent.
 */
package app.ui.holder;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavia.yehou.R;

import app.net.bean.main.WalletGoldItem;

public class CoinBalanceHolder extends BaseItemHolder implements View.OnClickListener {
    public TextView goldText;
    public TextView moneyText;
    public RelativeLayout container;

    public AdapterView.OnItemClickListener itemClickListener37;
    public CoinBalanceHolder(View itemView) {
        super(itemView);
        goldText = itemView.findViewById(R.id.coin_amount);
        moneyText = itemView.findViewById(R.id.money_amount);
        container = itemView.findViewById(R.id.container);
        itemView.setOnClickListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener37 = listener;
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener37 != null) {
            itemClickListener37.onItemClick(null, v, getAdapterPosition(), 0);
        }
    }

    /**
     * A null item leaves the texts from the previous bind of this recycled row but still updates
     * the highlight. The price is money divided by 100 in integer math, so a money value of 1999
     * shows as ¥19.
     */
    public void bind(WalletGoldItem item, int selectedPosition) {
        if (item != null) {
            goldText.setText(item.gold + "");
            moneyText.setText("¥" + (item.money / 100));
        }
        boolean bSelected = false;
        if (selectedPosition < 0) {
            bSelected = false;
        } else if (getAdapterPosition() == selectedPosition) {
            bSelected = true;
        }
        // A negative selectedPosition highlights no row. The background changes only here, so a
        // new selection shows only on rows that are bound again.
        container.setBackgroundResource(bSelected ? R.drawable.gold_bg_selected : R.drawable.hollow_bg);
    }
}
