package telronia.co.uk.fartmachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ViewFlipper;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void opensOnFirstPage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewFlipper flipper = activity.findViewById(R.id.view_switcher);
        assertEquals(0, flipper.getDisplayedChild());
        assertEquals("Sounds 1 to 20", activity.getActionBar().getTitle());
        assertTrue(((AdView) activity.findViewById(R.id.main_ad_view)).isLoading());
    }
}
