/*
 * Checks that a category serves its tracks in two orders: getTrackFromNumber ranks them by track
 * number and getTrack by adding order. Both return null one past the end.
 */
package telronia.co.uk.jslibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class TrackCategoryTest {
    private static Track track(String name, String number) {
        return new Track(name, "Artist", "3:00", "/music/" + name, number, "Album", "1 MB", 99);
    }

    @Test
    public void keepsTrackNumberOrderWithIdsInAddingOrder() {
        TrackCategory category = new TrackCategory("Album", 4);
        // Added as 3, 1, 2, so the two orders differ at every index.
        category.addTrack(track("Third", "3"));
        category.addTrack(track("First", "1"));
        category.addTrack(track("Second", "2"));

        assertEquals(3, category.getTrackCount());
        assertEquals("First", category.getTrackFromNumber(0).getTrackName());
        assertEquals("Third", category.getTrackFromNumber(2).getTrackName());
        assertEquals("Third", category.getTrack(0).getTrackName());
        assertEquals("Second", category.getTrack(2).getTrackName());
        assertNull(category.getTrack(3));
        assertNull(category.getTrackFromNumber(3));
    }
}
