// Stand-in for datatransport's ClientMetrics.Builder (shrunk into this name): window, per-source
// counts, storage and namespace, gathered into a DropReport.
package helpers;

import events.DropReport;

import java.util.List;

public final class WifiManagerHelper {
    public DropReport.Window current;
    public List<DropReport.Source> entries;
    public DropReport.Storage pending;
    public String label;

    public DropReport build() {
        return new DropReport(current, entries, pending, label);
    }
}
