/*
 * Subclasses Volley's RequestQueue only to give it this package's name, passing cache and network
 * straight through.
 */
package com.valrerel.common.volley;

import com.android.volley.Cache;
import com.android.volley.Network;

/**
 * The library's name for Volley's request queue (com.mcxiaoke.volley, package com.android.volley).
 */
public class RequestQueue extends com.android.volley.RequestQueue {

    public RequestQueue(Cache cache, Network network) {
        super(cache, network);
    }
}
