/*
 * Stand-in for the project's own copy of Volley: hands on to the real Volley (com.android.volley).
 */
package street.Fighting.Fighters.vollery;

import com.android.volley.Cache;
import com.android.volley.Network;

public class RequestQueue extends com.android.volley.RequestQueue {

    public RequestQueue(Cache cache, Network network) {
        super(cache, network);
    }
}
