/*
 * Checked exception carrying a message; both constructors pass only the message to the superclass.
 */
package app.push;

public class PushException extends Exception {
    public PushException(String message) {
        super(message);
    }

    public PushException(String msg, Exception e) {
        super(msg);
    }
}
