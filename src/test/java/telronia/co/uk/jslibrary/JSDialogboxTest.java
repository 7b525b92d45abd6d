/*
 * Shows a JSDialogbox from a FragmentActivity and checks its list. Each row has a label, a colour
 * swatch parsed from its entry value and a radio button, and the preset position starts checked. A
 * tap on a row or on its radio moves the check and reports the position, along with the dialog
 * itself, to the callback.
 */
package telronia.co.uk.jslibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JSDialogboxTest {
    @Test
    public void rowsShowSwatchLabelAndRadioAndTapsCheckAndReport() {
        // A FragmentActivity supplies the support fragment manager the dialog is shown through.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<Integer> chosen = new ArrayList<>();
        JSDialogbox dialogbox = new JSDialogbox();
        dialogbox.setTitle("Colour");
        dialogbox.setEntries(Arrays.asList("Red", "Green", "Blue"));
        dialogbox.setEntryValues(Arrays.asList("#FF0000", "#00FF00", "#0000FF"));
        dialogbox.setSelectedPosition(1);
        dialogbox.setOnChoiceSelected((dialog, position) -> {
            assertSame(dialogbox, dialog);
            chosen.add(position);
        });
        dialogbox.show(activity.getSupportFragmentManager(), "colour");
        // Idling the main looper commits the show, so getDialog has a dialog to return.
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = ((AlertDialog) dialogbox.getDialog()).getListView();
        assertEquals("Colour", shadowOf((AlertDialog) dialogbox.getDialog()).getTitle());
        View row = list.getChildAt(2);
        assertEquals("Blue", ((TextView) row.findViewById(R.id.jsdialogbox_entry_items_text))
                .getText().toString());
        // The value "#0000FF" must give a swatch equal to Color.BLUE.
        assertEquals(Color.BLUE, ((ColorDrawable) row.findViewById(R.id.jsdialogbox_entry_colour)
                .getBackground()).getColor());
        // Position 1, Green, starts checked from setSelectedPosition.
        assertChecked(list, 1);

        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertChecked(list, 2);
        list.getChildAt(0).findViewById(R.id.jsdialogbox_entry_radio_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertChecked(list, 0);
        // Only taps are reported, 2 then 0, with no call for the starting position 1.
        assertEquals(Arrays.asList(2, 0), chosen);
    }

    private void assertChecked(ListView list, int position) {
        // Of the three rows, only the given one may be checked.
        for (int row = 0; row < 3; row++) {
            RadioButton radio = list.getChildAt(row).findViewById(R.id.jsdialogbox_entry_radio_button);
            assertEquals(row == position, radio.isChecked());
        }
    }
}
