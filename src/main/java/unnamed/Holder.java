package unnamed;

public interface Holder {
}
