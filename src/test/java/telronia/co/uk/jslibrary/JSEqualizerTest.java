/*
 * Tests the JSEqualizer activity against DeviceEqualizer, a shadow applied to the whole class.
 * open starts it with audio session 7 and, optionally, saved levels and a preset. The tests read
 * the preset spinner, band labels and five sliders, move the sliders by choosing a preset or
 * dragging, and take the levels and preset back from the result set when the home item is clicked.
 */
package telronia.co.uk.jslibrary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.audiofx.Equalizer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Optional;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = JSEqualizerTest.DeviceEqualizer.class)
public class JSEqualizerTest {
    /**
     * Robolectric's own equalizer reports no presets and no ranges. This one answers as a device
     * with 5 bands (or as many as bands says), a level range of -1500..1500 mB and two presets,
     * whose levels usePreset sets.
     */
    @Implements(Equalizer.class)
    public static class DeviceEqualizer extends ShadowEqualizer {
        static final String[] PRESETS = {"Normal", "Rock"};
        /**
         * One row per preset, one level in millibels per band; Rock is 500, 300, -100, 300, 500.
         */
        static final short[][] PRESET_LEVELS = {{300, 0, 0, 0, 300}, {500, 300, -100, 300, 500}};
        /** Band edges in milliHertz. */
        static final int[] EDGES = {30000, 120000, 460000, 1800000, 7000000, 20000000};
        /**
         * Static and mutable, so a test that changes it must reset it, as the six-band test does
         * in finally.
         */
        static short bands = 5;

        private static ByteBuffer buffer(int size) {
            return ByteBuffer.allocate(size).order(ByteOrder.nativeOrder());
        }

        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
            // Duplicated so reading never moves the caller's buffer; a key is the parameter id as
            // an int, followed by an index as a second int when it is 8 bytes or more.
            ByteBuffer key = parameter.duplicate().order(ByteOrder.nativeOrder());
            // Keys without an index, such as the band count, read as index 0.
            int index = key.limit() >= 8 ? key.getInt(4) : 0;
            switch (key.getInt(0)) {
                case Equalizer.PARAM_NUM_BANDS:
                    return Optional.of(buffer(2).putShort(0, bands));
                case Equalizer.PARAM_LEVEL_RANGE:
                    return Optional.of(buffer(4).putShort(0, (short) -1500).putShort(2, (short) 1500));
                case Equalizer.PARAM_BAND_LEVEL:
                case Equalizer.PARAM_CURRENT_PRESET:
                    return Optional.of(buffer(2).putShort(0, (short) 0));
                case Equalizer.PARAM_BAND_FREQ_RANGE:
                    // For band 4, the last of five, this gives 7000000 to 20000000 mHz.
                    return Optional.of(buffer(8).putInt(0, EDGES[index]).putInt(4, EDGES[index + 1]));
                case Equalizer.PARAM_GET_NUM_OF_PRESETS:
                    return Optional.of(buffer(2).putShort(0, (short) PRESETS.length));
                case Equalizer.PARAM_GET_PRESET_NAME:
                    byte[] name = new byte[Equalizer.PARAM_STRING_SIZE_MAX];
                    byte[] text = PRESETS[index].getBytes();
                    System.arraycopy(text, 0, name, 0, text.length);
                    return Optional.of(ByteBuffer.wrap(name));
                default:
                    return Optional.empty();
            }
        }

        @Override
        protected int native_setParameter(int keySize, byte[] key, int valueSize, byte[] value) {
            // Choosing a preset also stores each of its five band levels through the parent
            // shadow, so later band level reads return the preset's values.
            if (ByteBuffer.wrap(key).order(ByteOrder.nativeOrder()).getInt(0)
                    == Equalizer.PARAM_CURRENT_PRESET) {
                short preset = ByteBuffer.wrap(value).order(ByteOrder.nativeOrder()).getShort(0);
                for (int band = 0; band < 5; band++)
                    super.native_setParameter(8, buffer(8).putInt(0, Equalizer.PARAM_BAND_LEVEL)
                            .putInt(4, band).array(), 2,
                            buffer(2).putShort(0, PRESET_LEVELS[preset][band]).array());
            }
            return super.native_setParameter(keySize, key, valueSize, value);
        }
    }

    private Activity activity;

    private void open(short[] levels, int preset) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JSEqualizer.class)
                .putExtra("Audio_Session_ID", 7);
        // Levels and preset are passed only together, and only when levels are given.
        if (levels != null)
            intent.putExtra("Equ_Custom_Levels", levels).putExtra("Equ_Preset", preset);
        activity = Robolectric.buildActivity(JSEqualizer.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SeekBar slider(int band) {
        return activity.findViewById(activity.getResources().getIdentifier(
                "eq_band_" + band, "id", activity.getPackageName()));
    }

    private int[] progress() {
        int[] progress = new int[5];
        for (int band = 1; band <= 5; band++)
            progress[band - 1] = slider(band).getProgress();
        return progress;
    }

    /** A user drags the slider to its right end. */
    private void drag(SeekBar slider) {
        // Down at x 1, then move and up at the right edge, all at one time stamp; the looper is
        // then idled so the change is handled.
        long now = SystemClock.uptimeMillis();
        float y = slider.getHeight() / 2f;
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE,
                slider.getWidth() - 1, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP,
                slider.getWidth() - 1, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent home() {
        shadowOf(activity).clickMenuItem(android.R.id.home);
        // The home item is expected to finish with RESULT_OK; its intent carries the levels and
        // preset.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent();
    }

    @Test
    public void listsPresetsAndBandsThenPresetAndDragMoveTheSliders() {
        open(null, 0);
        Spinner spinner = activity.findViewById(R.id.presets_spinner);
        // Two presets plus Custom, which comes last at position 2.
        assertEquals(3, spinner.getCount());
        assertEquals("Rock", spinner.getItemAtPosition(1));
        assertEquals("Custom", spinner.getItemAtPosition(2));
        assertEquals("Frequency 30Hz-120Hz", ((TextView) activity.findViewById(R.id.band_1_text))
                .getText().toString());
        assertEquals("Frequency 7kHz-20kHz", ((TextView) activity.findViewById(R.id.band_5_text))
                .getText().toString());

        spinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Progress is the level plus 1500 on the -1500..1500 range: Rock's 500, 300 and -100 give
        // 2000, 1800 and 1400.
        assertArrayEquals(new int[]{2000, 1800, 1400, 1800, 2000}, progress());

        drag(slider(3));
        // Dragging to the right end sets band 3 to 3000, the top of the range, and the spinner
        // moves to Custom.
        assertEquals(2, spinner.getSelectedItemPosition());
        assertArrayEquals(new int[]{2000, 1800, 3000, 1800, 2000}, progress());

        Intent result = home();
        // Results come back in millibels, progress minus 1500, so 3000 becomes 1500.
        assertArrayEquals(new short[]{500, 300, 1500, 300, 500},
                result.getShortArrayExtra("Equ_Custom_Levels"));
        assertEquals(2, result.getIntExtra("Equ_Preset", -1));
    }

    @Test
    public void restoresPassedLevelsAndPreset() {
        short[] levels = {100, -200, 300, -400, 500};
        open(levels, 2);
        assertEquals(2, ((Spinner) activity.findViewById(R.id.presets_spinner))
                .getSelectedItemPosition());
        // 100, -200, 300, -400 and 500 plus 1500 give these positions.
        assertArrayEquals(new int[]{1600, 1300, 1800, 1100, 2000}, progress());
        assertArrayEquals(levels, home().getShortArrayExtra("Equ_Custom_Levels"));
    }

    @Test
    public void aDeviceWithMoreBandsThanSlidersTakesADrag() {
        // Six bands but five sliders; from Normal's 300, 0, 0, 0, 300 the drag lifts band 3 to
        // 1500, and five levels still come back.
        DeviceEqualizer.bands = 6;
        try {
            open(null, 0);
            drag(slider(3));
            assertArrayEquals(new short[]{300, 0, 1500, 0, 300},
                    home().getShortArrayExtra("Equ_Custom_Levels"));
        } finally {
            DeviceEqualizer.bands = 5;
        }
    }
}
