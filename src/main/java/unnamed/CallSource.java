package unnamed;

public interface CallSource {
}
