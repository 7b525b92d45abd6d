/*
 * Runs MainActivity under Robolectric through a script from the steps system property, and prints
 * what the screen shows after start-up and after each step. Each step is split at its colon and
 * matched in one switch. Taps inspect the shadow SoundPool and the button's animation, swipes
 * reach the window as touch events, and menu steps click items through the activity's shadow. The
 * exit step destroys the activity and returns, so any steps after it never run.
 */
package telronia.co.uk.fartmachine;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import telronia.co.uk.jslibrary.JSImageSoundButton;

/**
 * Starts the app as the phone would, with Robolectric as the host, then applies the steps given in
 * -Dsteps (comma separated: tap:N, swipe:left, swipe:right, menu:about, menu:exit) and prints what
 * the screen shows after each. Run by: mvn -q test -Dtest=Launch -Dsteps=...
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    /**
     * Set once in run and read by id and screen, so those helpers only work after setup.
     */
    private MainActivity activity;

    @Test
    public void run() {
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        System.out.println("opened: " + screen());
        String steps = System.getProperty("steps", "");
        // The empty check matters: "".split(",") gives one empty step, which has no argument and
        // would break the switch below.
        for (String step : steps.isEmpty() ? new String[0] : steps.split(",")) {
            String[] parts = step.trim().split(":");
            // Every tap number folds into "tap:N", so "tap:12" and "tap:3" share one case while
            // parts[1] still picks the button.
            switch (parts[0] + ":" + (parts[0].equals("tap") ? "N" : parts[1])) {
                case "tap:N":
                    JSImageSoundButton button = activity.findViewById(id("fart_button_" + parts[1]));
                    SoundPool pool = ReflectionHelpers.getField(activity, "mSoundPool");
                    // Clearing the record first keeps sounds from earlier taps out of the check
                    // below.
                    shadowOf(pool).clearPlayed();
                    button.performClick();
                    String played = "nothing";
                    // Checks raw resources fart1 to fart60; a later match overwrites an earlier
                    // one, so only the highest-numbered sound played is reported.
                    for (int n = 1; n <= 60; n++) {
                        int sound = activity.getResources().getIdentifier("fart" + n, "raw",
                                activity.getPackageName());
                        if (shadowOf(pool).wasResourcePlayed(sound))
                            played = "fart" + n;
                    }
                    System.out.println(step + ": played " + played + ", shake "
                            + button.getAnimation().getDuration() + " ms; " + screen());
                    break;
                case "swipe:left":
                case "swipe:right":
                    // Across the middle of the screen, 200 pixels long.
                    float from = parts[1].equals("left") ? 250 : 50;
                    float y = activity.getWindow().getDecorView().getHeight() / 2f;
                    // Going through dispatchTouchEvent lets the window's views see the touch
                    // before the activity's own handler; down and up are 100 ms apart.
                    activity.dispatchTouchEvent(
                            MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from, y, 0));
                    activity.dispatchTouchEvent(
                            MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 300 - from, y, 0));
                    System.out.println(step + ": " + screen());
                    break;
                case "menu:about":
                    shadowOf(activity).clickMenuItem(R.id.action_menu_about);
                    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                    System.out.println(step + ": dialog \"" + shadowOf(dialog).getTitle() + "\": "
                            + String.valueOf(shadowOf(dialog).getMessage()).replace('\n', ' '));
                    break;
                case "menu:exit":
                    shadowOf(activity).clickMenuItem(R.id.action_menu_exit);
                    // print, not println, so the destroyed state follows on the same line.
                    System.out.print(step + ": finishing " + activity.isFinishing());
                    // Finishing does not end the activity by itself under Robolectric; the
                    // controller has to drive pause, stop and destroy.
                    controller.pause().stop().destroy();
                    System.out.println(", destroyed " + activity.isDestroyed());
                    return;
                default:
                    throw new IllegalArgumentException("unknown step: " + step);
            }
        }
    }

    private int id(String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    /** The window title, the page shown and which dot is filled. */
    private String screen() {
        ViewFlipper flipper = activity.findViewById(R.id.view_switcher);
        int filled = 0;
        // One dot per flipper page, numbered from 1; the last dot whose background came from
        // filled_circle wins, and 0 means none was filled.
        for (int dot = 1; dot <= flipper.getChildCount(); dot++) {
            View dotView = activity.findViewById(id("dot_nav_" + dot));
            if (shadowOf(dotView.getBackground()).getCreatedFromResId() == R.drawable.filled_circle)
                filled = dot;
        }
        // getDisplayedChild counts from 0, so the first of three pages prints as "page 1 of 3".
        return "title \"" + activity.getActionBar().getTitle() + "\", page "
                + (flipper.getDisplayedChild() + 1) + " of " + flipper.getChildCount()
                + ", dot " + filled + " filled";
    }
}
