/*
 * Stand-in for the project's own copy of Volley: hands on to the real Volley (com.android.volley).
 */
package street.Fighting.Fighters.vollery.toolbox;

import org.json.JSONArray;

import street.Fighting.Fighters.vollery.Response;

public class JsonArrayRequest extends com.android.volley.toolbox.JsonArrayRequest {

    public JsonArrayRequest(String url, Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
        super(url, listener, Response.handOn(errorListener));
    }
}
