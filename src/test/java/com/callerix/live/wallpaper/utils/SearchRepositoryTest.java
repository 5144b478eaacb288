/*
 * Checks that saving a search already in the history moves it back to the front and does not list
 * it twice, using the Robolectric application as the repository's context.
 */
package com.callerix.live.wallpaper.utils;

import static org.junit.Assert.assertEquals;

import com.callerix.live.wallpaper.AppTestRunner;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class SearchRepositoryTest {
    @Test
    public void aRepeatedSearchComesFirstAgain() throws Exception {
        SearchRepository recent = new SearchRepository(RuntimeEnvironment.getApplication());
        // the stored time counts whole seconds
        recent.saveSearch("Nature");
        Thread.sleep(1100);
        recent.saveSearch("City");
        Thread.sleep(1100);
        recent.saveSearch("Nature");
        // Two distinct terms are expected, with the newer Nature first; the limit of 5 is above
        // that count, so it cuts nothing.
        assertEquals(Arrays.asList("Nature", "City"), recent.getRecentSearches(5));
    }
}
