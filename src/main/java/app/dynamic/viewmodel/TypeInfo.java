/*
 * Request body for ApiService.logout, carrying a single integer type field.
 */
package app.dynamic.viewmodel;

import com.milavia.yehou.annotation.NetData;

@NetData
public class TypeInfo {

    public int type;

}
