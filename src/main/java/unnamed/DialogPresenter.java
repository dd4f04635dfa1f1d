package unnamed;

public class DialogPresenter extends BaseActivity {
    private Fragment2 findDialog() {
        return getFragmentManagerCompat().findFragmentByTag("tagDialogFragment");
    }

    public void showDialog(String message) {
        FragmentTransaction transaction = getFragmentManagerCompat().beginTransaction();
        Fragment2 fragment = findDialog();
        if (fragment == null)
            DialogFactory.newInstance(message).show(transaction, "tagDialogFragment");
    }

    public void dismissDialog() {
        FragmentTransaction transaction = getFragmentManagerCompat().beginTransaction();
        Fragment2 fragment = findDialog();
        if (fragment != null) transaction.remove(fragment).commit();
    }
}
