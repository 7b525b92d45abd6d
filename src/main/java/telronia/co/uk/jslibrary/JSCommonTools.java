package telronia.co.uk.jslibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;

/**
 * Tools shared by the apps.
 */
public class JSCommonTools
{
    /**
     * Shows a dialog naming the app and its version, as the package's version name gives it.
     */
    public static void about(Activity activity, String appName)
    {
        String version;
        try
        {
            version = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            version = "unknown";
        }
        new AlertDialog.Builder(activity)
                .setTitle(appName)
                .setMessage(appName + "\nVersion " + version)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
