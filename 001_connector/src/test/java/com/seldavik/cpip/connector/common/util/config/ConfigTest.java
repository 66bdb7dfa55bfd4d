/*
 * Exercises the file-backed config readers against a properties file written to a temporary
 * folder, then the union readers against a classpath resource set. The first test reads each value
 * shape (plain, numbered list, dotted map, list of maps, map of maps). It then writes three
 * changes back and rereads the file through a plain path, checking both the changes and the keys
 * left untouched. The second test shows that typed getters return the caller's default on a
 * missing key or a value of the wrong shape. The third compares UnionConfig and UnionProperties
 * over the same unionconf resources.
 */
package com.seldavik.cpip.connector.common.util.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConfigTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Each test calls this only once, because TemporaryFolder.newFolder throws if the folder name
     * already exists; the folder is deleted after each test.
     */
    private URL configFile() throws IOException {
        // A space in the folder is percent-encoded in the file URL.
        File file = new File(tmp.newFolder("conf dir"), "app.properties");
        // hosts.1 is written before hosts.0, so the expected [a, b] shows getList orders entries
        // by index, not by file order. The name line's trailing text after # is expected to be cut
        // off.
        Files.write(file.toPath(), Arrays.asList(
                "# a comment line",
                "name = demo # trailing comment",
                "port = 8080",
                "flag = true",
                "hosts.1 = b",
                "hosts.0 = a",
                "db.user = sa",
                "servers.0.host = h0",
                "servers.0.port = 1",
                "zones.east.dc = e1"), StandardCharsets.UTF_8);
        return file.toURI().toURL();
    }

    @Test
    public void propertyConfigReadsEveryShapeAndWritesSetsBack() throws IOException {
        URL url = configFile();
        PropertyConfig config = new PropertyConfig(url);
        assertEquals("demo", config.getString("name"));
        assertEquals(Integer.valueOf(8080), config.getInteger("port"));
        assertTrue(config.getBoolean("flag"));
        assertEquals(Arrays.asList("a", "b"), config.getList("hosts"));
        assertEquals("sa", config.getMap("db", "user", null));
        // getKVList takes the list key, the index, the field and a default: servers, 0 and host
        // give h0.
        assertEquals("h0", config.getKVList("servers", 0, "host", null));
        assertEquals("e1", config.getKVMap("zones", "east", "dc", null));

        assertTrue(config.setString("name", "changed"));
        assertTrue(config.setList("hosts", Collections.singletonList("x")));
        assertTrue(config.setKVMap("zones", Collections.singletonMap("west",
                Collections.singletonMap("dc", "w1"))));

        // Rereads through a plain file path instead of the URL, so the rewrite must have reached
        // the same file that the percent-encoded URL named.
        PropertyConfig reread = new PropertyConfig(new File(tmp.getRoot(), "conf dir/app.properties").getAbsolutePath());
        assertEquals("changed", reread.getString("name"));
        assertEquals(Collections.singletonList("x"), reread.getList("hosts"));
        assertEquals("w1", reread.getKVMap("zones", "west", "dc", null));
        // servers.0.port and port were never set, so they must survive the rewrite; port now reads
        // back through getString as the text 8080.
        assertEquals("1", reread.getKVList("servers", 0, "port", null));
        assertEquals("8080", reread.getString("port"));
    }

    @Test
    public void typedGettersFallBackToDefaultsOnMissingKeyOrWrongType() throws IOException {
        PropertyConfig config = new PropertyConfig(configFile());
        List<String> list = Collections.singletonList("d");
        Map<String, String> map = Collections.singletonMap("k", "v");

        // name holds demo, which is not an integer, so the default 7 comes back.
        assertEquals(Integer.valueOf(7), config.getInteger("name", 7));
        assertEquals("fallback", config.getString("missing", "fallback"));
        // assertSame shows the default object itself is returned, not a copy, when db turns out to
        // be a map instead of a list.
        assertSame(list, config.getList("db", list));
        assertSame(map, config.getMap("hosts", map));
        // Without a default, a shape mismatch gives null: db is a plain map and hosts is a plain
        // list.
        assertNull(config.getKVMap("db"));
        assertNull(config.getKVList("hosts"));
        // Index 5 is past the two hosts, so the default d applies.
        assertEquals("d", config.getList("hosts", 5, "d"));
        assertEquals("d", config.getKVList("servers", 0, "missing", "d"));
        // demo is not a boolean, yet the expected result is false rather than the given default
        // true.
        assertFalse(config.getBoolean("name", true));
    }

    @Test
    public void unionConfigTakesTheLowerScoreAndUnionPropertiesIsReadOnly() {
        UnionConfig union = new UnionConfig("unionconf");
        assertEquals("the .xml scores lower than the .properties", "from-xml", union.getString("shared"));
        assertEquals("xml-only", union.getString("onlyxml"));
        assertEquals("properties-only", union.getString("onlyprops"));
        assertEquals("d", union.getString("missing", "d"));

        UnionProperties properties = new UnionProperties("unionconf");
        assertEquals("from-properties", properties.getString("shared"));
        // The write is refused with false and leaves the value unchanged.
        assertFalse(properties.setString("shared", "changed"));
        assertEquals("from-properties", properties.getString("shared"));
    }
}
