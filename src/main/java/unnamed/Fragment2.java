package unnamed;

import android.app.DialogFragment;

public class Fragment2 extends DialogFragment {
}
