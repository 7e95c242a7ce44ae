/*
 * Chooses an adapter for a call whose return type is CompletableFuture. Other raw types get null.
 * CompletableFuture<Foo> gets a mode 0 adapter for Foo, and CompletableFuture<ApiResponse<Foo>>
 * gets a mode 1 adapter for Foo. Unparameterized types are logged and get null.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.CompletableFuture;

public abstract class CompletableFutureCallAdapterFactory {

    public TypeReader getCallAdapter(Type type, Annotation[] annotations) {
        if (BitmapUtils.getRawType(type) != CompletableFuture.class) {
            return null;
        }

        if (type instanceof ParameterizedType) {
            Type responseType =
                    BitmapUtils.getParameterUpperBound(0, (ParameterizedType) type);
            Class<?> rawType = BitmapUtils.getRawType(responseType);

            // CompletableFuture<User> gives ResponseAdapter(User, 0);
            // CompletableFuture<ApiResponse<User>> unwraps to ResponseAdapter(User, 1); a bare
            // ApiResponse is logged and gives null.
            if (rawType != ApiResponse.class) {
                return new ResponseAdapter(responseType, (byte) 0);
            } else if (responseType instanceof ParameterizedType) {
                responseType = BitmapUtils.getParameterUpperBound(0, (ParameterizedType) responseType);

                return new ResponseAdapter(responseType, (byte) 1);
            }

            Logger2.log("Response must be parameterized as Response<Foo> or Response<? extends Foo>");
            return null;
        }
        Logger2.log("CompletableFuture return type must be parameterized as CompletableFuture<Foo> or CompletableFuture<? extends Foo>");
        return null;
    }
}
