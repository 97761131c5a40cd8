/*
 * Broadcasts Android Messages to registered listeners on the main thread. A lazily created
 * singleton Handler bound to the main looper receives each message and hands it to every listener
 * in a static set, in insertion order. postToMain uses the same handler to run a Runnable on the
 * main thread. Listeners stay registered until they are removed.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.LinkedHashSet;

/**
 * 用于单进程使用的消息分发
 */
public class MessageDispatcher extends Handler {

    public static MessageDispatcher instance;
    /**
     * Because the set is insertion-ordered, listeners are called in registration order, and a
     * listener added twice is kept only once.
     */
    public static LinkedHashSet<MessageListener> listeners = new LinkedHashSet<>();

    public MessageDispatcher() {
        super(Looper.getMainLooper());
    }

    public static MessageDispatcher getInstance() {
        if (instance == null) {
            instance = new MessageDispatcher();
        }
        return instance;
    }

    public static void postToMain(Runnable runnable) {
        getInstance().post(runnable);
    }


    public MessageDispatcher addListener(MessageListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
        return this;
    }

    public void removeListener(MessageListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }


    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        for (MessageListener listener : listeners) {
            if (listener != null) {
                listener.onMessage(msg);
            }
        }
    }

    public interface MessageListener {
        void onMessage(Message msg);
    }
}
