/*
 * Single-method contract for applying a BigDecimal ratio to one aspect of a view.
 */
package app.scale.comp;

import android.view.View;

import java.math.BigDecimal;

public interface Scaler {

    void applyScale(View view, BigDecimal app_ratio);
}
