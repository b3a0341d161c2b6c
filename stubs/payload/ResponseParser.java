// Stand-in for datatransport CCT's LogResponse: the backend's reply, read with Gson for the time to
// wait before the next request.
package payload;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;

public final class ResponseParser {
    public final long waitMillis;

    public ResponseParser(long waitMillis) {
        this.waitMillis = waitMillis;
    }

    public static ResponseParser parse(Reader reader) throws IOException {
        try {
            JsonElement wait = JsonParser.parseReader(reader).getAsJsonObject().get("nextRequestWaitMillis");
            if (wait == null) {
                throw new IOException("Response is missing nextRequestWaitMillis field.");
            }
            return new ResponseParser(wait.getAsLong());
        } catch (JsonParseException | IllegalStateException | NumberFormatException e) {
            throw new IOException("Malformed response", e);
        }
    }
}
