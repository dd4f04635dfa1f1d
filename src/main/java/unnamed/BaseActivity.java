package unnamed;

import android.app.Activity;

public class BaseActivity extends Activity {
    public FragmentManagerCompat getFragmentManagerCompat() {
        return new FragmentManagerCompat(getFragmentManager());
    }

    /** The activity's fragment manager, handing out the project's fragment types. */
    public static class FragmentManagerCompat {
        private final android.app.FragmentManager manager;

        FragmentManagerCompat(android.app.FragmentManager manager) {
            this.manager = manager;
        }

        public Fragment2 findFragmentByTag(String tag) {
            return (Fragment2) manager.findFragmentByTag(tag);
        }

        public FragmentTransaction beginTransaction() {
            return new FragmentTransaction(manager.beginTransaction());
        }
    }
}
