package unnamed;

public interface ResultCallback3 {
   void onFailure(ApiCall call, Throwable error);

   void onResult(ApiCall call, ApiResponse response);
}
