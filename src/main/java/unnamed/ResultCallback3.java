/*
 * Receives a Retrofit call's outcome, either a response through onResult or an error through
 * onFailure.
 */
package unnamed;

public interface ResultCallback3 {
   void onFailure(retrofit2.Call call, Throwable error);

   void onResult(retrofit2.Call call, retrofit2.Response response);
}
