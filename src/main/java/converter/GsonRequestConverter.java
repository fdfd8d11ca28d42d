/*
 * Serializes one value to a JSON request body with a Gson type adapter, writing UTF-8 bytes into
 * an in-memory buffer.
 */
package converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import retrofit2.Converter;

public final class GsonRequestConverter<T> implements Converter {
    public static final MediaType MEDIA_TYPE = MediaType.get("application/json; charset=UTF-8");
    public static final Charset UTF_8 = Charset.forName("UTF-8");
    public final Gson gson;
    public final TypeAdapter<T> adapter;

    public GsonRequestConverter(Gson gson, TypeAdapter<T> typeAdapter) {
        this.gson = gson;
        this.adapter = typeAdapter;
    }

    @Override
    public final Object convert(Object value) throws IOException {
        Buffer buffer = new Buffer();
        // The writer encodes characters to UTF-8 bytes, which land in the okio Buffer.
        OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
        // Going through Gson for the writer applies its output settings, such as HTML escaping and
        // whether nulls are written.
        JsonWriter jsonWriter = this.gson.newJsonWriter(writer);
        this.adapter.write(jsonWriter, (T) value);
        // Closing flushes the characters still held in the writer into the buffer. Reading before
        // this could give a short or empty body.
        jsonWriter.close();
        // readByteString drains the whole buffer into the body, labeled as JSON with charset
        // UTF-8.
        return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
    }
}
