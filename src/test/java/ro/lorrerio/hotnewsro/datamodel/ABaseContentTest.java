/*
 * Checks how ABaseContent.setDate turns feed date strings into a Date, and that two threads can do
 * so at once. read() wraps one parse in an empty anonymous subclass and returns its raw date.
 */
package ro.lorrerio.hotnewsro.datamodel;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ABaseContentTest {

    private static Date read(String text) {
        ABaseContent content = new ABaseContent() {
        };
        content.setDate(text);
        return content.getRawDate();
    }

    @Test
    public void setDateReadsTheFeedDateForms() throws Exception {
        // local parses the wall time in the JVM's default zone. After setTimeZone, the same
        // pattern gives utc, the same wall time in UTC.
        SimpleDateFormat plain = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        Date local = plain.parse("2024-03-05 14:07:09");
        plain.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date utc = plain.parse("2024-03-05 14:07:09");

        // setDate drops "+0300", so that time reads as local time.
        assertEquals(local, read("Tue, 05 Mar 2024 14:07:09 +0300"));
        // GMT, Z and +02:00 all read as UTC: 16:07:09 at +02:00 is 14:07:09 UTC.
        assertEquals(utc, read("Tue, 05 Mar 2024 14:07:09 GMT"));
        assertEquals(utc, read("2024-03-05T14:07:09Z"));
        assertEquals(utc, read("2024-03-05T16:07:09.000+02:00"));
        // With no zone the time is read as local. The outputs of the two app formatters and of
        // Date.toString are also read as local.
        assertEquals(local, read("2024-03-05T14:07:09"));
        assertEquals(local, read(IArticleConstants.SQLITE_FORMATTER.format(local)));
        assertEquals(local, read(IArticleConstants.STIRIPESURSE_FORMATTER.format(local)));
        assertEquals(local, read(local.toString()));
        // A Romanian weekday and month name parse to that minute in local time.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).parse("2024-03-05 14:07"),
                read("Mar\u0163i, 05 martie 2024, 14:07"));
        // an item without a date is dated now
        assertEquals(System.currentTimeMillis(), read(null).getTime(), 60000);
    }

    @Test
    public void setDateFromTwoLoaderThreadsAtOnce() throws Exception {
        // The expected value comes from a single-threaded read, and every threaded read must match
        // it.
        String text = "Mon, 03 Jun 2024 10:30:00 +0300";
        Date expected = read(text);
        Callable<Void> dating = () -> {
            for (int i = 0; i < 20000; i++)
                assertEquals(expected, read(text));
            return null;
        };
        // Two threads run 20000 reads each at the same time, and invokeAll waits for both.
        // task.get rethrows an assertion failure or exception from either thread, wrapped in an
        // ExecutionException.
        ExecutorService pool = Executors.newFixedThreadPool(2);
        try {
            for (Future<Void> task : pool.invokeAll(Arrays.asList(dating, dating)))
                task.get();
        } finally {
            pool.shutdown();
        }
    }
}
