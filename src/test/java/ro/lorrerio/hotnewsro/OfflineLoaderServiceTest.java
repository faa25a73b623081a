/*
 * Binds the offline loader service with one feed, Yerel, served by a MockWebServer, and sends
 * MSG_START_LOADING through a Messenger. The test then polls the notification manager with short
 * sleeps until the expected state shows up. Tests check that dismissing the progress notification
 * through its delete intent sets STOP_REQUESTED and removes the notification for good, and that a
 * dismissal after a finished load does not block the next load. They also check that a load with
 * the feed switched off ends without a request, and that an item's photo is requested as a
 * thumbnail. tearDown resets the static STOP_REQUESTED flag and Picasso's singleton so that no
 * state carries into the next test.
 */
package ro.lorrerio.hotnewsro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.preference.PreferenceManager;

import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

import ro.lorrerio.hotnewsro.datamodel.Feed;

/**
 * The offline loader as a bound service: MSG_START_LOADING posts the progress notification, and
 * dismissing it (its delete intent reaches OfflineBroadcastReceiver) stops the loading.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineLoaderServiceTest {

    private final MockWebServer server = new MockWebServer();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Its shadow shows the test every notification posted through this manager.
     */
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private final ShadowNotificationManager notifications = shadowOf(manager);

    @After
    public void tearDown() throws Exception {
        OfflineLoaderService.STOP_REQUESTED = false;
        // Picasso keeps a static singleton; clearing it lets the next test build a fresh one.
        ReflectionHelpers.setStaticField(Picasso.class, "singleton", null);
        server.shutdown();
    }

    private ServiceController<OfflineLoaderService> bindWithOneFeed() throws Exception {
        AppStart.createProviders();
        HashMap<String, Feed> feeds = ((IMainFeed) app).getFeedList();
        // Clearing the list leaves Yerel as the only feed, so request counts and the 100 progress
        // refer to it alone.
        feeds.clear();
        feeds.put("Yerel", new Feed("Yerel", server.url("/rss").toString(), "Haberler", "", true));
        // Only create is run here; binding happens through onBind in startLoading.
        return Robolectric.buildService(OfflineLoaderService.class).create();
    }

    private void startLoading(ServiceController<OfflineLoaderService> service) throws Exception {
        // Wrapping the binder from onBind in a Messenger means messages sent here reach the
        // service's handler.
        Messenger messenger = new Messenger(service.get().onBind(new Intent(app, OfflineLoaderService.class)));
        messenger.send(Message.obtain(null, OfflineLoaderService.MSG_START_LOADING));
        // Idling the main looper delivers the message and anything it posts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void notifiesProgressAndStopsWhenTheNotificationIsDismissed() throws Exception {
        // The one-second header delay keeps the load running while the notification is dismissed.
        server.enqueue(new MockResponse().setBody("<rss><channel></channel></rss>").setHeadersDelay(1, TimeUnit.SECONDS));
        ServiceController<OfflineLoaderService> service = bindWithOneFeed();
        startLoading(service);

        assertEquals(1, notifications.size());
        Notification progress = notifications.getAllNotifications().get(0);
        // getSavedIntent reads the intent behind the PendingIntent that the notification fires
        // when dismissed.
        Intent dismissed = shadowOf(progress.deleteIntent).getSavedIntent();
        assertEquals(OfflineBroadcastReceiver.class.getName(), dismissed.getComponent().getClassName());

        // The receiver is called directly instead of firing the PendingIntent.
        new OfflineBroadcastReceiver().onReceive(app, dismissed);
        assertTrue(OfflineLoaderService.STOP_REQUESTED);
        // the next progress update cancels the notification and clears the request
        waitFor(() -> notifications.size() == 0 && !OfflineLoaderService.STOP_REQUESTED);
        // and it does not come back when the stopped load ends
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(0, notifications.size());
        service.destroy();
    }

    @Test
    public void aDismissalAfterTheLoadEndsDoesNotStopTheNextLoad() throws Exception {
        // Two responses, one for each of the two loads.
        server.enqueue(new MockResponse().setBody("<rss><channel></channel></rss>"));
        server.enqueue(new MockResponse().setBody("<rss><channel></channel></rss>"));
        ServiceController<OfflineLoaderService> service = bindWithOneFeed();
        startLoading(service);
        waitFor(() -> finished());
        Notification done = notifications.getAllNotifications().get(0);
        // Cancelling every notification first acts like the user clearing the finished one before
        // its delete intent arrives.
        manager.cancelAll();
        new OfflineBroadcastReceiver().onReceive(app, shadowOf(done.deleteIntent).getSavedIntent());

        startLoading(service);
        // A second request proves the second load fetched the feed in spite of the earlier
        // dismissal.
        waitFor(() -> server.getRequestCount() == 2 && finished());
        service.destroy();
    }

    @Test
    public void withEveryFeedOffTheLoadEndsAtOnce() throws Exception {
        ServiceController<OfflineLoaderService> service = bindWithOneFeed();
        // The preference named after the feed switches it off; commit writes it before loading
        // starts.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("Yerel", false).commit();
        startLoading(service);
        waitFor(() -> finished());
        assertEquals(0, server.getRequestCount());
        service.destroy();
    }

    @Test
    public void preloadsTheThumbnailOfAnArticleWithAPhoto() throws Exception {
        server.enqueue(new MockResponse().setBody("<rss><channel><item><title>Fotoli haber</title><link>"
                + server.url("/a1") + "</link><media:content url=\"" + server.url("/foto.jpg") + "\" medium=\"image\"/></item></channel></rss>"));
        List<String> images = AppStart.recordImageRequests();
        ServiceController<OfflineLoaderService> service = bindWithOneFeed();
        startLoading(service);
        waitFor(() -> finished() && images.size() == 1);
        // The recorded image request must name both 97x60 and the photo file from the feed item.
        assertTrue(images.get(0), images.get(0).contains("97x60") && images.get(0).contains("foto.jpg"));
        service.destroy();
    }

    /**
     * Finished means exactly one notification, whose progress extra is 100.
     */
    private boolean finished() {
        return notifications.size() == 1
                && notifications.getAllNotifications().get(0).extras.getInt(Notification.EXTRA_PROGRESS) == 100;
    }

    /**
     * Polls up to 200 times, 50 ms apart, about ten seconds in all, idling the main looper each
     * round so posted updates land; the last assert fails the test if the condition never held.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }
}
