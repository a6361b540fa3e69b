/*
 * Base for runnable loopers that each own a logger named after a server type and a list of
 * ResponseListener objects. Adding, removing and looking up listeners all lock on the list and
 * compare by identity, so two equal but distinct listeners are kept as separate entries.
 */
package com.elveza.android.network.dispatch;

import com.elveza.android.network.http.ResponseListener;
import com.elveza.android.network.server.ServerNode;
import com.elveza.android.util.logging.AbstractLogger;
import com.elveza.android.util.logging.LoggerFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class MessageLooper
        implements Runnable {
    private final String tag = "EmNetMsgLooper";
    private String name;

    protected AbstractLogger logger;
    protected List listeners;

    public MessageLooper(int serverKey) {
        name = ServerNode.serverTypeKey(serverKey);

        listeners = new ArrayList();

        // buildName is overridable, so a subclass's override runs here before that subclass's own
        // fields are set.
        logger = LoggerFactory.getLogger(buildName());
    }

    protected String buildName() {
        return tag + ":" + name;
    }

    public void addListener(ResponseListener l) {
        synchronized (listeners) {
            for (int i = 0; i < listeners.size(); i++) {
                if (l == listeners.get(i)) {
                    return;
                }
            }
            listeners.add(l);
        }
    }

    public void removeListener(ResponseListener l) {
        synchronized (listeners) {
            for (int i = 0; i < listeners.size(); i++) {
                if (l == listeners.get(i)) {
                    // The i-- re-checks the index that the next element shifted into after the
                    // removal.
                    listeners.remove(i--);
                }
            }
        }
    }

    public boolean hasListener(ResponseListener l) {
        synchronized (listeners) {
            for (Iterator it = listeners.iterator(); it.hasNext(); ) {
                ResponseListener listener = (ResponseListener) it.next();
                if (listener == l) {
                    return true;
                }
            }
        }
        return false;
    }
}
