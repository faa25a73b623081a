package ro.lorrerio.hotnewsro.parsers;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

public class AbstractParserTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private String fetch(MockResponse response, String filter, boolean useFilter) throws Exception {
        server.enqueue(response);
        return AbstractParser.retrieveContent(null, server.url("/page").toString(), filter, useFilter, true);
    }

    @Test
    public void retrieveContentGivesEmptyTextForAnErrorStatus() throws Exception {
        assertEquals("", fetch(new MockResponse().setResponseCode(404).setBody("not found"), null, false));
    }

    @Test
    public void retrieveContentKeepsFromTheLastMarkerOnlyWhenFiltering() throws Exception {
        String page = "<p>a</p><div>b</div>\n<div>c</div>";
        assertEquals("<div>c</div>", fetch(new MockResponse().setBody(page), "<div>", true));
        assertEquals("<p>a</p><div>b</div> <div>c</div>", fetch(new MockResponse().setBody(page), "<div>", false));
    }
}
