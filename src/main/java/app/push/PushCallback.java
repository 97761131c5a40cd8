/*
 * Single-method callback that receives two string results.
 */
package app.push;

public interface PushCallback {
    void onResult(String first, String second);
}
