/*
 * Lets the user shape an Equalizer on the audio session passed in the start Intent, with up to
 * MAX_BANDS sliders and a spinner listing the device presets plus a final Custom entry. onCreate
 * reads the session id, saved custom levels and preset index from the extras, then binds one
 * slider and one frequency label per band by resource name. Moving a slider sets that band, copies
 * every slider band into mCustomFreqBndLvls and selects Custom. Choosing a spinner entry runs
 * resetFrequencyBands, which applies either a preset or the custom list and moves the sliders to
 * match. close returns the custom levels and preset position under the same extra keys onCreate
 * reads, and onDestroy releases the Equalizer.
 */
package telronia.co.uk.jslibrary;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.media.audiofx.Equalizer;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

public class JSEqualizer extends Activity
{
    private Equalizer mEqualizer;
    /**
     * Slider ids are looked up as eq_band_1, eq_band_2 and so on, and labels as band_1_text
     * onward.
     */
    private static final String SLIDER_ID_NAME = "eq_band_";
    private static final String SLIDER_TEXT_ID_NAME_PT1 = "band_";
    private static final String SLIDER_TEXT_ID_NAME_PT2 = "_text";
    /**
     * Caps the number of sliders bound, since their ids are built from the band number.
     */
    public static final int MAX_BANDS = 5;

    private short mMinLevel;
    private short mMaxLevel;
    private short mMidLevel;

    private ArrayList<SeekBar> mFrequencySliderList;
    private ArrayList<TextView> mFrequencySliderTextViewList;
    /**
     * Holds one level per slider band, in the Equalizer's units; choosing the Custom spinner entry
     * rebuilds the bands from it.
     */
    private ArrayList<Short> mCustomFreqBndLvls;
    private ArrayList<String> mPresets;

    private Spinner mPresetSpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jsequalizer_layout);

        mFrequencySliderList = new ArrayList<>();
        mFrequencySliderTextViewList = new ArrayList<>();
        mCustomFreqBndLvls = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            setHomeButton();
        }

        int audioSessionId = 0;
        Bundle extras = getIntent().getExtras();
        short[] customLvls;
        boolean hasCustomLevels = false;
        int presetLvlValue = 0;
        if (extras != null)
        {
            // With no extras, the session id stays 0.
            audioSessionId = extras.getInt("Audio_Session_ID");
            customLvls = extras.getShortArray("Equ_Custom_Levels");
            Log.e("customLvls", String.valueOf(customLvls));
            if(customLvls != null)
            {
                for(short custLvl : customLvls)
                {
                    Log.e("custLvl", String.valueOf(custLvl));
                    mCustomFreqBndLvls.add(custLvl);

                }
                // Marks that the list already holds levels, so the slider loop below does not
                // append mid levels after them.
                hasCustomLevels = true;
            }
            presetLvlValue = extras.getInt("Equ_Preset");
            Log.e("presetLvlValue", String.valueOf(presetLvlValue));
        }

        mPresets = new ArrayList<>();
        // Created at priority 0 on the given session; it must exist before any of the preset or
        // band queries below.
        mEqualizer = new Equalizer(0, audioSessionId);
        mPresetSpinner=(Spinner)findViewById(R.id.presets_spinner);

        for(short b = 0; b< mEqualizer.getNumberOfPresets(); b++)
        {
            mPresets.add(mEqualizer.getPresetName(b));
        }
        // Appended last, so Custom always sits at mPresets.size()-1, which the slider listener and
        // resetFrequencyBands rely on.
        mPresets.add(getString(R.string.custom_preset_name));

        short theBands = mEqualizer.getNumberOfBands();
        if(theBands > MAX_BANDS)
        {
            theBands = MAX_BANDS;
        }


        final short[] theBandLvlRange = mEqualizer.getBandLevelRange();

        mMinLevel = theBandLvlRange[0];
        mMaxLevel = theBandLvlRange[1];
        // Midpoint of the range: for a range of -1500 to 1500 it is 1500 - 3000/2 = 0.
        mMidLevel = (short) (mMaxLevel - ((mMaxLevel - mMinLevel) / 2));
        Log.e("mMaxLevel", String.valueOf(mMaxLevel));
        Log.e("mMinLevel", String.valueOf(mMinLevel));
        Log.e("mMidLevel", String.valueOf(mMidLevel));
        for(short b = 0; b< theBands; b++)
        {
            Resources theResources = getResources();
            SeekBar slider = (SeekBar)findViewById(theResources.getIdentifier(SLIDER_ID_NAME + (b + 1), "id", getPackageName()));
            // Progress runs from 0 to max minus min; for a range of -1500 to 1500 that is 0 to
            // 3000.
            slider.setMax(mMaxLevel - mMinLevel);
            slider.setProgress((mMaxLevel/2));
            if(!hasCustomLevels)
            {
                mCustomFreqBndLvls.add(mMidLevel);
            }
            slider.setOnSeekBarChangeListener(
                    new SeekBar.OnSeekBarChangeListener()
                    {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
                        {
                            int theSliderIndex = mFrequencySliderList.indexOf(seekBar);
                            // Progress set from code arrives with fromUser false, so when
                            // resetFrequencyBands moves the sliders it neither overwrites the
                            // custom list nor re-selects Custom. The index check skips any event
                            // that arrives before the slider is added to the list.
                            if (theSliderIndex >= 0 && fromUser)
                            {
                                Log.e("progress", String.valueOf((short)(progress - ((mMaxLevel - mMinLevel) / 2 ))));

                                // Maps progress to a level by subtracting half the span: progress
                                // 2000 on a 3000 span gives 2000 - 1500 = 500.
                                mEqualizer.setBandLevel((short) theSliderIndex, (short) (progress - ((mMaxLevel - mMinLevel) / 2 )));
                                // Copies the current curve of the bands with sliders into the
                                // custom list, so that choosing Custom later rebuilds it.
                                for (int tempIndex = 0; tempIndex < mFrequencySliderList.size(); tempIndex++)
                                {
                                    if(theSliderIndex != tempIndex)
                                    {
                                        mCustomFreqBndLvls.set(tempIndex, mEqualizer.getBandLevel((short) (tempIndex)));
                                    }
                                    else
                                    {
                                        mCustomFreqBndLvls.set(tempIndex, (short) (progress - ((mMaxLevel - mMinLevel) / 2 )));
                                    }

                                }
                                // Selecting Custom triggers onItemSelected, which reapplies the
                                // custom list written just above.
                                mPresetSpinner.setSelection(mPresets.size()-1);
                            }
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar)
                        {

                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar)
                        {

                        }
                    }
            );
            mFrequencySliderList.add(slider);
            TextView frequencyTextValue = (TextView)findViewById(getResources().getIdentifier(SLIDER_TEXT_ID_NAME_PT1 + (b + 1) + SLIDER_TEXT_ID_NAME_PT2, "id", getPackageName()));

            int[] bandFreqRange = mEqualizer.getBandFreqRange((short) b);
            frequencyTextValue.setText("Frequency " + getHertz(bandFreqRange[0]) + "-" + getHertz(bandFreqRange[1]));
            mFrequencySliderTextViewList.add(frequencyTextValue);
        }

        ArrayAdapter<String> presetAdapter = new ArrayAdapter<>(this,android.R.layout.simple_spinner_item, mPresets);
        presetAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mPresetSpinner.setAdapter(presetAdapter);

        mPresetSpinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener()
                {
                    @Override
                    public void onItemSelected(final AdapterView<?> parent, final View theSelectedItemView, final int position, final long id)
                    {
                        resetFrequencyBands(position);

                    }

                    @Override
                    public void onNothingSelected(final AdapterView<?> parent)
                    {

                    }
                }
        );
        if(hasCustomLevels)
        {
            // Applies the restored custom levels to the Equalizer and to the sliders at start.
            resetFrequencyBands(mPresets.size()-1);
        }
        // This call skips position 0, so a returned first preset is not selected here.
        if(presetLvlValue!=0)
        {
            mPresetSpinner.setSelection(presetLvlValue);
        }
    }

    /**
     * Takes milliHertz, as Equalizer.getBandFreqRange gives them. Integer division truncates:
     * 30000 gives "30Hz" and 1500000 gives "1kHz".
     */
    public String getHertz(int hertz){
        if(hertz >= 1000000 && hertz < 1000000000){
            return String.valueOf(hertz / 1000000) + "kHz";
        } else if(hertz >= 1000000000){
            return String.valueOf(hertz / 1000000000) + "MHz";
        } else {
            return String.valueOf(hertz / 1000) + "Hz";
        }
    }

    private void resetFrequencyBands(final int thePositionSelected)
    {
        boolean presetUsed = false;
        for (int tempNum = 0; tempNum < mFrequencySliderList.size(); tempNum++)
        {
            SeekBar tempSeekBar = mFrequencySliderList.get(tempNum);

            // For Custom, each band is set from the stored list and its slider moves to the level
            // minus min: level 500 with min -1500 gives progress 2000.
            if (thePositionSelected == mPresets.size()-1)
            {
                short level = mCustomFreqBndLvls.get(tempNum);
                mEqualizer.setBandLevel((short) tempNum , level);
                tempSeekBar.setProgress((short)(level - mMinLevel));
            }
            else
            {
                // The preset is applied once, before the first band, and each slider then reads
                // the band level the preset set.
                if (!presetUsed)
                {
                    mEqualizer.usePreset((short) thePositionSelected);
                    presetUsed = true;
                }
                tempSeekBar.setProgress((short)(mEqualizer.getBandLevel((short) tempNum) - mMinLevel) );
            }
        }
    }

    private void setHomeButton()
    {
        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem theSelectedItem)
    {
        if (theSelectedItem.getItemId() == android.R.id.home)
        {
            // close finishes with a result, and super still runs afterwards.
            close();
        }
        return super.onOptionsItemSelected(theSelectedItem);
    }

    @Override
    protected void onDestroy()
    {
        // Frees the audio effect; the Equalizer cannot be used after release.
        mEqualizer.release();
        super.onDestroy();
    }

    private void close()
    {
        Intent returnIntent = new Intent();
        // Copied into a short array because the extra is stored and read as a short[].
        short[] customBandLvls = new short[mCustomFreqBndLvls.size()];
        for(int b = 0; b < mCustomFreqBndLvls.size(); b++)
        {
            customBandLvls[b] = mCustomFreqBndLvls.get(b);
        }
        returnIntent.putExtra("Equ_Custom_Levels", customBandLvls);
        // The spinner position goes back with the levels, so a later start can restore both.
        returnIntent.putExtra("Equ_Preset", mPresetSpinner.getSelectedItemPosition());
        Log.e("mCustomFreqBndLvls",String.valueOf(customBandLvls));
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }
}
