/*
 * Rescales a view's four paddings by a shared ratio. Positive paddings go through
 * ScaleUtils.scale, a padding of exactly -10 becomes 1 pixel, and zero or any other negative value
 * becomes 0, so for example -4 becomes 0.
 */
package app.scale.comp;

import android.util.Log;
import android.view.View;

import java.math.BigDecimal;

import app.scale.util.ScaleUtils;

public class PaddingScaler implements Scaler {

    @Override
    public void applyScale(View view,BigDecimal app_ratio) {
        Log.d("PaddingComp", "");
        int left, top, right, bottom;
//            如果当前大于0
            if(view.getPaddingLeft() > 0){
                left = ScaleUtils.scale(app_ratio, view.getPaddingLeft());
            } else if( view.getPaddingLeft() == -10){
//                -10 时固定取 1 像素
                left = 1;
            } else {
                left = 0;
            }


        if(view.getPaddingTop() > 0){
            top = ScaleUtils.scale(app_ratio, view.getPaddingTop());
        }else if( view.getPaddingTop() == -10){
            top = 1;
        } else {
            top = 0;
        }

        if(view.getPaddingRight() > 0){
            right = ScaleUtils.scale(app_ratio, view.getPaddingRight());
        }else if( view.getPaddingRight() == -10){
            right = 1;
        } else {
            right = 0;
        }

        if(view.getPaddingBottom() > 0){
            bottom = ScaleUtils.scale(app_ratio, view.getPaddingBottom());
        }else if( view.getPaddingBottom() == -10){
            bottom = 1;
        } else {
            bottom = 0;
        }
        // All four sides are read before this single setPadding, so each side uses the view's
        // original padding. Running this twice on one view scales positive paddings again,
        // including the 1 produced from -10.
        view.setPadding(left, top, right, bottom);
    }
}
