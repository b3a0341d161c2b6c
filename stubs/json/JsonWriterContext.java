// Stand-in for firebase-encoders-json's JsonValueObjectEncoderContext: writes an object as JSON with
// Gson's JsonWriter, through the serializer registered for each class. Strings, numbers, booleans,
// enums, arrays, collections and maps are Gson's own; any other class goes to the default encoder.
package json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Map;

public final class JsonWriterContext {
    public final JsonWriter writer;
    private final Gson gson;

    public JsonWriterContext(Writer out, Map<Class<?>, JsonSerializer<?>> objectEncoders,
            Map<Class<?>, JsonSerializer<?>> valueEncoders, JsonSerializer<Object> defaultEncoder, boolean skipNulls) {
        writer = new JsonWriter(out);
        GsonBuilder builder = new GsonBuilder().disableHtmlEscaping();
        if (!skipNulls) {
            builder.serializeNulls();
        }
        objectEncoders.forEach(builder::registerTypeAdapter);
        valueEncoders.forEach(builder::registerTypeAdapter);
        builder.registerTypeAdapterFactory(new TypeAdapterFactory() {
            @Override
            public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
                Class<?> raw = type.getRawType();
                if (objectEncoders.containsKey(raw) || valueEncoders.containsKey(raw) || isBuiltIn(raw)) {
                    return null;
                }
                return new FallbackAdapter<>(gson, defaultEncoder, type.getType());
            }
        });
        gson = builder.create();
    }

    public void encode(Object value) throws IOException {
        try {
            gson.toJson(value, value == null ? Object.class : value.getClass(), writer);
        } catch (JsonIOException e) {
            if (e.getCause() instanceof IOException) {
                throw (IOException) e.getCause();
            }
            throw e;
        }
    }

    public void finish() throws IOException {
        writer.flush();
    }

    /**
     * Arrays go to Gson here, so an unregistered byte[] becomes a JSON array of numbers, whereas
     * firebase-encoders-json writes byte arrays as Base64 strings.
     */
    private static boolean isBuiltIn(Class<?> raw) {
        return raw.isPrimitive() || raw.isArray() || raw.isEnum() || raw == Object.class
                || CharSequence.class.isAssignableFrom(raw) || Number.class.isAssignableFrom(raw)
                || raw == Boolean.class || raw == Character.class || JsonElement.class.isAssignableFrom(raw)
                || Collection.class.isAssignableFrom(raw) || Map.class.isAssignableFrom(raw);
    }

    private static final class FallbackAdapter<T> extends TypeAdapter<T> implements JsonSerializationContext {
        private final Gson gson;
        private final JsonSerializer<Object> encoder;
        private final Type type;

        FallbackAdapter(Gson gson, JsonSerializer<Object> encoder, Type type) {
            this.gson = gson;
            this.encoder = encoder;
            this.type = type;
        }

        @Override
        public void write(JsonWriter out, T value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                gson.toJson(encoder.serialize(value, type, this), out);
            }
        }

        @Override
        public T read(JsonReader in) {
            throw new UnsupportedOperationException("Encoding only");
        }

        @Override
        public JsonElement serialize(Object src) {
            return gson.toJsonTree(src);
        }

        @Override
        public JsonElement serialize(Object src, Type typeOfSrc) {
            return gson.toJsonTree(src, typeOfSrc);
        }
    }
}
