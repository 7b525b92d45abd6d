package telronia.co.uk.jslibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * An image button that keeps the id of its sound in a SoundPool and the sound's length in
 * milliseconds.
 */
public class JSImageSoundButton extends ImageButton
{
    private int mSoundPoolID;
    private int mSoundDuration;

    public JSImageSoundButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public int getSoundPoolID()
    {
        return mSoundPoolID;
    }

    public void setSoundPoolID(int soundPoolID)
    {
        mSoundPoolID = soundPoolID;
    }

    public int getSoundDuration()
    {
        return mSoundDuration;
    }

    public void setSoundDuration(int soundDuration)
    {
        mSoundDuration = soundDuration;
    }
}
