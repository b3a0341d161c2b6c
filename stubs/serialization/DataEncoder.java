// Stand-in for Firebase encoders' DataEncoder built by JsonDataEncoderBuilder: carries the settings
// that a JsonWriterContext writes with.
package serialization;

import json.JsonEncoderSettings;

/**
 * Has no encode methods, unlike Firebase's DataEncoder interface.
 */
public final class DataEncoder {
    public final JsonEncoderSettings settings;

    public DataEncoder(JsonEncoderSettings settings) {
        this.settings = settings;
    }
}
