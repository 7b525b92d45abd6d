/*
 * Drives the library end to end as an app would, printing each outcome rather than asserting it.
 * Tracks are stored in a SQLite table and read back, grouped by album, into an expandable list.
 * Two shapes are tested for overlap, and a choice dialog is shown and clicked. The recorder and
 * equalizer activities are then run and their result intents read. Each step that posts work to
 * the main thread is followed by idle, so its effects exist before they are read.
 */
package telronia.co.uk.jslibrary;

import static org.robolectric.Shadows.shadowOf;
import static telronia.co.uk.jslibrary.TrackDatabase.track;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Point;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A caller of the library, run by: mvn -q test -Dtest=LibraryExample. The equalizer runs on the
 * device that JSEqualizerTest describes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = JSEqualizerTest.DeviceEqualizer.class)
public class LibraryExample {
    @Test
    public void run() {
        // A FragmentActivity is needed because the dialog is shown through its support fragment
        // manager.
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        // The database is opened before any insert and closed only after the cursor has been read
        // and closed.
        TrackDatabase database = new TrackDatabase(caller, "example.db", 1);
        database.open();
        database.insertData(track("So What", "1", "Kind of Blue"));
        database.insertData(track("Freddie Freeloader", "2", "Kind of Blue"));
        database.insertData(track("Moment's Notice", "2", "Blue Train"));
        database.insertData(track("Locomotion", "1", "Blue Train"));
        System.out.println("database: stored 4 tracks; storing \"So What\" again with "
                + "insertUniqueData returns " + database.insertUniqueData(
                track("So What", "1", "Kind of Blue"), 0));
        // A LinkedHashMap keeps albums in the order first met in the cursor. albums.size() at
        // insertion gives each new album the next id: 0 for the first, 1 for the second.
        Map<String, TrackCategory> albums = new LinkedHashMap<>();
        Cursor rows = database.getData(null, "album");
        while (rows.moveToNext()) {
            if (!albums.containsKey(rows.getString(3)))
                albums.put(rows.getString(3), new TrackCategory(rows.getString(3), albums.size()));
            // Cursor columns 1, 2 and 3 are name, number and album, in the column order
            // TrackDatabase sets.
            albums.get(rows.getString(3)).addTrack(new Track(rows.getString(1), "", "", "",
                    rows.getString(2), rows.getString(3), "", 0));
        }
        rows.close();
        database.close();

        ExpandableListView list = new ExpandableListView(caller);
        list.setAdapter(new JSExpandableListAdapter(new ArrayList<>(albums.values()), caller));
        caller.setContentView(list);
        // Both albums are expanded so their tracks get rows; getChildCount below counts only the
        // rows laid out on screen.
        list.expandGroup(0);
        list.expandGroup(1);
        idle();
        List<String> shown = new ArrayList<>();
        for (int row = 0; row < list.getChildCount(); row++)
            shown.add(((TextView) list.getChildAt(row)).getText().toString());
        System.out.println("expandable list shows: " + shown);

        JSGraphicsSquare square = new JSGraphicsSquare(new Point(0, 0), new Point(10, 0),
                new Point(10, 10), new Point(0, 10));
        JSGraphicsTriangle triangle = new JSGraphicsTriangle(new Point(5, 5), new Point(20, 5),
                new Point(5, 20));
        System.out.println("square (0,0)-(10,10) and triangle (5,5),(20,5),(5,20) intersect: "
                + square.intersects(triangle));

        JSDialogbox dialogbox = new JSDialogbox();
        dialogbox.setTitle("Colour");
        dialogbox.setEntries(Arrays.asList("Red", "Green", "Blue"));
        dialogbox.setEntryValues(Arrays.asList("#FF0000", "#00FF00", "#0000FF"));
        // The listener is set before show, and the row clicked below, the third, is Blue.
        dialogbox.setOnChoiceSelected((dialog, position) ->
                System.out.println("dialog: picked position " + position));
        dialogbox.show(caller.getSupportFragmentManager(), "colour");
        idle();
        ((AlertDialog) dialogbox.getDialog()).getListView().getChildAt(2).performClick();
        dialogbox.dismiss();

        // The recorder is started with an adUnitId extra in its intent.
        Activity recorder = Robolectric.buildActivity(JSAudioRecorderActivity.class,
                new Intent(caller, JSAudioRecorderActivity.class).putExtra("adUnitId", ""))
                .setup().get();
        ((EditText) recorder.findViewById(R.id.file_name_edit)).setText("memo");
        // The record button is clicked twice, and so is the playback button further down, with the
        // recording's length registered in between so playback can read it.
        recorder.findViewById(R.id.record_button).performClick();
        recorder.findViewById(R.id.record_button).performClick();
        // A device knows the length of the file just recorded: 2 seconds here.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recorder, Uri.parse(
                Environment.getExternalStorageDirectory() + "/TelroNia/Sounds/memo.3gp")),
                new ShadowMediaPlayer.MediaInfo(2000, 0));
        recorder.findViewById(R.id.playback_button).performClick();
        System.out.println("recorder: " + ((TextView) recorder.findViewById(R.id.playback_status))
                .getText());
        recorder.findViewById(R.id.playback_button).performClick();
        // The result code and intent are read from the shadow after finish.
        recorder.finish();
        Intent recording = shadowOf(recorder).getResultIntent();
        System.out.println("recorder returns " + result(recorder)
                + ": SoundFilePath " + recording.getStringExtra("SoundFilePath")
                + ", SoundFilePathAbsolute " + recording.getStringExtra("SoundFilePathAbsolute"));

        // The equalizer gets audio session 1 and runs against the device equalizer shadow named in
        // @Config.
        Activity equalizer = Robolectric.buildActivity(JSEqualizer.class,
                new Intent(caller, JSEqualizer.class).putExtra("Audio_Session_ID", 1)).setup().get();
        idle();
        ((Spinner) equalizer.findViewById(R.id.presets_spinner)).setSelection(1);
        // Idling lets the spinner's move to preset 1 reach its listener before the activity is
        // left.
        idle();
        // Pressing the home menu item leaves the activity. Its result intent is then read for
        // custom levels and preset, and -1 is printed if Equ_Preset is absent.
        shadowOf(equalizer).clickMenuItem(android.R.id.home);
        System.out.println("equalizer returns " + result(equalizer)
                + ": Equ_Custom_Levels " + Arrays.toString(shadowOf(equalizer).getResultIntent()
                .getShortArrayExtra("Equ_Custom_Levels")) + ", Equ_Preset "
                + shadowOf(equalizer).getResultIntent().getIntExtra("Equ_Preset", -1));
    }

    /**
     * Any result code other than RESULT_OK is printed as RESULT_CANCELED.
     */
    private static String result(Activity activity) {
        return shadowOf(activity).getResultCode() == Activity.RESULT_OK ? "RESULT_OK"
                : "RESULT_CANCELED";
    }

    /**
     * Runs the tasks queued on the main looper, so posted layout and listener work is done before
     * the caller reads views.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
