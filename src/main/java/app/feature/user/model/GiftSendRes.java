/*
 * Gift-send response holding a Bag and a Wallet, two inner classes with no fields.
 */
package app.feature.user.model;

import com.milavia.yehou.annotation.NetData;

@NetData
public class GiftSendRes {

    public Bag bag;
    public Wallet wallet;

    public class Wallet {
    }

    public class Bag {
    }
}
