/*
 * Creates a single WebkitProvider when the class loads. If the provider factory class is missing,
 * FallbackProvider is used. Other reflection failures go to Failures.propagate, after which create
 * returns null. Otherwise the handler is adapted to WebViewProviderFactoryBoundaryInterface and
 * wrapped in BoundaryProvider.
 */
package unnamed;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;

import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;

public abstract class WebViewProviderLoader {
   public static final WebkitProvider provider = create();

   private static WebkitProvider create() {
      InvocationHandler handler;
      try {
         handler = GlueCommunicator.fetchProviderFactory();
      } catch (InvocationTargetException | IllegalAccessException | NoSuchMethodException e) {
         Failures.propagate(e);
         return null;
      } catch (ClassNotFoundException e) {
         return new FallbackProvider((byte)2);
      }

      return new BoundaryProvider((WebViewProviderFactoryBoundaryInterface)AppConnection.castTo(WebViewProviderFactoryBoundaryInterface.class, handler), (byte)4);
   }
}
