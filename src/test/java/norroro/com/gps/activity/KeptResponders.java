package norroro.com.gps.activity;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * android-async-http 1.4.4 hands each answer to the screen's response handler through a main-looper Handler that
 * holds it only weakly; once the request's thread is done nothing else holds it. A phone's main looper takes the
 * answer at once; a test's looper runs only when the test idles it, and a garbage collection in between drops the
 * answer. This shadow keeps the response handlers for the test.
 */
@Implements(className = "com.loopj.android.http.AsyncHttpResponseHandler$ResponderHandler", isInAndroidSdk = false)
public class KeptResponders {
    static final List<Object> KEPT = Collections.synchronizedList(new ArrayList<Object>());

    @RealObject
    Object handler;

    @Implementation
    protected void __constructor__(AsyncHttpResponseHandler responder) {
        KEPT.add(responder);
        ReflectionHelpers.setField(handler, "mResponder", new WeakReference<AsyncHttpResponseHandler>(responder));
    }
}
