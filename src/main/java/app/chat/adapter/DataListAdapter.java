/*
 * Lists RecordItem rows in RecordHolder views from item_records_layout. Besides the row data,
 * bindItem passes one adapter-wide position, set through setPosition, to every holder. setData
 * only stores a list in dataList and logs it.
 */
package app.chat.adapter;

import com.milavia.yehou.R;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.RecordItem;
import app.ui.holder.RecordHolder;

import java.util.List;

public class DataListAdapter extends HeaderFooterAdapter<RecordItem, RecyclerView.ViewHolder> {

    /**
     * Adapter-wide value handed to every row's holder, not a row index. setPosition does not
     * notify, so a new value reaches rows only as they are rebound.
     */
    public int position = 0;

    public List<RecordItem> dataList;//数据列表

    public DataListAdapter(Context context, AdapterView.OnItemClickListener listener) {
        super(context, listener);
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {

        return new RecordHolder(inflateItemView(R.layout.item_records_layout, parent));
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Makes no notify call, and bindItem reads rows through getItem rather than dataList.
     */
    public void setData(List<RecordItem> mData) {
        dataList = mData;
        Log.e("New", "setData:" + dataList);
    }

    public View inflateItemView(int resId, ViewGroup parent) {
        return inflater.inflate(resId, parent, false);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, RecordItem data, int position) {
        // The row comes from getItem(position), so the data argument goes unread.
        RecordItem recordItem = getItem(position);
        RecordHolder recordHolder = (RecordHolder) holder;
        // this.position is the field set by setPosition; the parameter named position shadows it
        // and is used only for getItem.
        recordHolder.bindItem(context, recordItem, this.position);
        recordHolder.setOnItemClickListener(itemClickListener);
    }

    @Override
    public int resolveViewType(int position) {
        return itemType;
    }

    @Override
    public RecyclerView.ViewHolder createHeaderHolder(ViewGroup parent, int viewType) {
        return null;
    }
}
