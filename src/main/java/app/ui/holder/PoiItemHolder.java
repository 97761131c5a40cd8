/*
 * Renders one row of a place list from an AMap PoiItem. The checkbox is ticked only on the
 * selected row, and the first occurrence of the search key in the title is coloured through HTML.
 * The address line joins the province, city, district and snippet. A tap on the row is forwarded
 * with code 0.
 */
package app.ui.holder;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.amap.api.services.core.PoiItem;
import com.milavia.yehou.R;

/**
 * 地址列表布局
 */
public class PoiItemHolder extends BaseItemHolder implements View.OnClickListener {

    public AdapterView.OnItemClickListener clickListener;
    public TextView titleView;
    public TextView addressView;
    public CheckBox checkBox;


    public PoiItemHolder(@NonNull View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.title_text_view);
        addressView = itemView.findViewById(R.id.address_text_view);
        checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
        itemView.setOnClickListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onItemClick(null, v, getAdapterPosition(), 0);
        }
    }

    /**
     * pos is the selected position; key is the search text to highlight, and an empty key shows
     * the title unstyled.
     */
    public void bind(PoiItem item,int pos,String key) {
        int adapterPosition =getAdapterPosition();
        // Both branches set the checkbox, so a recycled row never keeps a check from another
        // position.
        if (adapterPosition==pos){
            checkBox.setChecked(true);
        }else {
            checkBox.setChecked(false);
        }
        titleView.setText(item.getTitle());
        String title=item.getTitle();
        if (TextUtils.isEmpty(key)){
            titleView.setText(title);
        }else {
            try {
                // Example: title "Central Park Gate" with key "Park" gives index 8, header
                // "Central ", extra "Park" and ender " Gate", so only "Park" is coloured. Later
                // occurrences are left plain.
                if (title!=null && title.contains(key)) {
                    // 高亮标题中的搜索关键字
                    int indexOfSearch = title.indexOf(key);
                    int length = key.length();
                    String header = title.substring(0,indexOfSearch);
                    String extra = title.substring(indexOfSearch,indexOfSearch + length);
                    String ender =title.substring(indexOfSearch + length,title.length());
                    // The title pieces are placed into HTML as they are, so any markup characters
                    // in the title are parsed by Html.fromHtml.
                    Spanned spanned  = Html.fromHtml(header + "<font color=#C872F6>" + extra + "</font>" + ender);
                    titleView.setText(spanned);


                }else {

                    titleView.setText(title);

                }
            }catch (Exception ex){
                // Any failure during highlighting falls back to the plain title.
                ex.printStackTrace();
                titleView.setText(title);
            }

        }

        // The four parts are joined with no separator.
        addressView.setText(item.getProvinceName() + item.getCityName() + item.getAdName() + item.getSnippet());
    }
}
