/*
 * A Retrofit converter factory that turns request and response bodies into and out of JSON with
 * one shared Gson. For each type Retrofit asks about, it fetches that type's Gson adapter and
 * wraps it in the matching request or response converter. The annotations are ignored.
 */
package converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

public final class GsonBodyConverterFactory extends Converter.Factory {
    public final Gson gson;

    public GsonBodyConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public final Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The adapter follows this Gson's settings and registered type adapters, and is chosen by
        // the exact generic type of the call's return value.
        TypeAdapter adapter = this.gson.getAdapter(TypeToken.get(type));
        return new GsonResponseConverter<>(this.gson, adapter);
    }

    @Override
    public final Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Requests use the same Gson as responses, so both directions follow the same naming and
        // null rules.
        TypeAdapter adapter = this.gson.getAdapter(TypeToken.get(type));
        return new GsonRequestConverter<>(this.gson, adapter);
    }
}
