/*
 * Gathers stored report files, parses each into a Report, keeps the valid ones, sorts them, and
 * sends up to five as a JSON array under the "anr_reports" key. The completion callback receives
 * the whole sorted list. Any throwable goes to CrashReporter instead of escaping.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;

public abstract class AnrReportUploader {
    public static final AtomicBoolean enabled = new AtomicBoolean(false);

    public static final void sendAnrReports() {
        if (CrashReporter.disabledClasses.contains(AnrReportUploader.class)) {
            return;
        }
        try {
            // When this check returns true, nothing is read or sent.
            if (com.facebook.internal.j0.v()) {
                return;
            }
            File reportsDir = ReportStorage.getReportsDirectory();
            // listFiles returns null when the path is not a readable directory. Both that case and
            // a missing directory become an empty array, which leads to an empty upload.
            File[] reportFiles = reportsDir == null ? new File[0] : reportsDir.listFiles(new ReportFileFilter((byte) 6));
            if (reportFiles == null) {
                reportFiles = new File[0];
            }
            ArrayList arrayList = new ArrayList(reportFiles.length);
            for (File file : reportFiles) {
                arrayList.add(ReportParser.parse(file));
            }
            ArrayList arrayList2 = new ArrayList();
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                Object next = it.next();
                if (((Report) next).isValid()) {
                    arrayList2.add(next);
                }
            }
            List sortedReports = ListUtils.sortedWith(arrayList2, new SampleComparator((byte) 0));
            JSONArray jSONArray = new JSONArray();
            // At most five reports are sent
            IntRangeIterator it2 = Ranges.range(0, Math.min(sortedReports.size(), 5)).iterator();
            while (it2.hasNext) {
                jSONArray.put(sortedReports.get(it2.nextInt()));
            }
            // The callback gets every sorted valid report, not only the sent ones: with eight
            // valid reports, indices 0 to 4 go into the array while all eight reach the callback.
            ReportStorage.sendReports("anr_reports", jSONArray, new ReportCallback(sortedReports, (byte) 0));
        } catch (Throwable th) {
            CrashReporter.handle(AnrReportUploader.class, th);
        }
    }
}
