package telronia.co.uk.jslibrary;

import java.util.ArrayList;
import java.util.List;

/**
 * Used to group item and keep track of groups tracks.
 *
 */
public class TrackCategory {
    //holds the category name
    private String mCategoryName;
    //holds all the tracks
    private List<Track> mTracks = new ArrayList<>();
    //holds the total number of tracks added, used as the next track id
    private int mTrackCount = 0;
    //holds the category id
    private int mCategoryId;

    public TrackCategory(){
    }

    /**
     * Track category constructor
     *
     * @param categoryName name of the category
     */
    public TrackCategory(String categoryName) {
        this();
        mCategoryName = categoryName;
    }

    /**
     * Track category constructor
     *
     * @param categoryName name of the category
     * @param categoryId id of the category
     */
    public TrackCategory(String categoryName, int categoryId) {
        this(categoryName);
        mCategoryId = categoryId;
    }

    /**
     * The id comes from a counter that only ever increases, so ids follow the order tracks were
     * added, not their track numbers.
     */
    public void addTrack(Track track) {
        //set the tracks id
        track.setTrackId(mTrackCount);
        int newTrackIndex = 0;
        if (mTracks.size() < 0) {
            newTrackIndex = mTracks.size();
        }
        //place track in correct position in list
        for (Track trackInList : mTracks) {
            if (Integer.parseInt(trackInList.getTrackNumber()) <= Integer.parseInt(track.getTrackNumber())) {
                newTrackIndex++;
            } else {
                break;
            }
        }
        //add tracks in order
        mTracks.add(newTrackIndex, track);
        //increment track count
        mTrackCount++;
    }

    public int getTrackCount(){
        return mTracks.size();
    }

    /**
     * Returns track by given id
     * @param id track id
     * @return Track
     */
    public Track getTrack(int id){
        // Stays null when no track has the id.
        Track resultTrack = null;
        //search the items for track with given id
        for(Track track : mTracks){
            if(track.getTrackId() == id){
                resultTrack = track;
                break;
            }
        }
        return resultTrack;
    }

    /**
     * Returns track by given track number
     * @param number track number
     * @return Track
     */
    public Track getTrackFromNumber(int number){
        //track number zero index
        number++;
        Track resultTrack = null;
        //search the items for track with given number
        for(Track track : mTracks){
            if("Unknown".equals(track.getAlbum())){

            }
            if(track.getTrackNumber().equals(String.valueOf(number))){
                resultTrack = track;
                break;
            }
        }
        return resultTrack;
    }

    /*
    Getter methods
     */

    public int getCategoryId(){
        return mCategoryId;
    }

    public String getCategoryName(){
        return mCategoryName;
    }
}
