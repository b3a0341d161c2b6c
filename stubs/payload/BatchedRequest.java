// Stand-in for datatransport CCT's BatchedLogRequest: the events of one upload, and the encoder
// that writes them as the backend's JSON.
package payload;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;

import json.JsonEncoderSettings;

import serialization.DataEncoder;

import java.util.Base64;
import java.util.List;

public final class BatchedRequest {
    public record LogEvent(String logSource, long eventTimeMs, byte[] payload) {
    }

    public final List<LogEvent> logEvents;

    public BatchedRequest(List<LogEvent> logEvents) {
        this.logEvents = List.copyOf(logEvents);
    }

    public static DataEncoder createDataEncoder() {
        JsonEncoderSettings settings = new JsonEncoderSettings();
        settings.objectEncoders.put(BatchedRequest.class, (JsonSerializer<BatchedRequest>) (request, type, context) -> {
            JsonObject json = new JsonObject();
            json.add("logRequest", context.serialize(request.logEvents));
            return json;
        });
        // Here each event holds its own logSource; in CCT's JSON, a logRequest for each source
        // holds client info, request times and its logEvent list.
        settings.objectEncoders.put(LogEvent.class, (JsonSerializer<LogEvent>) (event, type, context) -> {
            JsonObject json = new JsonObject();
            json.addProperty("logSource", event.logSource());
            json.addProperty("eventTimeMs", event.eventTimeMs());
            json.add("sourceExtension", context.serialize(event.payload()));
            return json;
        });
        settings.valueEncoders.put(byte[].class, (JsonSerializer<byte[]>) (bytes, type, context) ->
                new JsonPrimitive(Base64.getEncoder().encodeToString(bytes)));
        return new DataEncoder(settings);
    }
}
