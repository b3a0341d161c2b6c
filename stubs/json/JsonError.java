// Stand-in for Gson's JsonIOException as the shrinker named it (Gson's own class is final): the
// error of a failed instance creation, carrying its message.
package json;

import com.google.gson.JsonParseException;

public class JsonError extends JsonParseException {
    public JsonError(String message) {
        super(message);
    }
}
