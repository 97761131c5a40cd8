/*
 * Holds a single account id string in the nimAccid field.
 */
package app.feature.user.model;

import com.milavia.yehou.annotation.NetData;

@NetData
public class NimAccountInfo {
    public String nimAccid;
}
