// Stand-in for the emoji library's EmojiBoard: a grid of emoji and a delete key ("/DEL") whose taps go to the item listener.
package com.green.hand.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

public class EmojiBoard extends GridView {
    /** The item listener: gets the tapped emoji, or "/DEL" for the delete key. */
    public interface OnEmojiItemClickListener {
        void onClick(String emoji);
    }

    private static final int[] EMOJI = {0x1F600, 0x1F602, 0x1F60A, 0x1F60D, 0x1F618, 0x1F61C, 0x1F60E, 0x1F622,
            0x1F62D, 0x1F621, 0x1F631, 0x1F634, 0x1F44D, 0x1F44F, 0x1F64F, 0x1F4AA, 0x2764, 0x1F339, 0x1F381, 0x1F389};
    private static final String DELETE = "/DEL";

    private final String[] items = new String[EMOJI.length + 1];
    private OnEmojiItemClickListener itemClickListener;

    public EmojiBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        String[] labels = new String[items.length];
        for (int i = 0; i < EMOJI.length; i++) {
            items[i] = new String(Character.toChars(EMOJI[i]));
            labels[i] = items[i];
        }
        items[EMOJI.length] = DELETE;
        labels[EMOJI.length] = "\u232B";
        setNumColumns(7);
        setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, labels));
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (itemClickListener != null) {
                    itemClickListener.onClick(items[position]);
                }
            }
        });
    }

    public void setItemClickListener(OnEmojiItemClickListener listener) {
        itemClickListener = listener;
    }

    /** Shows the board when hidden and hides it when shown. */
    public void showBoard() {
        setVisibility(getVisibility() == VISIBLE ? GONE : VISIBLE);
    }
}
