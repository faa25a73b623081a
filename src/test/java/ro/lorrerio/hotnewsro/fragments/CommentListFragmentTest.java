package ro.lorrerio.hotnewsro.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ListFragment;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListAdapter;

import java.util.HashMap;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ro.lorrerio.hotnewsro.AppStart;
import ro.lorrerio.hotnewsro.NewsActivity;
import ro.lorrerio.hotnewsro.R;
import ro.lorrerio.hotnewsro.datamodel.Article;
import ro.lorrerio.hotnewsro.datamodel.Comment;
import ro.lorrerio.hotnewsro.datamodel.Feed;
import ro.lorrerio.hotnewsro.ro.RoApplication;

/**
 * Comments of a Hotnews article in the Romanian app: the feed is read into the article list, the
 * article's comments open in CommentListFragment and are cached in the comments table.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = RoApplication.class)
public class CommentListFragmentTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void showsAndCachesTheCommentsOfAHotnewsArticle() throws Exception {
        String commentsUrl = server.url("/comments").toString();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String body = request.getPath().equals("/feed")
                        ? "<articles><article id=\"1234\"><title>Stire de test</title><lead>Pe scurt</lead>"
                        + "<date>Sat, 01 Jun 2024 10:00:00 +0300</date><commentRss>" + commentsUrl
                        + "</commentRss></article></articles>"
                        : "<comments><comment><title>Ion</title><content>Primul</content>"
                        + "<date>Sat, 01 Jun 2024 11:00:00 +0300</date></comment>"
                        + "<comment><title>Maria</title><content>Al doilea</content>"
                        + "<date>Sat, 01 Jun 2024 12:00:00 +0300</date></comment></comments>";
                return new MockResponse().setBody(body);
            }
        });
        AppStart.createProviders();
        RoApplication app = (RoApplication) RuntimeEnvironment.getApplication();
        HashMap<String, Feed> feeds = app.getFeedList();
        feeds.clear();
        feeds.put("Hotnews", new Feed("Hotnews", server.url("/feed").toString(), "Hotnews", "Actualitate", 1, "", true));

        Intent intent = new Intent(app, NewsActivity.class).putExtra("conn_mode", true);
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class, intent).setup().get();
        waitFor(() -> adapter(news, "list") != null && adapter(news, "list").getCount() == 1);
        Article article = (Article) adapter(news, "list").getItem(0);
        assertEquals("Stire de test", article.getTitle());
        assertEquals(commentsUrl, article.getCommentsUrl());

        news.onCommentsSelected(article);
        waitFor(() -> adapter(news, "comments") != null && adapter(news, "comments").getCount() == 2);
        ListAdapter comments = adapter(news, "comments");
        // newest first
        assertTrue(((Comment) comments.getItem(0)).getBrief().toString().contains("Al doilea"));
        assertEquals("Ion", ((Comment) comments.getItem(1)).getTitle());

        Uri uri = Uri.parse("content://" + app.getPackageName() + "/comments");
        try (Cursor c = app.getContentResolver().query(uri, null, "url=?", new String[]{commentsUrl}, null)) {
            assertTrue(c.moveToFirst());
            assertTrue(c.getString(3), c.getString(3).contains("Primul"));
        }
    }

    private static ListAdapter adapter(NewsActivity news, String tag) {
        ListFragment f = (ListFragment) (tag.equals("list")
                ? news.getFragmentManager().findFragmentById(R.id.fraglist)
                : news.getFragmentManager().findFragmentByTag(tag));
        return f == null || f.getView() == null ? null : f.getListAdapter();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }
}
