/*
 * Shows one withdrawal option as a selectable row. bind formats the amount as coins or money
 * depending on itemType, shows the fee, and highlights the row whose adapter position equals the
 * selected position. A row tap goes to the item listener with id 0.
 */
package app.ui.holder;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavia.yehou.R;

import app.net.bean.main.WalletGoldItem;
import app.util.ResourceUtil;

public class WithdrawItemHolder extends BaseItemHolder implements View.OnClickListener {
    public TextView amountText;
    public TextView feeText;
    public RelativeLayout container;

    public AdapterView.OnItemClickListener itemClickListener39;

    public WithdrawItemHolder(View itemView) {
        super(itemView);
        amountText = itemView.findViewById(R.id.coin_amount);
        feeText = itemView.findViewById(R.id.money_amount);
        container = itemView.findViewById(R.id.container);

        itemView.setOnClickListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener39 = listener;
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener39 != null) {
            itemClickListener39.onItemClick(null, v, getAdapterPosition(), 0);
        }
    }

    public void bind(WalletGoldItem item, int selectedPosition, int itemType) {
        if (item != null) {
            if (itemType == 0) {
                //金币
                Drawable drawable = ResourceUtil.getResources().getDrawable(R.drawable.ic_gold_coin);
                // setCompoundDrawables uses the drawable's own bounds, so they are set to its
                // minimum size first. Without this the icon would have zero size.
                drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                amountText.setCompoundDrawables(null, null, drawable, null);
                amountText.setText(item.gold + "豆");
            } else {
                // Clearing the drawable keeps a coin icon from a recycled type-0 row off money
                // rows. A money value of 1999 shows as 19元 after integer division.
                amountText.setCompoundDrawables(null, null, null, null);
                amountText.setText("" + item.money/100 + "元");
            }
            // The fee is taxRate divided by 100 in integer math, so a taxRate of 250 gives 手续费2元.
            feeText.setText("手续费" + item.taxRate / 100 + "元");
        }
        boolean bSelected = false;
        // A negative selectedPosition clears the highlight on every row, and a row is highlighted
        // only when it is bound again.
        if (selectedPosition < 0) {
            bSelected = false;
        } else if (selectedPosition == getAdapterPosition()){
            bSelected = true;
        }
        container.setBackgroundResource(bSelected ? R.drawable.gold_bg_selected : R.drawable.hollow_bg);
    }
}
