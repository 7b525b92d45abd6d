package telronia.co.uk.jslibrary;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;

/**
 * Records the microphone to a 3GP file in TelroNia/Sounds on external storage and plays it
 * back. The file name goes back to the caller through the result set in finish. Only one of
 * recording or playback runs at a time.
 */
public class JSAudioRecorderActivity extends Activity {
    public static final String FILE_EXTENSION = ".3gp";
    private ImageButton mPlayButton, mRecordButton;
    private MediaRecorder mAudioRecorder;
    private MediaPlayer mAudioPlayer;
    private String mFilePath, mFullFileName, mFileName;
    private EditText mFileNameEditText;
    private TextView mRecordingStatus, mPlaybackStatus;
    private AudioStatus mCurrentStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.js_audio_rec_ad_layout);

        mRecordingStatus = (TextView)findViewById(R.id.recording_status);
        mPlaybackStatus = (TextView)findViewById(R.id.playback_status);
        mRecordButton = (ImageButton)findViewById(R.id.record_button);
        mPlayButton = (ImageButton)findViewById(R.id.playback_button);
        mFileNameEditText = (EditText)findViewById(R.id.file_name_edit);

        mAudioRecorder = new MediaRecorder();
        mAudioPlayer = new MediaPlayer();
        // Each mkdir creates one level, so the parent folder is made before Sounds. Failures,
        // including a folder that already exists, are ignored.
        mFilePath = Environment.getExternalStorageDirectory().getPath();
        mFilePath += "/TelroNia";
        mFullFileName = "";
        mFileName = "";
        File dir = new File(mFilePath);
        dir.mkdir();
        mFilePath += "/Sounds";
        dir = new File(mFilePath);
        dir.mkdir();

        // Record acts only from Stopped or Recording, and play only from Stopped or Playback.
        // Pressing record during playback, or play during recording, does nothing.
        mCurrentStatus = AudioStatus.Stopped;

        // Add event handler for button press.
        mRecordButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                switch (mCurrentStatus) {
                    case Stopped:
                        startRecording();
                        break;

                    case Recording:
                        stopRecording();
                        break;
                }
            }
        });

        // Add event handler for button press.
        mPlayButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                switch (mCurrentStatus) {
                    case Stopped:
                        startPlayback();
                        break;

                    case Playback:
                        stopPlayback();
                        break;
                }
            }
        });

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // An empty adUnitId means no banner is added.
            String adUnitId = extras.getString("adUnitId");
            if (!adUnitId.equals(""))
                createAd(adUnitId);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Fix "File Name" textview height, sizes to be same as edittext.
        TextView fileNameTxt = (TextView)findViewById(R.id.file_name_text);
        // Runs on every focus change, keeping the label the same height as the edit box.
        fileNameTxt.setHeight(mFileNameEditText.getHeight());
    }

    private void msgBox(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    private void updateStatusText(String id, String status) {
        TextView txtView = (TextView)findViewById(getResources().
                                                           getIdentifier(id, "id", getPackageName()));
        txtView.setText(status);
    }

    /**
     * textBoxId is a resource id name, looked up at run time, and is also shown in the error
     * message. A '.' is refused because FILE_EXTENSION is appended later. For example, "take1"
     * becomes "take1.3gp", while "take.1" returns an empty string.
     */
    private String getFieldData(String textBoxId) {
        String fieldData;
        EditText textBox = (EditText)findViewById(
                getResources().getIdentifier(textBoxId, "id", getPackageName()));

        if (textBox.getText().toString().contains(".")) {
            msgBox(textBoxId +
                           " contains an invalid character; '.'\nPlease remove and try again.");
            fieldData = "";
        } else
            fieldData = textBox.getText().toString();
        return fieldData;
    }

    private void startRecording() {
        String fileName = getFieldData("file_name_edit");

        // Make sure user has entered a filename to record as.
        if (fileName.equals("")) {
            msgBox("Please enter a \"File name\".");
            return;
        }

        // For example, "take1" saves to ".../TelroNia/Sounds/take1.3gp", and mFileName keeps
        // only "take1.3gp" for the caller.
        mFullFileName = mFilePath + "/" + fileName + FILE_EXTENSION;
        mFileName = fileName + FILE_EXTENSION;
        mCurrentStatus = AudioStatus.Recording;
        updateStatusText("recording_status", getString(R.string.recordingStatus_Recording));
        mRecordButton.setBackgroundResource(R.drawable.record_button_on);
        mFileNameEditText.setEnabled(false);

        // A released recorder can't be reused, so each recording gets a new one; stopRecording
        // releases it and sets it to null, and the one made in onCreate is released here.
        if (mAudioRecorder != null)
            mAudioRecorder.release();
        mAudioRecorder = new MediaRecorder();
        // MediaRecorder needs the source before the output format, and the format before the
        // output file and encoder. Any other order throws IllegalStateException.
        mAudioRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mAudioRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mAudioRecorder.setOutputFile(mFullFileName);
        mAudioRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

        try {
            mAudioRecorder.prepare();
        } catch (IOException e) {
            Log.e("JSAudioRecorderActivity", "prepare() failed, " + e.getMessage());
            // Nothing is recorded: the screen goes back to stopped with no file to play or return.
            mAudioRecorder.release();
            mAudioRecorder = null;
            mFullFileName = "";
            mFileName = "";
            mCurrentStatus = AudioStatus.Stopped;
            updateStatusText("recording_status", getString(R.string.recordingStatus_Stopped));
            mRecordButton.setBackgroundResource(R.drawable.record_button_off);
            mFileNameEditText.setEnabled(true);
            msgBox("Could not record: " + e.getMessage());
            return;
        }

        mAudioRecorder.start();
    }

    private void stopRecording() {
        mCurrentStatus = AudioStatus.Stopped;
        updateStatusText("recording_status", getString(R.string.recordingStatus_Stopped));
        mRecordButton.setBackgroundResource(R.drawable.record_button_off);
        mFileNameEditText.setEnabled(true);

        mAudioRecorder.stop();
        mAudioRecorder.release();
        mAudioRecorder = null;
    }

    private void startPlayback() {
        // mFullFileName is kept after the first recording, so play always replays the most
        // recently recorded file.
        if (!mFullFileName.equals("")) {
            updateStatusText("playback_status", getString(R.string.playbackStatus_Play));
            mPlayButton.setBackgroundResource(R.drawable.play_button_on);
            mFileNameEditText.setEnabled(false);
            mCurrentStatus = AudioStatus.Playback;
            createAudioPlayer();
            mAudioPlayer.start();
        } else
            msgBox("Please record a sound - nothing to play.");
    }

    private void stopPlayback() {
        updateStatusText("playback_status", getString(R.string.playbackStatus_Stopped));
        mPlayButton.setBackgroundResource(R.drawable.play_button_off);
        mFileNameEditText.setEnabled(true);
        mCurrentStatus = AudioStatus.Stopped;

        mAudioPlayer.stop();
        mAudioPlayer.release();
        mAudioPlayer = null;
    }

    private void createAudioPlayer() {
        // MediaPlayer.create returns an already prepared player, so start can follow directly. A
        // new player is made each time because stopPlayback releases the old one; the one made in
        // onCreate is released here.
        if (mAudioPlayer != null)
            mAudioPlayer.release();
        mAudioPlayer = MediaPlayer.create(this, Uri.parse(mFullFileName));
        mAudioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            // When the sound ends, this resets the buttons and status text as if play had been
            // pressed again.
            public void onCompletion(MediaPlayer player) {
                stopPlayback();
            }
        });
    }

    private void createAd(String adUnitId) {
        // Create advert view.
        AdView adView = new AdView(this);
        adView.setAdUnitId(adUnitId);
        adView.setAdSize(AdSize.BANNER);

        // Position ad.
        RelativeLayout.LayoutParams rlLayoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                                       RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Pins the banner to the bottom of base_layout, which must be a RelativeLayout.
        rlLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adView.setLayoutParams(rlLayoutParams);

        // Add ad and load.
        RelativeLayout layout = (RelativeLayout)findViewById(R.id.base_layout);
        layout.addView(adView, rlLayoutParams);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    protected void onDestroy() {
        // Leaving while recording or playing stops it, so the file is finished and the microphone
        // freed.
        if (mCurrentStatus == AudioStatus.Recording)
            stopRecording();
        else if (mCurrentStatus == AudioStatus.Playback)
            stopPlayback();
        if (mAudioRecorder != null)
            mAudioRecorder.release();
        if (mAudioPlayer != null)
            mAudioPlayer.release();
        super.onDestroy();
    }

    @Override
    public void finish() {
        Intent resultIntent = new Intent();
        Intent parentIntent = getIntent();

        // If there isn't a file name then the result wasn't OK.
        if (mFullFileName.equals(""))
            setResult(RESULT_CANCELED, parentIntent);
        else {
            setResult(RESULT_OK, parentIntent);
            resultIntent.putExtra("SoundFilePath", mFileName);
            resultIntent.putExtra("SoundFilePathAbsolute", mFullFileName);
            // This second setResult replaces the first. On success the caller gets resultIntent,
            // holding SoundFilePath (e.g. "take1.3gp") and SoundFilePathAbsolute, rather than the
            // parent intent. If nothing was ever recorded, the result is canceled.
            setResult(RESULT_OK, resultIntent);
        }
        super.finish();
    }

    public enum AudioStatus {
        Stopped(1), Playback(2), Recording(3);
        private int mValue;

        AudioStatus(int value) {
            this.mValue = value;
        }
    }
}
