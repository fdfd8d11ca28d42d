package converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import ia.c0_2;
import ia.f_2;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import w9.f0_2;

/**
 * The adapter is looked up per type each time, and one Gson instance is shared by every converter
 * this factory creates.
 */
public final class GsonBodyConverterFactory extends f_2.a_2 {
    public final Gson gson;

    public GsonBodyConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public final f_2<f0_2, ?> b(Type type, Annotation[] annotations, c0_2 retrofit) {
        TypeAdapter adapter = this.gson.d(new u6.a_2<>(type));
        return new GsonResponseConverter<>(this.gson, adapter);
    }

    @Override
    public final f_2 a(Type type) {
        TypeAdapter adapter = this.gson.d(new u6.a_2<>(type));
        return new GsonRequestConverter<>(this.gson, adapter);
    }
}
