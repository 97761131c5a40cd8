/*
 * Callback reporting an action on a comment and its list position.
 */
package app.dynamic.data;

import app.model.CommentInfo;

public interface ItemActionListener {

    void onItemAction(CommentInfo item,int postion);
}
