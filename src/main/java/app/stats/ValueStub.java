package app.stats;

public class ValueStub {
    /**
     * Never returns normally, so no caller can obtain an int here.
     */
    public int value() {
        // always fails with a NullPointerException
        throw null;
    }
}
