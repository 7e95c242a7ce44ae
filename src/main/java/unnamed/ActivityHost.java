package unnamed;

public class ActivityHost {
    public ActivityCallbacks callbacks;
}
