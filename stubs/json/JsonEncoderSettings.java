// Stand-in for firebase-encoders-json's JsonDataEncoderBuilder: the Gson serializers registered per
// class, the fallback for classes without one, and whether null values are left out.
package json;

import com.google.gson.JsonSerializer;

import encoding.EncodeException;

import java.util.HashMap;
import java.util.Map;

public final class JsonEncoderSettings {
    /**
     * The maps start empty, unlike JsonDataEncoderBuilder, which registers a Date encoder up
     * front, so a Date here reaches defaultEncoder.
     */
    public final Map<Class<?>, JsonSerializer<?>> objectEncoders = new HashMap<>();
    public final Map<Class<?>, JsonSerializer<?>> valueEncoders = new HashMap<>();
    public JsonSerializer<Object> defaultEncoder = (value, type, context) -> {
        throw new EncodeException("Couldn't find encoder for type " + value.getClass().getCanonicalName());
    };
    public boolean skipNulls;
}
