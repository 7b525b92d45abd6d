/*
 * Checks JSExpandableListAdapter on a real ExpandableListView inside a Robolectric activity. Two
 * categories go in and the first is expanded. The rows on screen and the adapter's ids are then
 * compared with what the test expects.
 */
package telronia.co.uk.jslibrary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class JSExpandableListAdapterTest {
    @Test
    public void listShowsCategoriesAndTheirTracks() {
        // Tracks are added out of number order, so the rows below show that children are listed by
        // track number, not by adding order.
        TrackCategory rock = new TrackCategory("Rock", 7);
        rock.addTrack(new Track("Two", "", "", "", "2", "Loud", "", 0));
        rock.addTrack(new Track("One", "", "", "", "1", "Loud", "", 0));
        TrackCategory jazz = new TrackCategory("Jazz", 9);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExpandableListView list = new ExpandableListView(activity);
        JSExpandableListAdapter adapter =
                new JSExpandableListAdapter(Arrays.asList(rock, jazz), activity);
        list.setAdapter(adapter);
        activity.setContentView(list);
        list.expandGroup(0);
        // Runs the main looper's queued work so the list lays out its rows before they are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();

        // Jazz has no tracks, so no row follows it.
        String[] rows = {"Rock", "One", "Two", "Jazz"};
        assertEquals(rows.length, list.getChildCount());
        for (int row = 0; row < rows.length; row++)
            assertEquals(rows[row], ((TextView) list.getChildAt(row)).getText().toString());
        assertEquals(2, adapter.getChildrenCount(0));
        assertEquals(9, adapter.getGroupId(1));
        // Here 1 is both One's track number and its place in adding order, so this check does not
        // tell the two apart.
        assertEquals(1, adapter.getChildId(0, 0));
    }
}
