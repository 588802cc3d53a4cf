/*
 * Stand-in for the project's own copy of Volley: hands on to the real Volley (com.android.volley).
 */
package street.Fighting.Fighters.vollery;

public class Response {

    public interface Listener<T> extends com.android.volley.Response.Listener<T> {
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }

    /**
     * Turns the listener into one that Volley calls, or gives null for no listener.
     */
    public static com.android.volley.Response.ErrorListener handOn(final ErrorListener listener) {
        if (listener == null) return null;
        return new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                listener.onErrorResponse(new VolleyError(error));
            }
        };
    }
}
