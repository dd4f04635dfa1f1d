package unnamed;

public class FragmentTransaction {
    final android.app.FragmentTransaction transaction;

    FragmentTransaction(android.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    public FragmentTransaction remove(Fragment2 fragment) {
        transaction.remove(fragment);
        return this;
    }

    public int commit() {
        return transaction.commit();
    }
}
