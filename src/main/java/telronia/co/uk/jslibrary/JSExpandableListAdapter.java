/*
 * Feeds an ExpandableListView from a list of TrackCategory groups, each expanding into its Track
 * children. Counts, items and ids are read from the list on every call, so changes to it appear at
 * the next redraw. Both row kinds reuse the given view or inflate a built-in layout that holds a
 * single TextView.
 */
package telronia.co.uk.jslibrary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.List;

public class JSExpandableListAdapter  extends BaseExpandableListAdapter
{
    private List<TrackCategory> mCategories;
    /**
     * Starts at 0; this class only stores it and returns it through getAltCategory, which
     * subclasses can read.
     */
    private int mAltCategory;
    private Context mContext;

    public JSExpandableListAdapter(List<TrackCategory> categories, Context context)
    {
        mCategories = categories;
        mAltCategory = 0;
        mContext = context;
    }

    protected Context getContext()
    {
        return mContext;
    }

    public void setAltCategory(int category)
    {
        mAltCategory = category;
    }

    protected int getAltCategory()
    {
        return mAltCategory;
    }

    public Track getChild(int groupPosition, int childPosition)
    {
        return mCategories.get(groupPosition).getTrackFromNumber(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        // Child ids are track ids and group ids are category ids; hasStableIds returns false, so
        // the list does not rely on these ids staying fixed.
        return mCategories.get(groupPosition).getTrackFromNumber(childPosition).getTrackId();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
    {
        // A recycled view is cast straight to TextView, so it must come from this same layout.
        TextView row = (TextView) (convertView != null ? convertView : LayoutInflater.from(mContext)
                .inflate(android.R.layout.simple_list_item_1, parent, false));
        row.setText(getChild(groupPosition, childPosition).getTrackName());
        return row;
    }

    @Override
    public int getChildrenCount(int groupPosition)
    {
        return mCategories.get(groupPosition).getTrackCount();
    }

    @Override
    public TrackCategory getGroup(int groupPosition)
    {
        return mCategories.get(groupPosition);
    }

    @Override
    public int getGroupCount()
    {
        return mCategories.size();
    }

    @Override
    public long getGroupId(int groupPosition)
    {
        return mCategories.get(groupPosition).getCategoryId();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        TextView row = (TextView) (convertView != null ? convertView : LayoutInflater.from(mContext)
                .inflate(android.R.layout.simple_expandable_list_item_1, parent, false));
        row.setText(getGroup(groupPosition).getCategoryName());
        return row;
    }

    @Override
    public boolean hasStableIds()
    {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        // Every child is selectable, so child clicks reach the list's click listener.
        return true;
    }

}
