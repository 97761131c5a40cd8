// Stand-in for XBanner: the app only finds the view and gives it no pages, so it is a plain container.
package com.stx.xhb.xbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class XBanner extends FrameLayout {
    public XBanner(Context context) {
        super(context);
    }

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
