/*
 * Builds the rows of JSDialogbox. Each row shows a colour swatch taken from the entry value, the
 * entry label and a radio button that is checked only at the current position. A click on the row
 * or on its radio button goes to entryClicked. entryClicked finds the position from the label,
 * reports it to the listener and then redraws every row. Entries and entry values are parallel
 * lists, so index i in each describes the same row.
 */
package telronia.co.uk.jslibrary;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.List;

public class JSDialogboxEntryAdapter extends BaseAdapter
{
    private Context mContext;
    private List<String> mEntries;
    private List<String> mEntryValues;
    /**
     * Index of the row drawn as chosen; a value outside the list leaves every row unchecked.
     */
    private int mCurrentPosition;

    private OnOptionSelectedEventListener mOnOptionSelectedEventListener;

    public interface OnOptionSelectedEventListener
    {
        void onOptionSelected(int thePosition);
    }

    public void setOnOptionSelected(OnOptionSelectedEventListener theOnOptionSelectedEventListener)
    {
        mOnOptionSelectedEventListener = theOnOptionSelectedEventListener;
    }

    public JSDialogboxEntryAdapter(Context theContext, List<String> theEntries, List<String> theEntryValues, int theCurrentPosition)
    {
        mContext = theContext;
        mEntries = theEntries;
        mEntryValues = theEntryValues;
        mCurrentPosition = theCurrentPosition;
    }

    public void setSelectedOption(int thePosition)
    {
        mCurrentPosition = thePosition;
    }

    @Override
    public int getCount()
    {
        // The row count comes from mEntries alone, so mEntryValues must be at least as long.
        return mEntries.size();
    }

    @Override
    public String getItem(int position)
    {
        return mEntries.get(position);
    }

    public String getItemValue(int position)
    {
        return mEntryValues.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(final int theEntryPosition, View convertView, ViewGroup parent)
    {
        View theView = convertView;
        if (convertView == null)
        {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            // A new row is inflated only when no recycled one is given; a recycled row is fully
            // rebound below, because every field it shows is set again.
            theView = inflater.inflate(R.layout.jsdialogbox_entry_layout, parent, false);
        }

        LinearLayout theEntryLayout = (LinearLayout) theView;
        // The swatch colour comes from Color.parseColor on the entry value, which throws
        // IllegalArgumentException for text it cannot parse.
        TextView theEntryColour = (TextView) theEntryLayout.findViewById(R.id.jsdialogbox_entry_colour);
        TextView theEntryText = (TextView) theEntryLayout.findViewById(R.id.jsdialogbox_entry_items_text);
        RadioButton theEntryRadioButton = (RadioButton) theEntryLayout.findViewById(R.id.jsdialogbox_entry_radio_button);

        parent.setFocusable(true);
        parent.setSelected(true);
        /* Set the values and add listeners */
        theEntryColour.setBackgroundColor(Color.parseColor(getItemValue(theEntryPosition)));
        theEntryText.setText(getItem(theEntryPosition));
        // The check here and the focus below both depend on mCurrentPosition, which
        // setSelectedOption changes before notifyDataSetChanged redraws.
        theEntryRadioButton.setChecked(mCurrentPosition == theEntryPosition);
        if(mCurrentPosition == theEntryPosition)
        {
            theEntryRadioButton.requestFocus();
            theEntryLayout.requestFocus();
            theEntryLayout.setSelected(true);
            theEntryLayout.setFocusable(true);
        }
        theEntryRadioButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The click lands on the radio button, whose grandparent in the inflated layout is
                // the row LinearLayout that entryClicked reads the label from.
                entryClicked((LinearLayout) ((RadioButton)v).getParent().getParent());
            }
        });

        theEntryLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                entryClicked((LinearLayout) v);
            }
        });


        return theEntryLayout;
    }

    private int findPosition(String theEntryLabel)
    {
        // Returns the first match, so rows with equal labels all report the lowest such index; a
        // label not in the list gives -1.
        return mEntries.indexOf(theEntryLabel);
    }

    private void entryClicked(LinearLayout theViewLayout)
    {
        // With no listener set, the click is dropped and no redraw happens.
        if(mOnOptionSelectedEventListener != null)
        {
            TextView theEntryText = (TextView) theViewLayout.findViewById(R.id.jsdialogbox_entry_items_text);
            mOnOptionSelectedEventListener.onOptionSelected(findPosition(theEntryText.getText().toString()));
            // Runs after the listener, so the redraw sees the position the listener stored; in
            // JSDialogbox that happens through setSelectedOption.
            notifyDataSetChanged();
        }
    }
}
