package converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import ha.d;
import ha.e_2;
import ha.h_2;

import ia.f_2;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import w9.a0_2;
import w9.u;

public final class GsonRequestConverter<T> implements f_2 {
    /**
     * Every request body is labelled as UTF-8 JSON, and the writer below encodes with the same
     * charset, so the label matches the bytes.
     */
    public static final u MEDIA_TYPE = u.a("application/json; charset=UTF-8");
    public static final Charset UTF_8 = Charset.forName("UTF-8");
    public final Gson gson;
    public final TypeAdapter<T> adapter;

    public GsonRequestConverter(Gson gson, TypeAdapter<T> typeAdapter) {
        this.gson = gson;
        this.adapter = typeAdapter;
    }

    @Override
    public final Object a(Object value) throws IOException {
        e_2 buffer = new e_2();
        OutputStreamWriter writer = new OutputStreamWriter(new d(buffer), UTF_8);
        v6.b_2 jsonWriter = this.gson.f(writer);
        this.adapter.c(jsonWriter, (T) value);
        // This must stay before the body is built, so no written text is still held back when the
        // buffer's bytes are taken.
        jsonWriter.close();
        return new a0_2(MEDIA_TYPE, new h_2(buffer.h()));
    }
}
