package unnamed;

public interface ClassifierDescriptor {
    String getName();
}
