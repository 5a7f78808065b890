/*
 * Shows an alert dialog with a single text field, used to name a project. OK passes the entered
 * text to a callback, and CANCEL dismisses the dialog. While resumed, it listens on the default
 * EventBus for a sticky Bookmark and uses it to fill the field with initial text. The sender must
 * post that event before the dialog resumes, because registration happens in onResume.
 */
package com.ixvavan.instazz.watermark;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.ixvavan.instazz.R;
import com.ixvavan.instazz.eventbus.Bookmark;

import de.greenrobot.event.EventBus;

public class ProjectDialogFragment extends DialogFragment {

    //this is the interface for the callback
    public interface IProjectDialFrag {
        void onDialogPositiveClick(DialogFragment dialog, String text);
    }

    private IProjectDialFrag iProjDialFrag;
    /**
     * Created in onCreateDialog, which runs before onResume, so in the normal lifecycle it is set
     * by the time a Bookmark is delivered.
     */
    private EditText editText;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(Html.fromHtml("<font color='#000000'>" + "Picfy" + "</font>"));
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.project_dialog_fragment, null);
        editText = view.findViewById(R.id.project_name);

        builder.setView(view)
                // Add action buttons
                .setPositiveButton("OK", (dialog, id) -> {
                    // The callback fires only when the trimmed text is non-empty, and it receives
                    // the untrimmed text. The callback comes from setListner, or else from a host implementing it.
                    if (editText.getText().toString().trim().length() > 0 && !editText.getText().toString().trim().isEmpty()) {
                        IProjectDialFrag listener = iProjDialFrag;
                        if (listener == null && getParentFragment() instanceof IProjectDialFrag) {
                            listener = (IProjectDialFrag) getParentFragment();
                        } else if (listener == null && getActivity() instanceof IProjectDialFrag) {
                            listener = (IProjectDialFrag) getActivity();
                        }
                        if (listener != null) {
                            listener.onDialogPositiveClick(ProjectDialogFragment.this, editText.getText().toString());
                        }
                        dialog.dismiss();
                    }
                }).setNegativeButton("CANCEL", (dialog, id) -> dialog.dismiss());

        return builder.create();

    }


    //callback to the caller
    public void setListner(IProjectDialFrag iProjDialFrag) {
        this.iProjDialFrag = iProjDialFrag;
    }

    /**
     * EventBus calls this on the main thread for each Bookmark posted while this fragment is
     * registered, including a sticky one already posted at registration time.
     */
    public void onEventMainThread(Bookmark bookmark) {

        // Removing the sticky event keeps it from being delivered again, for example after the
        // dialog pauses and resumes.
        EventBus.getDefault().removeStickyEvent(bookmark);
        if (bookmark != null) {
            if (editText != null) {
                editText.setText(bookmark.getBookmark());
                // Places the cursor after the prefilled text so typing appends to it.
                editText.setSelection(bookmark.getBookmark().length());
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here, and registering again in onResume, keeps events from reaching a
        // fragment that is not in the foreground.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().registerSticky(this);
    }

}
