/*
 * Feeds JsonUtil fixed JSON text and checks the objects it builds: a login reply mapped onto Token
 * from a byte stream, a Sample whose fields each test one annotation, naming, type or null rule, a
 * Page whose aliased list gets its element type from the template call, and a top-level array. The
 * nested fixture classes keep their fields private and expose only setters. The tests still read
 * those fields directly, which Java allows because they are members of this outer class.
 */
package com.alvilia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alvilia.platform.pojo.Token;
import com.alvilia.platform.tools.json.JsonUtil;
import com.alvilia.platform.tools.json.anotation.DateFormat;
import com.alvilia.platform.tools.json.anotation.IgnoreValue;
import com.alvilia.platform.tools.json.anotation.JsonAlias;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** JsonUtil, from the account server's reply and then rule by rule. */
public class JsonUtilTest {

    public enum Level { LOW, HIGH }

    /**
     * Element type for Sample.items, Sample.best and Page.list; count is an int, so the quoted "2"
     * in the input must still arrive as the number 2.
     */
    public static class Item {
        private String name;
        private int count;

        public void setName(String name) {
            this.name = name;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }

    /**
     * The initial values "unset" and "default" are what the test expects to survive when an input
     * value is ignored or null.
     */
    public static class Sample {
        @JsonAlias(name = {"nick", "nick_name"})
        private String name;
        @IgnoreValue
        private String secret = "unset";
        /**
         * The input key isOpen has no setter of that exact name, only setOpen; open2 is the
         * reverse case, with setter setIsOpen2 and input key open2 given as the string "true".
         */
        private boolean isOpen;
        private boolean open2;
        private Date stamp;
        @DateFormat(value = "yyyy-MM-dd", time = false)
        private Date day;
        private List<String> tags;
        private List<Item> items;
        private Level level;
        private Item best;
        private String note = "default";
        private Integer age;
        private List<Long> ids;
        @DateFormat
        private String when;
        private java.sql.Date since;

        public void setName(String name) {
            this.name = name;
        }

        public void setSecret(String secret) {
            this.secret = secret;
        }

        public void setOpen(boolean isOpen) {
            this.isOpen = isOpen;
        }

        public void setIsOpen2(boolean open2) {
            this.open2 = open2;
        }

        public void setStamp(Date stamp) {
            this.stamp = stamp;
        }

        public void setDay(Date day) {
            this.day = day;
        }

        public void setTags(List<String> tags) {
            this.tags = tags;
        }

        public void setItems(List<Item> items) {
            this.items = items;
        }

        public void setLevel(Level level) {
            this.level = level;
        }

        public void setBest(Item best) {
            this.best = best;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public void setAge(Integer age) {
            this.age = age;
        }

        public void setIds(List<Long> ids) {
            this.ids = ids;
        }

        public void setWhen(String when) {
            this.when = when;
        }

        public void setSince(java.sql.Date since) {
            this.since = since;
        }
    }

    public static class Page {
        private int page;
        @JsonAlias(name = {"rows"})
        private List<Item> list;

        public void setPage(int page) {
            this.page = page;
        }

        public void setList(List<Item> list) {
            this.list = list;
        }
    }

    @Test
    public void tokenFromTheAccountServersLoginReply() {
        // Every value, expiry included, is quoted, and each getter is expected to return that same
        // string unchanged.
        String data = "{\"dome_user_id\":\"100001\",\"channel_user_id\":\"bd10001\",\"token\":\"t-1\","
                + "\"is_first_login\":\"1\",\"expiry\":\"1797490000000\"}";
        Token token = new JsonUtil().parserJson(
                new ByteArrayInputStream(data.getBytes(StandardCharsets.UTF_8)), Token.class);
        assertEquals(Arrays.asList("100001", "bd10001", "t-1", "1", "1797490000000"), Arrays.asList(
                token.getDomeUserId(), token.getChannelUserId(), token.getToken(), token.getIsFirstLogin(),
                token.getExpiry()));
    }

    @Test
    public void rulesOfTheFields() throws Exception {
        // Both "name" and "nick_name" are present, so the expected "alias" shows which value lands
        // in the field when a plain key and an alias key collide.
        Sample sample = new JsonUtil().parserJson("{\"name\":\"field\",\"nick_name\":\"alias\","
                + "\"secret\":\"s\",\"isOpen\":true,\"open2\":\"true\",\"stamp\":86400000,"
                + "\"day\":\"2026-12-17\",\"tags\":[\"a\",\"b\"],\"items\":[{\"name\":\"x\",\"count\":\"2\"}],"
                + "\"level\":\"HIGH\",\"best\":{\"name\":\"y\",\"count\":3},\"note\":null,\"age\":30,\"ids\":[1,2],"
                + "\"when\":86400000,\"since\":86400000}", Sample.class);
        assertEquals("alias", sample.name);
        assertEquals("unset", sample.secret);
        assertTrue(sample.isOpen);
        assertTrue(sample.open2);
        // A bare number becomes a Date of that many milliseconds; "when" and "since" get the same
        // 86400000 and are checked as a formatted String and a java.sql.Date.
        assertEquals(new Date(86400000L), sample.stamp);
        // Both sides parse or format in the default time zone, so these comparisons hold wherever
        // the test runs.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("2026-12-17"), sample.day);
        assertEquals(Arrays.asList("a", "b"), sample.tags);
        assertEquals("x", sample.items.get(0).name);
        assertEquals(2, sample.items.get(0).count);
        assertEquals(Level.HIGH, sample.level);
        assertEquals(3, sample.best.count);
        // The input's explicit null leaves the initialised value in place instead of clearing it.
        assertEquals("default", sample.note);
        assertEquals(Integer.valueOf(30), sample.age);
        // The elements must be Long, not Integer, because Long.equals is false for an Integer;
        // this checks that the element type comes from List<Long>.
        assertEquals(Arrays.asList(1L, 2L), sample.ids);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(86400000L)), sample.when);
        assertEquals(new java.sql.Date(86400000L), sample.since);
    }

    @Test
    public void aListInsideATemplate() {
        // The template call names the field "list" and the element class Item, while the input
        // uses the key "rows", so the field must be found through its @JsonAlias.
        Page page = new JsonUtil().parserJsonFromTemplete("{\"page\":2,\"rows\":[{\"name\":\"a\"},{\"name\":\"b\"}]}",
                "list", Page.class, Item.class, List.class);
        assertEquals(2, page.page);
        assertEquals("b", page.list.get(1).name);
    }

    @Test
    public void textThatIsNotAnObjectGivesNull() {
        assertNull(new JsonUtil().parserJson("[1,2]", Token.class));
    }
}
