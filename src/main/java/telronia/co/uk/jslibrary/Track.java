package telronia.co.uk.jslibrary;

/**
 * A track entity object.
 *
 */
public class Track {
    //holds the tracks row id on db
    private int mTrackRowId;
    //holds the tracks id
    private int mTrackId;
    //holds the tracks name
    private String mTrackName;
    //holds the track file size
    private String mFileSize;
    //holds the track number (on album)
    private String mTrackNumber;
    //holds the artist
    private String mArtist;
    //holds the duration
    private String mDuration;
    //holds the album
    private String mAlbum;
    //holds the file path to the real file
    private String mFilePath;

    /**
     * Track constuctor
     * @param trackName holds the tracks name
     * @param trackArtist holds the tracks artist
     * @param trackDuration holds the duration of the track
     * @param trackFilePath holds the track file path to the real file
     * @param trackNumber holds the tracks number on album
     * @param trackAlbum holds the name of the album track is on
     * @param trackFileSize holds the track file size
     * @param trackCounter holds the tracks id
     */
    public Track(String trackName,
                 String trackArtist,
                 String trackDuration,
                 String trackFilePath,
                 String trackNumber,
                 String trackAlbum,
                 String trackFileSize,
                 int trackCounter){
            //set the tracks id
            mTrackId = trackCounter;
            //set the tracks name
            mTrackName = trackName;
            //set the tracks artist
            mArtist = trackArtist;
            //set the tracks duration
            mDuration = trackDuration;
            //set the tracks file path
            mFilePath = trackFilePath;
            //set the tracks number on album
            mTrackNumber = trackNumber;
            //set the name of the album the track is on
            mAlbum = trackAlbum;
            // The row id is not set here and stays 0 until setTrackRowId is called.
            mFileSize = trackFileSize;
    }

    //default constructor
    public Track(){
    }

    /**
     * Check if object is equal to other object.
     * @param other Object
     * @return boolean
     */
    @Override
    public boolean equals(Object other){
        boolean result = false;
        // Equality rests only on the track id, so two tracks with different names or paths but the
        // same id count as equal.
        if((((Track)other).getTrackId()) == this.mTrackId){
            result = true;
        }
        return result;
    }

    // Equal tracks share a track id, so they share a hash code too.
    @Override
    public int hashCode(){
        return mTrackId;
    }

    /*
    Getter and setter methods
     */

    public int getTrackRowId() {
        return mTrackRowId;
    }

    /**
     * The row id is separate from the track id, and nothing in this class links the two.
     */
    public void setTrackRowId(int trackRowId) {
        this.mTrackRowId = trackRowId;
    }

    public int getTrackId() {
        return mTrackId;
    }

    /**
     * TrackCategory.addTrack overwrites this with its own counter, so ids start at 0 within each
     * category.
     */
    public void setTrackId(int mTrackId) {
        this.mTrackId = mTrackId;
    }

    public String getTrackName() {
        return mTrackName;
    }

    public void setTrackName(String mTrackName) {
        this.mTrackName = mTrackName;
    }

    public String getArtist() {
        return mArtist;
    }

    public void setArtist(String mArtist) {
        this.mArtist = mArtist;
    }

    public String getDuration() {
        return mDuration;
    }

    public void setDuration(String mDuration) {
        this.mDuration = mDuration;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public void setFilePath(String mFilePath) {
        this.mFilePath = mFilePath;
    }

    public String getTrackNumber() {
        return mTrackNumber;
    }

    /**
     * Keep this a plain decimal integer. TrackCategory parses it with Integer.parseInt when adding
     * and compares it as text when looking up.
     */
    public void setTrackNumber(String mTrackNumber) {
        this.mTrackNumber = mTrackNumber;
    }

    public String getAlbum() {
        return mAlbum;
    }

    public void setAlbum(String mAlbum) {
        this.mAlbum = mAlbum;
    }

    public String getFileSize() {
        return mFileSize;
    }

    public void setFileSize(String mFileSize) {
        this.mFileSize = mFileSize;
    }
}
