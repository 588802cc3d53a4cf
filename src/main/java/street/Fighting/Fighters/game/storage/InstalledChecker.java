/*
 * Reports whether a package is installed by asking the package manager for its info. A
 * NameNotFoundException means it is absent, and any other exception propagates.
 */
package street.Fighting.Fighters.game.storage;

import android.content.Context;
import android.content.pm.PackageManager;

public class InstalledChecker {

	/**
	 * Asks the PackageManager whether the package is installed on the device.
	 */
	public static boolean isInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
