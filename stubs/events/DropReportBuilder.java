// Stand-in for datatransport's ClientMetrics.Builder: window, per-source counts, storage and
// namespace, gathered into a DropReport.
package events;

import java.util.List;

public final class DropReportBuilder {
    public DropReport.Window current;
    public List<DropReport.Source> entries;
    public DropReport.Storage pending;
    public String label;

    public DropReport build() {
        return new DropReport(current, entries, pending, label);
    }
}
