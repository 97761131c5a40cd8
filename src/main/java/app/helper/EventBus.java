package app.helper;

import java.util.Observable;

/**
 * The app's event bus: every observer gets each posted event (an Integer code or a Bundle) in
 * update(), on the posting thread.
 */
public class EventBus extends Observable {
    private static EventBus instance;

    public static synchronized EventBus getInstance() {
        if (instance == null) {
            instance = new EventBus();
        }
        return instance;
    }

    public void post(Object event) {
        setChanged();
        notifyObservers(event);
    }
}
