package unnamed;

public interface CallbackTarget {
    void complete(boolean success);

    void finish();
}
