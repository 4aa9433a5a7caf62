/*
 * Checks that the Analytics helpers and the rate-us action send their hits through the app
 * tracker. Each hit carries the user id and the last screen name set.
 */
package rocket.pop.bubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;
import java.util.Map;

import org.junit.Test;

public class AnalyticsTest extends GameTest {
    @Test
    public void hitsGoThroughTheAppTrackerCarryingUserAndScreen() {
        Analytics.setUser("player-1");
        Analytics.trackScreen("Level map");
        Analytics.trackEvent("Game", "Level won", "9");
        Analytics.trackEvent("Game", "Coins", "shop", 40);
        BubbleActivity.rateUsClicked();

        // There are four hits: one screenview, then three events. &ec, &ea, &el and &ev hold
        // category, action, label and value, and an event given no value sends no &ev.
        List<Map<String, String>> hits = tracker().sent;
        assertEquals(4, hits.size());
        assertEquals("screenview", hits.get(0).get("&t"));
        for (Map<String, String> hit : hits) {
            assertEquals("player-1", hit.get("&uid"));
            assertEquals("Level map", hit.get("&cd"));
        }
        assertEquals("Game|Level won|9", String.join("|", hits.get(1).get("&ec"), hits.get(1).get("&ea"),
                hits.get(1).get("&el")));
        assertNull(hits.get(1).get("&ev"));
        assertEquals("40", hits.get(2).get("&ev"));
        // rateUsClicked logs its own event under CustomEvent with value 1.
        assertEquals("CustomEvent|Rate us clicked|BubblesApplication|1", String.join("|", hits.get(3).get("&ec"),
                hits.get(3).get("&ea"), hits.get(3).get("&el"), hits.get(3).get("&ev")));
    }
}
