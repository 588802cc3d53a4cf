/*
 * Saves and loads the raw "new" and "all" ad JSON in the private preferences file "json",
 * returning an empty string when nothing is saved, and reads a stored position that defaults to 0.
 */
package street.Fighting.Fighters.game.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class JsonStore {
	
	public static void saveNewJson(Context context , String jsonNew) {
		SharedPreferences pre=context.getSharedPreferences("json",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=pre.edit();   
        editor.putString("new", jsonNew);
        // commit writes synchronously before it returns, so a load that follows sees the new
        // value.
        editor.commit();
	}
	public static String loadNewJson(Context context) {
		SharedPreferences pre=context.getSharedPreferences("json",Context.MODE_PRIVATE);
		return pre.getString("new", "");
	}
	public static void saveAllJson(Context context , String jsonAll) {
		SharedPreferences pre=context.getSharedPreferences("json",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=pre.edit();
        editor.putString("all", jsonAll);
        editor.commit();
	}
	public static String loadAllJson(Context context) {
		SharedPreferences pre=context.getSharedPreferences("json",Context.MODE_PRIVATE);
		return pre.getString("all", "");
	}
	public static int getPosition(Context context) {
        SharedPreferences pre=context.getSharedPreferences("json",Context.MODE_PRIVATE);
        return pre.getInt("position", 0);
	}
}
