package converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.JsonIOException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.io.Reader;

import okhttp3.ResponseBody;
import retrofit2.Converter;

public final class GsonResponseConverter<T> implements Converter {
    public final Gson gson;
    public final TypeAdapter<T> adapter;

    public GsonResponseConverter(Gson gson, TypeAdapter<T> typeAdapter) {
        this.gson = gson;
        this.adapter = typeAdapter;
    }

    @Override
    public final Object convert(Object value) throws IOException {
        ResponseBody responseBody = (ResponseBody) value;
        // A reader already cached on the body is reused. Otherwise one is built and stored so
        // later reads share it.
        // charStream() does exactly that, with UTF-8 unless the content type names a known charset.
        Reader reader = responseBody.charStream();
        JsonReader jsonReader = new JsonReader(reader);
        jsonReader.setLenient(false);
        Object result;
        try {
            result = this.adapter.read(jsonReader);
            // Anything left after the value means the document was not read to its end.
            if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw new JsonIOException("JSON document was not fully consumed.");
            }
        } finally {
            // The body is closed whether parsing succeeds or throws.
            responseBody.close();
        }
        return result;
    }
}
