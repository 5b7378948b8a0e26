/*
 * Every instance joins a static set in its constructor and leaves it when handleMessage sees
 * FINISH_MESSAGE, so a strong reference lasts from creation until the finish callback has run.
 */
package com.tormenix.webservices;

import android.os.Message;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * An AsyncHttpResponseHandler that stays held from its creation until its finish has been handled
 * on the main thread. The library's own Handler holds it only weakly, so without this a garbage
 * collection between the reply and the main thread's turn drops its callbacks.
 */
public class HeldResponseHandler extends AsyncHttpResponseHandler {

    /**
     * The synchronized wrapper lets adds and removes on different threads happen without
     * corrupting the set.
     */
    private static final Set<HeldResponseHandler> HELD = Collections.synchronizedSet(new HashSet<HeldResponseHandler>());

    public HeldResponseHandler() {
        HELD.add(this);
    }

    @Override
    protected void handleMessage(Message message) {
        // super runs the callbacks first; removing afterwards keeps the handler held through them.
        super.handleMessage(message);
        if (message.what == FINISH_MESSAGE) {
            HELD.remove(this);
        }
    }
}
