package app.dynamic.data;

import app.net.bean.CommentInfo;

/**
 * Receives the comment acted on and its position.
 */
public interface ItemActionListener {

    void onItemAction(CommentInfo item,int postion);
}
