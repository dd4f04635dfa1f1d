/*
 * An activity that keeps its message dialog under a fixed fragment tag. showDialog creates one
 * through DialogFactory only when no fragment holds that tag, and dismissDialog removes and
 * commits it only when one does.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;

public class DialogPresenter extends Activity {
    private Fragment findDialog() {
        return getFragmentManager().findFragmentByTag("tagDialogFragment");
    }

    public void showDialog(String message) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        Fragment fragment = findDialog();
        if (fragment == null)
            DialogFactory.newInstance(message).show(transaction, "tagDialogFragment");
    }

    public void dismissDialog() {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        Fragment fragment = findDialog();
        if (fragment != null) transaction.remove(fragment).commit();
    }
}
