/*
 * Robolectric run that starts a local kit server on the stubs kit folder and publishes its URL as
 * a system property. It then starts the main activity and prints the application class, the
 * activity and every attached sprite its Objetos exposes.
 */
package br.com.dalvelio.classicdrum;

import java.io.File;
import java.lang.reflect.Method;
import kitserver.KitServer;
import org.anddev.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: starts the local kit server, then the app as the host does
 * (App, the launcher from the manifest, the engine's load) and prints what started.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        KitServer server = new KitServer(new File("stubs/kitserver/kits"), 0).start();
        // Set before the activity starts, so the URL is already in place during its launch.
        System.setProperty("kitserver.url", server.url());
        MainActivity activity = MainActivityStartTest.start();
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        System.out.println("Started: " + activity.getClass().getName() + ", kit server at " + server.url());
        Objetos objetos = MainActivityStartTest.objetos(activity);
        for (Method method : Objetos.class.getMethods()) {
            // Only public no-argument methods returning Sprite or a subclass are called;
            // getMethods includes inherited ones too.
            if (method.getParameterCount() == 0 && Sprite.class.isAssignableFrom(method.getReturnType())) {
                Sprite sprite = (Sprite) method.invoke(objetos);
                // Null sprites and those without a parent are skipped.
                if (sprite != null && sprite.getParent() != null) {
                    // substring(3) drops a three-letter prefix such as get; coordinates and sizes
                    // print rounded, and hidden sprites get a marker.
                    System.out.printf("  %-22s at (%.0f, %.0f) %.0fx%.0f%s%n", method.getName().substring(3), sprite.getX(), sprite.getY(),
                            sprite.getWidth(), sprite.getHeight(), sprite.isVisible() ? "" : " (hidden)");
                }
            }
        }
        server.stop();
    }
}
