/*
 * Pins how ParseUtility turns backend JSON into app objects: timeline events, lineup players and
 * match lists. Each parser returns an empty list unless the status is SUCCESS. Timelines come back
 * in reverse server order and lineups in server order. For timelines and match lists, an entry
 * missing a field ends the parse, keeping only the entries already read.
 */
package com.talrira.copaamerica.modelmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talrira.copaamerica.objects.LineUpObj;
import com.talrira.copaamerica.objects.MatchObj;
import com.talrira.copaamerica.objects.TimeLineObj;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ParseUtilityTest {

    /**
     * Every value is a JSON string; the parser turns id, round, status and groupId into ints and
     * keeps the club ids, scores, time and image links as strings, as the last test asserts.
     */
    private static final String MATCH = "{\"id\":\"25\",\"groupId\":\"0\",\"round\":\"21\",\"status\":\"2\","
            + "\"time\":\"1562092200\",\"home\":\"1\",\"away\":\"3\",\"homeName\":\"Recife\",\"awayName\":\"Natal\","
            + "\"homeImage\":\"http://img.example/logos/1.png\",\"awayImage\":\"http://img.example/logos/3.png\","
            + "\"homeScore\":\"2\",\"awayScore\":\"1\",\"stadium\":\"Arena Capibaribe\"}";

    /**
     * Builds an event in the unquoted-key, single-quote form that org.json accepts, which keeps
     * the data lines short.
     */
    private static String event(String id, String type, String minute, String club, String player, String score) {
        return "{id:'" + id + "',matchId:'26',type:'" + type + "',minute:'" + minute + "',clubId:'" + club
                + "',player:'" + player + "',currentScore:'" + score + "'}";
    }

    /**
     * The server sends the 18th-minute event first; the parsed list starts with the 25th-minute
     * one.
     */
    @Test
    public void timelineComesNewestFirst() throws Exception {
        List<TimeLineObj> events = ParseUtility.parseJsonTimeLine(new JSONObject("{status:'SUCCESS',data:["
                + event("2601", "1", "18", "8", "Lucas Leite", "1-0") + ","
                + event("2602", "3", "25", "2", "Pedro Cavalcanti", "1-0") + "]}"));
        assertEquals(2, events.size());
        TimeLineObj newest = events.get(0);
        // Type and minute arrive as strings and come back as ints, while the club id stays a
        // String.
        assertEquals(3, newest.getTypeEvent());
        assertEquals(25, newest.getTimeEvent());
        assertEquals("2", newest.getIdClubs());
        assertEquals("Pedro Cavalcanti", newest.getNamePlayer());
        assertEquals("Lucas Leite", events.get(1).getNamePlayer());
        assertEquals("1-0", events.get(1).getScore());

        // A broken entry ends the parse: only the events after it (read first) are kept.
        events = ParseUtility.parseJsonTimeLine(new JSONObject("{status:'SUCCESS',data:[{id:'2601'},"
                + event("2602", "3", "25", "2", "Pedro Cavalcanti", "1-0") + "]}"));
        // Reading from the last entry, 2602 is parsed, then {id:'2601'} lacks its fields and the
        // loop stops, leaving one event.
        assertEquals(1, events.size());
        assertEquals(25, events.get(0).getTimeEvent());
        // An ERROR answer with no data array gives an empty list rather than an exception.
        assertTrue(ParseUtility.parseJsonTimeLine(new JSONObject("{status:'ERROR'}")).isEmpty());
    }

    /**
     * Players keep the server's order; matchId and clubId become ints while number stays a String.
     */
    @Test
    public void lineupKeepsTheServerOrder() throws Exception {
        List<LineUpObj> players = ParseUtility.parseJsonLineUp(new JSONObject("{status:'SUCCESS',data:["
                + "{name:'Marcelo Siqueira',position:'gk',number:'1',matchId:'26',clubId:'8'},"
                + "{name:'Leandro Holanda',position:'gk',number:'1',matchId:'26',clubId:'2'}]}"));
        assertEquals(2, players.size());
        LineUpObj first = players.get(0);
        assertEquals("Marcelo Siqueira", first.getNamePlayer());
        assertEquals("gk", first.getPosition());
        assertEquals("1", first.getNumber());
        assertEquals(26, first.getIdMatch());
        assertEquals(8, first.getIdClub());
        assertTrue(ParseUtility.parseJsonLineUp(new JSONObject("{status:'ERROR'}")).isEmpty());
    }

    @Test
    public void parsesOnlySuccessAndStopsAtAnEntryMissingAField() throws Exception {
        // SUCCESS is required even when a data array is present.
        assertTrue(ParseUtility.parseListMatches(
                new JSONObject("{\"status\":\"ERROR\",\"data\":[" + MATCH + "]}")).isEmpty());

        // Renaming the key leaves the middle entry without "stadium" while keeping it valid JSON.
        String noStadium = MATCH.replace("\"stadium\":\"Arena Capibaribe\"", "\"id2\":\"x\"");
        List<MatchObj> matches = ParseUtility.parseListMatches(
                new JSONObject("{\"status\":\"SUCCESS\",\"data\":[" + MATCH + "," + noStadium + "," + MATCH + "]}"));

        // Only the first entry survives: the second stops the loop, so the third, identical to the
        // first, is never read.
        assertEquals(1, matches.size());
        MatchObj match = matches.get(0);
        assertEquals(25, match.getIdMatch());
        assertEquals(21, match.getRound());
        assertEquals(2, match.getStatus());
        // A groupId of "0" reads as 0.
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
