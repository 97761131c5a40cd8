/*
 * Shows StatItem value and count pairs in a looping list. When there is more than one item,
 * getItemCount reports twenty times the list size, and onBindViewHolder maps each position back
 * with a modulo. The list therefore repeats its items in order, twenty times over.
 */
package app.park.pager;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.milavia.yehou.R;

import app.feature.user.model.StatItem;

import java.util.List;

public class ValueCountAdapter extends RecyclerView.Adapter<ValueCountAdapter.ValueHolder> {
    public List<StatItem> items;
    public Context context;

    public ValueCountAdapter(Context context, List<StatItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Static accessors used by onBindViewHolder to reach the holder's two text views.
     */
    public static TextView getValueText(ValueHolder holder) {
        return holder.valueText;
    }

    public static TextView getCountText(ValueHolder holder) {
        return holder.countText;
    }

    @NonNull
    @Override
    public ValueHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_value_count, parent,false);
        ValueHolder valueHolder = new ValueHolder(view);
        return valueHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ValueHolder holder, int position) {
        // Guards the modulo below against division by zero on an empty list.
        if (items.size() == 0) {
            return;
        }
        // With 3 items there are 60 positions; position 47 reads item 47 % 3 = 2.
        String text = items.get(position % items.size()).eval_value;
        getValueText(holder).setText(text);
        getCountText(holder).setText("x " + items.get(position % items.size()).num);
        // The typeface is loaded from the asset file on each bind and applied only to the count
        // text.
        Typeface fontFormNum = Typeface.createFromAsset(context.getAssets(), "DIN-BoldItalic.otf");

        getCountText(holder).setTypeface(fontFormNum);
    }

    @Override
    public int getItemCount() {
        // Null gives 0 and a single item gives 1 without repetition; 3 items give 60.
        return items != null ? items.size() > 1 ? items.size() * 20 : items.size() : 0;
    }

    public class ValueHolder extends RecyclerView.ViewHolder {
        public TextView valueText;
        public TextView countText;

        public ValueHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }

        public final void initView(View itemView) {
            valueText = itemView.findViewById(R.id.text_view);
            countText = itemView.findViewById(R.id.count_view);
        }
    }
}
