/*
 * Drives JSAudioRecorderActivity under Robolectric, started through start with an adUnitId extra,
 * and reads the recorder, toasts, status texts and result it leaves. One test walks record, stop,
 * play, stop and play to the end, then checks the result extras. Others check the bottom banner,
 * the refusals of an empty or dotted name and of playback with nothing recorded, release of a
 * recorder left running, and a prepare that fails. NoStorageRecorder replaces the shadow recorder
 * for that last test only.
 */
package telronia.co.uk.jslibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class JSAudioRecorderActivityTest {
    /** A device whose storage can't take the file: prepare fails, as MediaRecorder's does. */
    @Implements(MediaRecorder.class)
    public static class NoStorageRecorder extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void prepare() {
            // This prepare declares no checked exception, so the IOException that
            // MediaRecorder.prepare can throw is passed through fail, whose type parameter is
            // inferred as RuntimeException.
            NoStorageRecorder.<RuntimeException>fail(new IOException("No space left on device"));
        }

        @SuppressWarnings("unchecked")
        private static <E extends Exception> void fail(Exception e) throws E {
            // The cast is erased at run time, so it never fails and the IOException is thrown
            // unchanged.
            throw (E) e;
        }
    }

    /**
     * Kept for the test that drives pause, stop and destroy by hand.
     */
    private ActivityController<JSAudioRecorderActivity> controller;

    private JSAudioRecorderActivity start(String adUnitId) {
        // Every test passes adUnitId: an empty string in all but the banner test.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(),
                JSAudioRecorderActivity.class).putExtra("adUnitId", adUnitId);
        controller = Robolectric.buildActivity(JSAudioRecorderActivity.class, intent).setup();
        return controller.get();
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The record button toggles: one click with a name starts recording, the next one stops it.
     */
    private void record(JSAudioRecorderActivity activity, String name) {
        ((EditText) activity.findViewById(R.id.file_name_edit)).setText(name);
        activity.findViewById(R.id.record_button).performClick();
    }

    @Test
    public void recordsPlaysBackAndReturnsTheFile() {
        JSAudioRecorderActivity activity = start("");
        record(activity, "take1");
        // The recorder sits in the private field mAudioRecorder and is read by reflection.
        MediaRecorder recorder = ReflectionHelpers.getField(activity, "mAudioRecorder");
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).getState());
        String path = shadowOf(recorder).getOutputPath();
        // The output file is the typed name plus .3gp, in a TelroNia/Sounds folder.
        assertTrue(path.endsWith("/TelroNia/Sounds/take1.3gp"));
        assertEquals(activity.getString(R.string.recordingStatus_Recording),
                text(activity, R.id.recording_status));
        activity.findViewById(R.id.record_button).performClick();
        assertEquals(activity.getString(R.string.recordingStatus_Stopped),
                text(activity, R.id.recording_status));

        // A device knows the recorded file's length: 1 second here.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.parse(path)),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The playback button toggles as well: play, then stop.
        activity.findViewById(R.id.playback_button).performClick();
        assertEquals(activity.getString(R.string.playbackStatus_Play),
                text(activity, R.id.playback_status));
        activity.findViewById(R.id.playback_button).performClick();
        assertEquals(activity.getString(R.string.playbackStatus_Stopped),
                text(activity, R.id.playback_status));
        // Played again, it stops by itself at its end.
        activity.findViewById(R.id.playback_button).performClick();
        // 1100 ms of main-looper time passes the 1000 ms length, so completion fires and the
        // status goes back to stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(activity.getString(R.string.playbackStatus_Stopped),
                text(activity, R.id.playback_status));

        activity.finish();
        // With a recording made, finishing returns RESULT_OK, the file name with its extension,
        // and the absolute path.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("take1.3gp", result.getStringExtra("SoundFilePath"));
        assertEquals(path, result.getStringExtra("SoundFilePathAbsolute"));
    }

    @Test
    public void adUnitIdAddsABannerAtTheBottom() {
        RelativeLayout base = start("unit-1").findViewById(R.id.base_layout);
        // The banner is expected as the last child of base_layout, with ALIGN_PARENT_BOTTOM set,
        // which getRule reports as RelativeLayout.TRUE.
        AdView banner = (AdView) base.getChildAt(base.getChildCount() - 1);
        assertTrue(banner.isLoading());
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) banner.getLayoutParams())
                .getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
    }

    @Test
    public void refusesBadNamesAndPlayingOrFinishingWithNothingRecorded() {
        JSAudioRecorderActivity activity = start("");
        record(activity, "");
        assertEquals("Please enter a \"File name\".", ShadowToast.getTextOfLatestToast());
        record(activity, "take.1");
        // showedToast searches every toast shown, not only the latest.
        assertTrue(ShadowToast.showedToast(
                "file_name_edit contains an invalid character; '.'\nPlease remove and try again."));
        // Neither refused name may start a recording.
        assertEquals(activity.getString(R.string.recordingStatus_Stopped),
                text(activity, R.id.recording_status));
        activity.findViewById(R.id.playback_button).performClick();
        assertEquals("Please record a sound - nothing to play.",
                ShadowToast.getTextOfLatestToast());
        activity.finish();
        // Nothing was recorded, so finishing cancels.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void leavingWhileRecordingFinishesTheFile() {
        JSAudioRecorderActivity activity = start("");
        record(activity, "take1");
        MediaRecorder recorder = ReflectionHelpers.getField(activity, "mAudioRecorder");
        // Destroying the activity while it records must leave the recorder released.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
    }

    @Test
    @Config(shadows = NoStorageRecorder.class)
    public void aRecordingThatCannotBePreparedStaysStopped() {
        JSAudioRecorderActivity activity = start("");
        record(activity, "take1");
        // The toast joins the prefix "Could not record: " with the exception's message.
        assertEquals("Could not record: No space left on device",
                ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getString(R.string.recordingStatus_Stopped),
                text(activity, R.id.recording_status));
        // The failed start leaves nothing to return, so the result is RESULT_CANCELED.
        activity.finish();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
