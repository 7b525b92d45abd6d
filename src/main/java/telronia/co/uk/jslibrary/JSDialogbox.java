/*
 * Shows a single-choice list in an AlertDialog and reports the tapped position to a listener the
 * caller supplies. The setters only store the title, entries, entry values and initial position,
 * and onCreateDialog is the only place that reads them, so they must be set before the fragment is
 * shown. A row click goes from JSDialogboxEntryAdapter to its option listener. That listener first
 * updates the adapter's marked row, then passes the position and this fragment on to the caller.
 */
package telronia.co.uk.jslibrary;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.util.List;

public class JSDialogbox extends DialogFragment
{

    private AlertDialog.Builder mDialogBuilder;
    private JSDialogboxEntryAdapter mDataAdapter;
    private TextView mTitleTextView;
    /**
     * Kept so the anonymous listener in onCreateDialog can pass on the fragment, because inside
     * that class this would be the listener.
     */
    private DialogFragment mDialogFragment = this;


    private int mSelectedPosition;
    private String mTitle;
    private List<String> mEntries;
    private List<String> mEntryValues;

    private OnChoiceSelectedEventListener mOnChoiceSelectedEventListener;

    public interface OnChoiceSelectedEventListener
    {
        void onChoiceSelected(DialogFragment theActionDialog, int thePosition);
    }

    public void setOnChoiceSelected(OnChoiceSelectedEventListener theOnChoiceSelectedEventListener)
    {
        mOnChoiceSelectedEventListener = theOnChoiceSelectedEventListener;
    }

    public void setSelectedPosition(int thePosition)
    {
        mSelectedPosition = thePosition;
    }

    public void setEntries(List<String> theEntries)
    {
        mEntries = theEntries;
    }

    public void setEntryValues(List<String> theEntryValues)
    {
        mEntryValues = theEntryValues;
    }

    public void setTitle(String theTitle)
    {
        mTitle = theTitle;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Build the dialog and set up the entry selection handler
        mDialogBuilder = new AlertDialog.Builder(getActivity());
        mDialogBuilder.setTitle(mTitle);
        mDataAdapter = new JSDialogboxEntryAdapter(getActivity(), mEntries, mEntryValues, mSelectedPosition);
        mDataAdapter.setOnOptionSelected(new JSDialogboxEntryAdapter.OnOptionSelectedEventListener()
        {
            @Override
            public void onOptionSelected(int thePosition)
            {
                // Marks the row before the caller hears of the choice, so the adapter's redraw
                // after this callback shows the new position.
                mDataAdapter.setSelectedOption(thePosition);
                if(mOnChoiceSelectedEventListener != null)
                {
                    mOnChoiceSelectedEventListener.onChoiceSelected(mDialogFragment, thePosition);
                }
            }
        });
        // The rows handle their own clicks, so this click listener does nothing; setAdapter is
        // what puts the rows into the dialog.
        mDialogBuilder.setAdapter(mDataAdapter, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {

            }
        });

        return mDialogBuilder.create();
    }

}
