package com.talrira.copaamerica.modelmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talrira.copaamerica.objects.MatchObj;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ParseUtilityTest {

    private static final String MATCH = "{\"id\":\"25\",\"groupId\":\"0\",\"round\":\"21\",\"status\":\"2\","
            + "\"time\":\"1562092200\",\"home\":\"1\",\"away\":\"3\",\"homeName\":\"Recife\",\"awayName\":\"Natal\","
            + "\"homeImage\":\"http://img.example/logos/1.png\",\"awayImage\":\"http://img.example/logos/3.png\","
            + "\"homeScore\":\"2\",\"awayScore\":\"1\",\"stadium\":\"Arena Capibaribe\"}";

    @Test
    public void parsesOnlySuccessAndStopsAtAnEntryMissingAField() throws Exception {
        assertTrue(ParseUtility.parseListMatches(
                new JSONObject("{\"status\":\"ERROR\",\"data\":[" + MATCH + "]}")).isEmpty());

        String noStadium = MATCH.replace("\"stadium\":\"Arena Capibaribe\"", "\"id2\":\"x\"");
        List<MatchObj> matches = ParseUtility.parseListMatches(
                new JSONObject("{\"status\":\"SUCCESS\",\"data\":[" + MATCH + "," + noStadium + "," + MATCH + "]}"));

        assertEquals(1, matches.size());
        MatchObj match = matches.get(0);
        assertEquals(25, match.getIdMatch());
        assertEquals(21, match.getRound());
        assertEquals(2, match.getStatus());
        assertEquals(0, match.getIdGroup());
        assertEquals("Recife", match.getNameClubOne());
        assertEquals("Natal", match.getNameClubTwo());
        assertEquals("1", match.getIdClubOne());
        assertEquals("3", match.getIdClubTwo());
        assertEquals("2", match.getScoreOne());
        assertEquals("1", match.getScoreTwo());
        assertEquals("Arena Capibaribe", match.getStadium());
        assertEquals("1562092200", match.getTime());
        assertEquals("http://img.example/logos/1.png", match.getLogoClubOne());
        assertEquals("http://img.example/logos/3.png", match.getLogoClubTwo());
    }
}
