/*
 * Resizes the text of TextView instances only, first by the ratio and then by
 * ScaleUtils.fontScale().
 */
package app.scale.comp;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.math.BigDecimal;

import app.scale.util.ScaleUtils;

public class TextSizeScaler implements Scaler {
    @Override
    public void applyScale(View view, BigDecimal app_ratio) {
        if(view instanceof TextView){
            TextView textv = (TextView) view; 
            float textSize = textv.getTextSize();


            // getTextSize returns pixels, so the result is set in COMPLEX_UNIT_PX to avoid a
            // second density or sp conversion.
            textv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaleUtils.scale(app_ratio, textSize) * ScaleUtils.fontScale());

        }
    }
}
