package converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.h_2;

import ha.g_2;

import ia.f_2;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import w9.f0_2;
import w9.u;

public final class GsonResponseConverter<T> implements f_2 {
    public final Gson gson;
    public final TypeAdapter<T> adapter;

    public GsonResponseConverter(Gson gson, TypeAdapter<T> typeAdapter) {
        this.gson = gson;
        this.adapter = typeAdapter;
    }

    @Override
    public final Object a(Object value) throws IOException {
        f0_2 responseBody = (f0_2) value;
        // A reader already cached on the body is reused. Otherwise one is built and stored so
        // later reads share it.
        f0_2.a_2 reader = responseBody.b;
        if (reader == null) {
            g_2 source = responseBody.s();
            u contentType = responseBody.o();
            // The default is UTF-8 unless the content type names a charset. An unknown charset
            // name also falls back to UTF-8.
            Charset charset = StandardCharsets.UTF_8;
            if (contentType != null) {
                try {
                    String charsetName = contentType.c;
                    if (charsetName != null) {
                        charset = Charset.forName(charsetName);
                    }
                } catch (IllegalArgumentException e) {
                    // Unknown charset: keep UTF-8.
                }
            }
            reader = new f0_2.a_2(source, charset);
            responseBody.b = reader;
        }
        v6.a_2 jsonReader = new v6.a_2(reader);
        jsonReader.c = false;
        Object result;
        try {
            result = this.adapter.b(jsonReader);
            // Anything left after the value means the document was not read to its end.
            if (jsonReader.R() != 10) {
                throw new h_2("JSON document was not fully consumed.");
            }
        } finally {
            // The body is closed whether parsing succeeds or throws.
            responseBody.close();
        }
        return result;
    }
}
