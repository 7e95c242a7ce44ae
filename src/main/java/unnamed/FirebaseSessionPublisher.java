/*
 * Sends each session event through the sender that sessionProvider supplies, under a fixed channel
 * name and a "json" format label.
 */
package unnamed;

public final class FirebaseSessionPublisher
{
    public final ui3 sessionProvider;

    public FirebaseSessionPublisher(ui3 provider)
    {
        sessionProvider = provider;
    }

    public final void publishSession(j24 event)
    {
        ((wm4)((vm4)sessionProvider.get())).a("FIREBASE_APPQUALITY_SESSION", new w51("json"), new j21(this)).D(new pq(event, hg3.DEFAULT, null), new Preconditions3((byte)12));
    }
}
