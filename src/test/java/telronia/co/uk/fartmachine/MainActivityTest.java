/*
 * Checks MainActivity under Robolectric, with a fresh activity set up before each test. The tests
 * cover the first screen (sixty sound buttons and a loading banner), a tap's sound and shake, page
 * flips by swipe with wrap-around at both ends, the about dialog and the teardown after exit.
 * assertPage is the shared check of which page shows: flipper position, action bar title and
 * filled dot.
 */
package telronia.co.uk.fartmachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ViewFlipper;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;
import java.util.Set;

import telronia.co.uk.jslibrary.JSImageSoundButton;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Kept so the exit test can drive pause, stop and destroy itself.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void open() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /** Sends a down at fromX and an up at toX to the view, or to the activity when it is null. */
    private void swipe(View view, float fromX, float toX) {
        for (MotionEvent event : new MotionEvent[]{
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 10, 0),
                MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, toX, 10, 0)}) {
            // With no view the events go straight to the activity's onTouchEvent; with a view they
            // start at that view, as a touch landing on it would.
            if (view == null)
                activity.onTouchEvent(event);
            else
                view.dispatchTouchEvent(event);
        }
    }

    /** Checks the page shown, its title and that only its dot is filled. */
    private void assertPage(int page) {
        // Pages count from 1 while the flipper counts from 0.
        assertEquals(page - 1, ((ViewFlipper) activity.findViewById(R.id.view_switcher))
                .getDisplayedChild());
        // The expected title is the string named flip_view_title_text_ plus the page number.
        assertEquals(activity.getString(activity.getResources().getIdentifier(
                "flip_view_title_text_" + page, "string", activity.getPackageName())),
                activity.getActionBar().getTitle());
        for (int dot = 1; dot <= 3; dot++) {
            View dotView = activity.findViewById(activity.getResources().getIdentifier(
                    "dot_nav_" + dot, "id", activity.getPackageName()));
            // Only the page's own dot may come from filled_circle; the other two must come from
            // hollow_circle.
            assertEquals(dot == page ? R.drawable.filled_circle : R.drawable.hollow_circle,
                    shadowOf(dotView.getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void opensOnFirstPageWithSoundsAndBanner() {
        assertPage(1);
        // A set drops duplicates, so a size of 60 proves every button has its own sound id.
        Set<Integer> soundIds = new HashSet<>();
        for (int n = 1; n <= 60; n++) {
            JSImageSoundButton button = activity.findViewById(activity.getResources()
                    .getIdentifier("fart_button_" + n, "id", activity.getPackageName()));
            assertTrue(button.getSoundPoolID() > 0 && button.getSoundDuration() > 0);
            soundIds.add(button.getSoundPoolID());
        }
        assertEquals(60, soundIds.size());
        assertTrue(((AdView) activity.findViewById(R.id.main_ad_view)).isLoading());
    }

    @Test
    public void tapPlaysTheButtonsSoundAndShakesForItsLength() {
        JSImageSoundButton button = activity.findViewById(activity.getResources()
                .getIdentifier("fart_button_37", "id", activity.getPackageName()));
        button.performClick();
        SoundPool pool = ReflectionHelpers.getField(activity, "mSoundPool");
        // Button 37 is expected to play fart11 and not fart37, so buttons do not map to sounds by
        // their number.
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.fart11));
        assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.fart37));
        // The shake animation on the tapped button is expected to last 993 ms.
        assertEquals(993, button.getAnimation().getDuration());
    }

    @Test
    public void swipesFlipPagesAndWrapAtBothEnds() {
        // 250 to 50 is a leftward swipe and moves forward: 1, 2, 3, then round to 1; the rightward
        // swipes go back from 1 to 3 and then 2.
        swipe(null, 250, 50);
        assertPage(2);
        swipe(null, 250, 50);
        assertPage(3);
        swipe(null, 250, 50);
        assertPage(1);
        swipe(null, 50, 250);
        assertPage(3);
        swipe(null, 50, 250);
        assertPage(2);
    }

    @Test
    public void swipeStartingOnAButtonFlipsToo() {
        // The touch starts on fart_button_2, so the flip must happen even though a button gets the
        // events first.
        swipe(activity.findViewById(R.id.fart_button_2), 250, 50);
        assertPage(2);
    }

    @Test
    public void movementWithinTheMarginLeavesThePage() {
        // Moves of 30 pixels either way are expected to be too short to flip.
        swipe(null, 100, 130);
        swipe(null, 100, 70);
        assertPage(1);
    }

    @Test
    public void aboutNamesTheAppAndVersion() {
        shadowOf(activity).clickMenuItem(R.id.action_menu_about);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Fart Machine", shadowOf(dialog).getTitle());
        // The message must contain the version name 1.2.11.
        assertTrue(shadowOf(dialog).getMessage().toString().contains("1.2.11"));
    }

    @Test
    public void exitFinishesAndFreesBannerAndSounds() {
        // Taken before exit because the view is checked after the activity is destroyed.
        AdView banner = activity.findViewById(R.id.main_ad_view);
        shadowOf(activity).clickMenuItem(R.id.action_menu_exit);
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        // After destroy the banner must have stopped loading and the activity's mSoundPool field
        // must be null.
        assertFalse(banner.isLoading());
        assertNull(ReflectionHelpers.getField(activity, "mSoundPool"));
    }
}
