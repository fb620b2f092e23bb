/*
 * Robolectric runs this shadow in place of the constructor of every AsyncHttpResponseHandler. It
 * runs the real constructor first, then adds the new instance to a static set, so each handler
 * stays strongly reachable for the rest of the test JVM.
 */
package com.loopj.android.http;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/**
 * Keeps every answer handler the app makes. async-http 1.4.4 holds a handler only weakly while its answer waits in
 * the main looper's queue: a phone's looper takes the answer at once, Robolectric's paused looper only when a test
 * idles it, and a garbage collection in between drops the answer. Tests that wait for server answers use this shadow.
 */
@Implements(AsyncHttpResponseHandler.class)
public class ShadowAsyncHttpResponseHandler {
    /**
     * Identity-based, so two handlers that compare equal are still both kept. The synchronized
     * wrapper guards adds from handlers built on different threads. This class only ever adds to
     * the set.
     */
    static final Set<Object> KEPT = Collections.synchronizedSet(Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>()));
    @RealObject
    AsyncHttpResponseHandler real;

    @Implementation
    protected void __constructor__() {
        // Replacing __constructor__ skips the handler's own constructor body, so it has to be
        // invoked explicitly before the instance is kept. Without it the handler's fields would
        // stay unset.
        Shadow.invokeConstructor(AsyncHttpResponseHandler.class, real);
        KEPT.add(real);
    }
}
