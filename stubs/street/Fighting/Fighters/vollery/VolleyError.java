/*
 * Stand-in for the project's own copy of Volley: hands on to the real Volley (com.android.volley).
 */
package street.Fighting.Fighters.vollery;

public class VolleyError extends com.android.volley.VolleyError {

    public VolleyError(Throwable cause) {
        super(cause);
    }
}
