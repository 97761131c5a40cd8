package app.scale.util;

import android.content.res.Resources;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class ScaleUtils {

    /** The value times the ratio, rounded half up to whole pixels. */
    public static int scale(BigDecimal ratio, float value) {
        return ratio.multiply(new BigDecimal(Float.toString(value))).setScale(0, RoundingMode.HALF_UP).intValue();
    }

    /** The user's font size setting (1 is normal). */
    public static float fontScale() {
        return Resources.getSystem().getConfiguration().fontScale;
    }
}
