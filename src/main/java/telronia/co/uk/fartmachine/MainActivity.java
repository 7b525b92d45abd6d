/*
 * A soundboard screen: a ViewFlipper of pages holds 60 image-sound buttons, each loaded with a
 * clip in one shared SoundPool, and a tap plays the clip and shakes the button for the clip's
 * length. Swipes on the activity or on any button go through screenTouched, which turns pages with
 * wraparound and updates the window title and the dot indicator. The SoundPool must be built in
 * onCreate before getButtons loads sounds into it. onDestroy frees the banner ad and the pool.
 */
package telronia.co.uk.fartmachine;

import android.app.Activity;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import telronia.co.uk.jslibrary.JSCommonTools;
import telronia.co.uk.jslibrary.JSImageSoundButton;

public class MainActivity extends Activity {

    private SoundPool mSoundPool;
    /**
     * Both arrays below are indexed by button position and hold exactly 60 entries, so this count
     * cannot grow unless they grow with it.
     */
    private static final int BUTTON_TOTAL = 60;
    private static final String BUTTON_NAME_STARTS = "fart_button_";
    /**
     * Horizontal distance in pixels; a finger moved 30 or less between down and up is not a swipe,
     * so no page turns.
     */
    private static final int SWIPE_ERR_MARGIN = 30;
    private List<JSImageSoundButton> mFartButtons;
    private ViewFlipper mFlipperView;
    private float mDownX;
    private AdView mAdView;
    /**
     * Entry i is the n of the raw resource "fart<n>" for button i+1; for example, index 6 (button
     * 7) plays fart8.
     */
    private static final int[] BUTTON_DEFAULT_SOUNDS =
            {1, 2, 3, 4, 5, 6, 8, 9, 10, 13, 14, 15, 16, 17, 19, 20, 21, 22, 23, 26, 27, 28, 29, 30,
                    31, 32, 34, 36, 40, 41, 43, 44, 45, 46, 49, 48, 11, 18, 24, 25, 33, 39, 42, 53,
                    54, 58, 12, 35, 7, 37, 38, 59, 60, 47, 50, 51, 52, 55, 56, 57};
    /**
     * Shake length in milliseconds for button i+1, matched by position and not by sound number;
     * for example, button 1 shakes for 810 ms.
     */
    private static final int[] FART_SOUND_DURATIONS =
            {810, 549, 261, 496, 731, 392, 758, 157, 470, 366, 862, 1750, 914, 1045, 705, 366, 366,
                    1254, 392, 340, 1202, 993, 340, 392, 366, 392, 340, 1202, 418, 287, 183, 1567,
                    914, 1567, 1384, 340, 993, 810, 1097, 1985, 1306, 549, 784, 2586, 705, 496, 183,
                    1332, 366, 313, 418, 731, 496, 3971, 1332, 1306, 418, 340, 313, 261};
    private static final String FART_SOUND_NAME_BEGIN = "fart";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Plays up to 12 streams at once, so rapid taps overlap.
        mSoundPool = new SoundPool(12, AudioManager.STREAM_MUSIC, 0);
        mFlipperView = (ViewFlipper)findViewById(R.id.view_switcher);
        String viewTitle = getResources().getString(R.string.flip_view_title_text_1);
        // The first page shows on start, so it takes the page 1 title; screenTouched numbers pages
        // from 1 the same way.
        getWindow().setTitle(viewTitle);

        // Setup screen objects.
        mFartButtons = getButtons();
        addAdverts();
    }

    @Override
    public boolean onTouchEvent(MotionEvent touchevent) {
        // Called for touch in the activity rather than the individual view.
        screenTouched(touchevent);
        // screenTouched only reads the event, so default handling still runs.
        return super.onTouchEvent(touchevent);
    }

    private void screenTouched(MotionEvent touchevent) {
        String viewTitle;
        int flipId;
        ImageView dotNav;

        switch (touchevent.getAction()) {
            // when user first touches the screen we get the x coordinate
            case MotionEvent.ACTION_DOWN:
                mDownX = touchevent.getX();
                break;

            case MotionEvent.ACTION_UP:
                float currentX = touchevent.getX();
                int flipIndex = 0;
                // Turns the zero-based child index into the 1-based page number used in the
                // resource names flip_view_title_text_N and dot_nav_N.
                int prevFlipId = mFlipperView.getDisplayedChild() + 1;
                int maxFlipId = mFlipperView.getChildCount();

                // Handle left to right swipe.
                if (currentX > mDownX + SWIPE_ERR_MARGIN) {
                    mFlipperView.setInAnimation(this, R.anim.slide_in_from_left);
                    mFlipperView.setOutAnimation(this, R.anim.slide_out_to_right);

                    if (prevFlipId == 1)
                        flipId = maxFlipId;
                    else
                        flipId = prevFlipId - 1;

                    // flipIndex stays 0 when the finger moved within the margin, so the dots below
                    // change only when a page actually turned.
                    flipIndex = flipId;
                    int viewId = getResources().getIdentifier("flip_view_title_text_" +
                            String.valueOf(flipId), "string", getPackageName());
                    viewTitle = getResources().getString(viewId);
                    getWindow().setTitle(viewTitle);

                    mFlipperView.showPrevious();
                }
                // Handle right to left swipe.
                else if (currentX < mDownX - SWIPE_ERR_MARGIN) {
                    mFlipperView.setInAnimation(this, R.anim.slide_in_from_right);
                    mFlipperView.setOutAnimation(this, R.anim.slide_out_to_left);

                    if (prevFlipId == maxFlipId)
                        flipId = 1;
                    else
                        flipId = prevFlipId + 1;

                    flipIndex = flipId;
                    int viewId = getResources().getIdentifier("flip_view_title_text_" +
                            String.valueOf(flipId), "string", getPackageName());
                    viewTitle = getResources().getString(viewId);
                    getWindow().setTitle(viewTitle);

                    mFlipperView.showNext();
                }

                // Change navigation dots.
                if (flipIndex != 0) {
                    int oldDot = getResources().getIdentifier("dot_nav_" + prevFlipId, "id",
                            getPackageName());
                    int newDot = getResources().getIdentifier("dot_nav_" + flipIndex, "id",
                            getPackageName());
                    dotNav = (ImageView)findViewById(oldDot);
                    dotNav.setBackgroundResource(R.drawable.hollow_circle);
                    dotNav = (ImageView)findViewById(newDot);
                    dotNav.setBackgroundResource(R.drawable.filled_circle);
                }
                break;
        }
    }

    private List<JSImageSoundButton> getButtons() {
        List<JSImageSoundButton> buttons = new ArrayList<>();
        for (int buttonCount = 0; buttonCount < BUTTON_TOTAL; buttonCount++) {
            // Button view ids run from fart_button_1 to fart_button_60, hence buttonCount + 1.
            int buttonID = getResources().getIdentifier(BUTTON_NAME_STARTS + String.valueOf(buttonCount + 1),
                    "id", getPackageName());
            JSImageSoundButton btn = (JSImageSoundButton)findViewById(buttonID);
            btn.setSoundEffectsEnabled(false);
            btn.setHapticFeedbackEnabled(false);
            int resID = getResources().getIdentifier(FART_SOUND_NAME_BEGIN +
                    String.valueOf(BUTTON_DEFAULT_SOUNDS[buttonCount]), "raw", getPackageName());
            // SoundPool.load returns the sound id at once and loads in the background; the button
            // keeps the id so its click handler can play it.
            btn.setSoundPoolID(mSoundPool.load(this, resID, 1));
            btn.setSoundDuration(FART_SOUND_DURATIONS[buttonCount]);

            // Add listener for each button on click action.
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JSImageSoundButton button = (JSImageSoundButton)v;
                    // Full volume on both channels, priority 1, no loop, normal speed.
                    mSoundPool.play(button.getSoundPoolID(), 1, 1, 1, 0, 1);
                    // Moves from the button's top to twice its top on both axes;
                    // CycleInterpolator(10) swings it back and forth 10 times over the clip's
                    // duration. A button whose top is 0 has no distance to move.
                    TranslateAnimation anim = new TranslateAnimation(button.getTop(),
                            button.getTop() + button.getTop(), button.getTop(),
                            button.getTop() + button.getTop());
                    anim.setInterpolator(new CycleInterpolator(10));
                    anim.setDuration(button.getSoundDuration());
                    button.startAnimation(anim);
                }
            });

            btn.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    screenTouched(motionEvent);
                    // Returning false leaves the event unconsumed, so the click still fires;
                    // feeding it to screenTouched lets a swipe that starts on a button turn the
                    // page.
                    return false;
                }
            });

            buttons.add(btn);
        }
        return buttons;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_menu_about:
                // The window is closed by finish; either way the item is still passed to super
                // below.
                JSCommonTools.about(this, "Fart Machine");
                break;

            case R.id.action_menu_exit:
                finish();
                break;

        }
        return super.onMenuItemSelected(featureId, item);
    }

    private void addAdverts() {

        // The completion listener is empty, so the ad request below does not wait for
        // initialisation.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        // Get advert.
        mAdView = findViewById(R.id.main_ad_view);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Register test devices.
        RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(
                Arrays.asList("TEST_DEVICE_ID_PLACEHOLDER")).build();
        // Set before loadAd so the request uses this configuration.
        MobileAds.setRequestConfiguration(configuration);
        mAdView.loadAd(adRequest);
    }

    @Override
    protected void onDestroy() {
        // Destroy advert.
        mAdView.removeAllViews();
        mAdView.destroy();

        // Clean up objects and finish.
        mFartButtons.clear();
        // The buttons are cleared first because their stored sound ids belong to this pool, which
        // is released and nulled here.
        mSoundPool.release();
        mSoundPool = null;
        super.onDestroy();
    }

}
