/*
 * Checks the general Utility helpers: XML element collections with text and JSON values, JSON and
 * string compression round trips, flattening JSON els into dotted property paths, the HTTP request
 * helpers against a local JDK HttpServer, and a set of text, time, file and reflection helpers.
 * The last tests pin edge cases: multi-character parameter markers, the 24-hour hour inside
 * ZhToEnSHex codes, and reading a large deflated resource from a jar in full.
 */
package hw.topevery.framework;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import hw.topevery.framework.entity.KeyValue;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import java.util.stream.Collectors;

import org.apache.http.entity.ContentType;
import org.apache.http.util.EntityUtils;
import org.junit.jupiter.api.Test;

class UtilityTest {

    @Test
    void xmlElementsWithTextAndJsonValues() {
        String xml = "<hw.topevery.framework.XmlElCollection>"
                + "<el name=\"port\">8080</el><el name=\"debug\">true</el><el name=\"rate\">0.5</el>"
                + "<el name=\"server\" valueType=\"json\">{\"host\": \"localhost\"}</el>"
                + "</hw.topevery.framework.XmlElCollection>";
        XmlElCollection val = Utility.xmlDeserialize(xml, XmlElCollection.class);

        // Element names match regardless of case, so PORT finds port, and its text is read as an
        // int.
        assertEquals(8080, val.getElValInt("PORT", 1));
        assertTrue(val.getElValBoolean("debug", false));
        assertEquals(0.5, val.getElValDouble("rate", 1));
        assertEquals("none", val.getElValString("missing", "none"));
        // valueType json makes the element's text parse into a JSONObject.
        assertEquals(XmlElValueType.json, val.getEl("server").valueType);
        assertEquals("localhost", ((JSONObject) val.getEl("server").value).getString("host"));

        XmlEl added = new XmlEl();
        added.name = "host";
        added.value = "localhost";
        val.value.add(added);
        // Serializing and reading back keeps the added element and the JSON value; port, which had
        // no type in the XML, comes back as text.
        XmlElCollection back = Utility.xmlDeserialize(Utility.xmlSerialize(val), XmlElCollection.class);
        assertEquals("localhost", back.getElValString("host", null));
        assertEquals("localhost", ((JSONObject) back.getEl("server").value).getString("host"));
        assertEquals(XmlElValueType.text, back.getEl("port").valueType);
    }

    @Test
    void jsonAndCompression() {
        DataResult<String> val = new DataResult<>();
        val.data = "城市管理 data";
        DataResult<?> back = Utility.jsonDeserialize(Utility.jsonSerialize(val), DataResult.class);
        assertEquals("城市管理 data", back.data);
        // msg was never set, yet the round trip gives the success message, so DataResult starts
        // out with it.
        assertEquals("操作成功", back.msg);

        String zipped = Utility.stringCompress(val.data);
        // The compressed form must not contain the plain text.
        assertFalse(zipped.contains("data"));
        assertEquals(val.data, Utility.stringDecompress(zipped));
    }

    @Test
    void convertToYmlPathFlattensJson() {
        XmlEl el = new XmlEl();
        el.name = "server";
        el.valueType = XmlElValueType.json;
        // Covers an integer, a decimal, a long beyond int range, a boolean, arrays of values and
        // of objects, and a nested object.
        el.value = Utility.jsonDeserialize("{\"port\": 9001, \"rate\": 1.5, \"big\": 12345678901, \"on\": true,"
                + " \"hosts\": [\"a\", \"b\"], \"nodes\": [{\"id\": 1}, {\"id\": 2}], \"servlet\": {\"path\": \"/x\"}}");
        List<KeyValue> toList = new ArrayList<>();
        Utility.convertToYmlPath(toList, "app", el);

        // Sorted before comparing, since only the set of paths is checked: nested keys join with
        // dots and array items take an [index], as in app.server.nodes[1].id=2.
        String flat = toList.stream().map(i -> i.key + "=" + i.value).sorted().collect(Collectors.joining(","));
        assertEquals("app.server.big=12345678901,app.server.hosts[0]=a,app.server.hosts[1]=b,app.server.nodes[0].id=1,"
                + "app.server.nodes[1].id=2,app.server.on=true,app.server.port=9001,app.server.rate=1.5,app.server.servlet.path=/x", flat);

        XmlEl text = new XmlEl();
        text.name = "level";
        text.valueType = XmlElValueType.text;
        text.value = "INFO";
        toList.clear();
        // With a null prefix, the key is just the el name with no leading dot.
        Utility.convertToYmlPath(toList, null, text);
        assertEquals("level", toList.get(0).key);
    }

    @Test
    void httpHelpersSendAndRead() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            exchange.getRequestBody().transferTo(body);
            // The handler answers with the method, the x-key header and whether the UTF-8 body
            // contains the Chinese text, so each answer shows the helper's method, header hook and
            // body encoding.
            byte[] answer = (exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("x-key") + " " + body.toString(StandardCharsets.UTF_8).contains("城市")).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        String url = "http://localhost:" + server.getAddress().getPort() + "/echo";
        List<String> answers = new ArrayList<>();
        Action<org.apache.http.HttpResponse> read = response -> {
            try {
                answers.add(EntityUtils.toString(response.getEntity()));
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        };
        try {
            Utility.httpGetReqData(url, 5000, message -> message.addHeader("x-key", "k1"), read);
            Utility.httpPostReqData(url, 5000, message -> message.addHeader("x-key", "k2"), "{\"name\": \"城市\"}", read);
            // A null header action is accepted; the multipart body carries the text as a UTF-8
            // plain-text part.
            Utility.httpPostReqDataByMultipartEntityBuilder(url, 5000, null,
                    builder -> builder.addTextBody("name", "城市", ContentType.TEXT_PLAIN.withCharset(StandardCharsets.UTF_8)), read);
        } finally {
            server.stop(0);
        }
        // Answers come in call order, so each helper returned only after its read action ran; the
        // GET sends no body, and the multipart call sends no x-key header.
        assertEquals(Arrays.asList("GET k1 false", "POST k2 true", "POST null true"), answers);
    }

    @Test
    void textAndMiscHelpers() {
        // The prefix c_ is dropped before the rest is joined in camel case; null means there is no
        // prefix to drop.
        assertEquals("userName", Utility.getHumpNameStartLower("c_user_name", "c_", "_"));
        assertEquals("UserName", Utility.getHumpNameStartUpper("user_name", null, "_"));
        // Without explicit markers, parameters are {@:...} spans, returned whole in order of
        // appearance; text without any gives an empty list.
        assertEquals(Arrays.asList("{@:city}", "{@:year}"), Utility.stringGetParameter("t_{@:city}_{@:year}_x"));
        assertTrue(Utility.stringGetParameter("no parameter").isEmpty());
        // Each Chinese character becomes its upper-case initial, other characters stay as they
        // are, and a separator and a hex number follow.
        assertTrue(Utility.ZhToEnSHex("城市管理a", "_").matches("CSGLa_[0-9A-F]+"));
        // 90061 seconds is 86400 + 3600 + 60 + 1, so one each of day, hour, minute and second.
        assertEquals("1天1时1分1秒", Utility.GetTimeString(90061));
        // Positive seconds read as time remaining, negative seconds as overdue, and zero as --.
        assertEquals("剩余1分", Utility.GetTimeStr(60));
        assertEquals("超时1分1秒", Utility.GetTimeStr(-61));
        assertEquals("--", Utility.GetTimeStr(0));
        assertEquals(90, Utility.getSeconds(LocalDateTime.of(2026, 1, 1, 8, 0), LocalDateTime.of(2026, 1, 1, 8, 1, 30)));
        // Extensions match with or without the dot and regardless of case; an unlisted one such as
        // txt gives 3.
        assertEquals(0, Utility.getAttachType(".PNG"));
        assertEquals(1, Utility.getAttachType("amr"));
        assertEquals(2, Utility.getAttachType(".mp4"));
        assertEquals(3, Utility.getAttachType(".txt"));
        // Only the part after the last dot is returned, and a name without a dot gives null.
        assertEquals("gz", Utility.getFileExt("a.tar.gz"));
        assertNull(Utility.getFileExt("readme"));
        // The first class must be the subtype of the second.
        assertTrue(Utility.isClassInst(DataResult.class, BaseResult.class));
        assertFalse(Utility.isClassInst(BaseResult.class, DataResult.class));
        // The name before the comma picks the class to create; a class that does not implement the
        // requested interface gives null.
        assertTrue(Utility.assemblyCreateInterface("java.util.ArrayList, rt", List.class) instanceof ArrayList);
        assertNull(Utility.assemblyCreateInterface("java.util.ArrayList", Runnable.class));
        assertEquals("资源 text", Utility.getResourceText("resource.txt").trim());
        String uuid = Utility.uuidRandomString();
        // Random UUID text comes back in upper case.
        assertEquals(uuid.toUpperCase(), uuid);
        assertEquals(SystemConst.UUID_EMPTY_STRING, Utility.uuidString(SystemConst.UUID_EMPTY));
    }

    @Test
    void stringGetParameterKeepsTheWholeEndMarker() {
        // Multi-character start and end markers work, and each match includes the whole end
        // marker, not just its first character.
        assertEquals(Arrays.asList("<%= user %>", "<%= id %>"), Utility.stringGetParameter("<%= user %> and <%= id %>", "<%", "%>"));
    }

    @Test
    void zhToEnSHexEncodesTheHourOnA24HourClock() {
        TimeZone zone = TimeZone.getDefault();
        // a zone where it is now 15 o'clock
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(Math.floorMod(27 - LocalTime.now(ZoneOffset.UTC).getHour(), 24) - 12)));
        try {
            String[] code = Utility.ZhToEnSHex("福田区", "_").split("_");
            assertEquals("FTQ", code[0]);
            // The hex part is read back as a decimal number whose characters 8 and 9, counted from
            // zero, must be 15, which a 12-hour clock would write as 03.
            assertEquals("15", String.valueOf(Long.parseLong(code[1], 16)).substring(8, 10));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    void getResourceTextReadsAWholeResourceInAJar() {
        // a deflated text of 275,015 bytes in pinyin4j's jar
        String text = Utility.getResourceText("pinyindb/multi_pinyin.txt");
        // The exact byte count and the absence of NUL characters show the whole entry was read
        // with no padding, and the last line shows the end was reached.
        assertEquals(275015, text.getBytes(StandardCharsets.UTF_8).length);
        assertFalse(text.contains("\0"));
        assertTrue(text.trim().endsWith("谁主沉浮 (shui2,zhu3,chen2,fu2)"));
    }
}
