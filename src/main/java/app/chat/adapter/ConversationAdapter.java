/*
 * Shows EaseConversationInfo rows in ConversationViewHolder views and lets rows swipe open through
 * a SwipeItemTouchListener. onAttachedToRecyclerView installs that listener, handing it this
 * adapter as its SwipeCallback, and stores the list. getChildViewHolder and findChildViewUnder
 * then delegate to the stored list, while measureSwipeWidth derives the swipe distance from the
 * row layout. The two lookups need the adapter to be attached first, because recyclerView is null
 * until then.
 */
package app.chat.adapter;

import com.milavia.yehou.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.holder.ConversationViewHolder;
import app.ui.widget.SwipeItemTouchListener;

import com.hyphenate.easeui.modules.conversation.model.EaseConversationInfo;

public class ConversationAdapter extends HeaderFooterAdapter<EaseConversationInfo, RecyclerView.ViewHolder> implements SwipeItemTouchListener.SwipeCallback {
    /**
     * Last list this adapter was attached to; nothing in this class resets it on detach.
     */
    public RecyclerView recyclerView;

    public ConversationAdapter(Context context, AdapterView.OnItemClickListener listener) {
        super(context, listener);
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new ConversationViewHolder(inflateItemView(R.layout.em_layout_conversation_item, parent));
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Attaching again to the same list keeps its one touch listener.
        if (this.recyclerView != recyclerView)
        recyclerView.addOnItemTouchListener(new SwipeItemTouchListener(recyclerView.getContext(), this));
        // Stored after the check, so the comparison above always sees the previously attached
        // list.
        this.recyclerView = recyclerView;
    }

    public View inflateItemView(int resId, ViewGroup parent) {
        return inflater.inflate(resId, parent, false);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, EaseConversationInfo data, int position) {
        ConversationViewHolder viewHolder = (ConversationViewHolder) holder;
        viewHolder.bind(context, data);
        viewHolder.setOnItemClickListener(itemClickListener);
    }

    @Override
    public int resolveViewType(int position) {
        return itemType;
    }

    @Override
    public int measureSwipeWidth(RecyclerView.ViewHolder holder) {
        // The swipe distance is the sum of the declared widths of children 1, 2 and 3, e.g. 70 +
        // 70 + 90 = 250 px; child 0 is skipped. This needs a LinearLayout root with at least four
        // children whose layout widths are fixed sizes, since MATCH_PARENT and WRAP_CONTENT are
        // negative constants.
        if (holder.itemView instanceof LinearLayout) {
            LinearLayout viewGroup = (LinearLayout) holder.itemView;
            int layoutWidth = viewGroup.getChildAt(1).getLayoutParams().width;
            layoutWidth += viewGroup.getChildAt(2).getLayoutParams().width;
            layoutWidth += viewGroup.getChildAt(3).getLayoutParams().width;
            return layoutWidth;
        }

        // Any other root type yields 0, meaning no swipe width.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder getChildViewHolder(View view) {
        // Throws NullPointerException if called before onAttachedToRecyclerView has stored a list.
        return recyclerView.getChildViewHolder(view);
    }

    @Override
    public View findChildViewUnder(float x, float y) {
        return recyclerView.findChildViewUnder(x, y);
    }

    @Override
    public RecyclerView.ViewHolder createHeaderHolder(ViewGroup parent, int viewType) {
        return null;
    }
}
