// Stand-in for datatransport's ClientMetrics: dropped-event counts per log source over the window
// since the last metrics upload, with the store's size.
package events;

import java.util.List;
import java.util.Map;

public final class DropReport {
    public record Window(long startMs, long endMs) {
    }

    public record Storage(long usedBytes, long maxBytes) {
    }

    public record Source(String logSource, Map<DropReason, Long> dropped) {
    }

    public final Window window;
    public final List<Source> sources;
    public final Storage storage;
    public final String appNamespace;

    public DropReport(Window window, List<Source> sources, Storage storage, String appNamespace) {
        this.window = window;
        this.sources = List.copyOf(sources);
        this.storage = storage;
        this.appNamespace = appNamespace;
    }
}
