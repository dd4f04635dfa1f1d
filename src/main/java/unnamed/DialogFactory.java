/*
 * Builds a DialogFragment whose ProgressDialog shows a given message and cannot be cancelled.
 */
package unnamed;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.os.Bundle;

/** The progress dialog shown while a picture loads. */
public class DialogFactory extends DialogFragment {
    public static DialogFactory newInstance(String message) {
        DialogFactory dialog = new DialogFactory();
        Bundle args = new Bundle();
        // The message is kept in the arguments Bundle so it survives the fragment being recreated,
        // as after a rotation.
        args.putString("message", message);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage(getArguments().getString("message"));
        dialog.setCancelable(false);
        return dialog;
    }
}
