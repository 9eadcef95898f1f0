/*
 * Runs the cloud service on a random port against a temporary copy of the sample XML configuration
 * and checks two ways of reading a module's configuration. One is the HTTP cfg endpoint, whose
 * answer lists property sources in the layout a Spring Cloud Config client reads. The other is the
 * reverse runtime service endpoint, driven by action codes. propertySources fetches and parses an
 * answer and keeps key order, so the order assertions mean something. writeProfile writes a
 * profile file into the shared directory with a chosen modification time, and the tests that add
 * files rely on that directory existing before the context starts.
 */
package hw.topevery.cloud.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import hw.topevery.framework.DataResult;
import hw.topevery.framework.Utility;
import hw.topevery.framework.omi.ActTypeConst;
import hw.topevery.framework.omi.ReverseRuntimeService;
import hw.topevery.framework.omi.RsHeader;
import hw.topevery.framework.omi.RsPara;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.SpringBootTest.WebEnvironment;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

@SpringBootTest(webEnvironment = WebEnvironment.RANDOM_PORT)
class CfgControllerTest {

    /**
     * Set once in configDir before the application context is built and shared by every test, so
     * files written by one test stay visible to the others.
     */
    static Path configDir;

    // a copy of the shipped sample configuration, so that tests can add and change files
    @DynamicPropertySource
    static void configDir(DynamicPropertyRegistry registry) throws Exception {
        // The dynamic property method runs before the context starts, so the temp directory and
        // its copies already exist when the service first reads its configuration, and the service
        // reads this copy instead of the checked-in files.
        configDir = Files.createTempDirectory("cloud-config");
        for (String name : new String[]{"hw.topevery.cloud.common.xml", "hw.topevery.cloud.dev.xml"}) {
            Files.copy(Paths.get("config", name), configDir.resolve(name));
        }
        registry.add("hw.cloud.configDir", configDir::toString);
    }

    @Autowired
    TestRestTemplate rest;

    @LocalServerPort
    int port;

    private JSONArray propertySources(String module, String profile) {
        String answer = rest.getForObject("/cloud/controller/cfg/{module}/{profile}/master", String.class, module, profile);
        // Feature.OrderedField keeps keys in the order the server wrote them, which the key-order
        // assertions below depend on.
        return JSON.parseObject(answer, Feature.OrderedField).getJSONArray("propertySources");
    }

    /**
     * Each comma-separated name in relations becomes one relation entry of module dup, in the
     * given order and with duplicates kept; the profile itself defines only a server.port el of
     * 9002.
     */
    private static void writeProfile(String relations, long modified) throws Exception {
        File file = configDir.resolve("hw.topevery.cloud.dup.xml").toFile();
        StringBuilder xml = new StringBuilder("<runtimeSection pathName=\"hw.topevery.cloud.dup\">"
                + "<actionElCollectoin><el name=\"server.port\">9002</el></actionElCollectoin>"
                + "<applicationModuleCollection><applicationModule code=\"dup\" pathName=\"dup\"><relationActionElCollection>");
        for (String i : relations.split(",")) {
            xml.append("<relation>").append(i).append("</relation>");
        }
        xml.append("</relationActionElCollection></applicationModule></applicationModuleCollection></runtimeSection>");
        Files.write(file.toPath(), xml.toString().getBytes(StandardCharsets.UTF_8));
        // Setting the modification time lets a test make a rewrite look clearly newer than the
        // earlier read, even where file timestamps are coarse.
        file.setLastModified(modified);
    }

    @Test
    void servesTheModuleInSpringCloudConfigShape() {
        JSONArray sources = propertySources("city-api", "dev");
        // The first source is the profile's section, which carries the whole module as compressed
        // JSON; the second holds the module's flattened properties.
        assertEquals(2, sources.size());

        JSONObject glb = sources.getJSONObject(0);
        assertEquals("hw.topevery.cloud.dev", glb.getString("name"));
        JSONObject module = Utility.jsonDeserialize(Utility.stringDecompress(glb.getJSONObject("source").getString("hw.topevery.cloud.cfg")));
        assertEquals("city-api", module.getString("code"));
        assertEquals("master", module.getJSONArray("connectionCollection").getJSONObject(0).getString("key"));

        JSONObject am = sources.getJSONObject(1);
        assertEquals("App:city.MD:city-api", am.getString("name"));
        JSONObject source = am.getJSONObject("source");
        // Keys are expected in alphabetical order, with list items indexed as origins[0] and
        // origins[1].
        assertEquals(Arrays.asList("hw.cors.origins[0]", "hw.cors.origins[1]", "logging.level.root", "server.port", "server.servlet.context-path",
                "spring.datasource.dynamic.datasource.master.driver-class-name", "spring.datasource.dynamic.datasource.master.password",
                "spring.datasource.dynamic.datasource.master.url", "spring.datasource.dynamic.datasource.master.username"),
                new ArrayList<>(source.keySet()));
        // the profile file's el comes before the common file's
        assertEquals("DEBUG", source.getString("logging.level.root"));
        assertEquals(9001, source.getIntValue("server.port"));
        assertEquals("jdbc:mysql://localhost:3306/city", source.getString("spring.datasource.dynamic.datasource.master.url"));

        // An unknown module gives an empty source list rather than an error.
        assertTrue(propertySources("unknown", "dev").isEmpty());
    }

    @Test
    void dropsDuplicateKeysKeepingTheEarlierAndRereadsChangedFiles() throws Exception {
        // Backdated by ten seconds so that the second write below has a clearly later modification
        // time; the relations name logging.level.root and server three times each, then
        // server.port once at the end.
        writeProfile("logging.level.root,server,logging.level.root,server,logging.level.root,server.port", System.currentTimeMillis() - 10000);
        JSONObject source = propertySources("dup", "dup").getJSONObject(1).getJSONObject("source");
        // Each key appears once, with the value it got first: server.port stays 9001 from the
        // earlier server relation, although the later server.port relation alone yields 9002, as
        // the next call shows.
        assertEquals("{\"logging.level.root\":\"INFO\",\"server.port\":9001,\"server.servlet.context-path\":\"/city\"}", source.toJSONString());

        writeProfile("server.port", System.currentTimeMillis());
        source = propertySources("dup", "dup").getJSONObject(1).getJSONObject("source");
        // The file with a newer modification time is read again, so only the new relation's key
        // remains; the profile's text el comes back as the string 9002, whereas the earlier 9001
        // was a JSON number.
        assertEquals("{\"server.port\":\"9002\"}", source.toJSONString());
    }

    @Test
    void leavesOutTheMissingPasswordOfAConnection() throws Exception {
        // A profile of its own, whose only connection has no password attribute.
        Files.write(configDir.resolve("hw.topevery.cloud.qa.xml"), ("<runtimeSection pathName=\"hw.topevery.cloud.qa\"><connectionCollection>"
                + "<connection key=\"embedded\" providerName=\"org.h2.Driver\" url=\"jdbc:h2:mem:local\" username=\"sa\"/></connectionCollection>"
                + "<applicationModuleCollection><applicationModule code=\"local\" pathName=\"local\"><relationConnectionCollection>"
                + "<relationConnection forKey=\"embedded\"/></relationConnectionCollection></applicationModule></applicationModuleCollection>"
                + "</runtimeSection>").getBytes(StandardCharsets.UTF_8));
        JSONObject source = propertySources("local", "qa").getJSONObject(1).getJSONObject("source");
        String prefix = "spring.datasource.dynamic.datasource.embedded.";
        // Only the three attributes present become datasource keys, and no password key is written
        // for the missing one.
        assertEquals(Arrays.asList(prefix + "driver-class-name", prefix + "url", prefix + "username"), new ArrayList<>(source.keySet()));
    }

    @Test
    void remoteServiceAnswersTheModuleJson() {
        // The reverse service takes an absolute URL, so the injected server port is needed here,
        // unlike the relative paths that TestRestTemplate resolves.
        ReverseRuntimeService client = ReverseRuntimeService.getVal("http://localhost:" + port + "/controller/cloud/rs");
        RsPara para = new RsPara();
        para.actTypeVal = ActTypeConst.CLOUD_CFG_SYN;
        para.dataJsonVal = "{\"moduleName\": \"city-api\", \"profile\": \"dev\"}";
        DataResult<String> res = client.executeCore(para, 5000);
        assertTrue(res.success);
        JSONObject module = Utility.jsonDeserialize(res.data);
        assertEquals("20", module.getJSONArray("settingCollection").getJSONObject(0).getString("value"));

        para.dataJsonVal = "{\"moduleName\": \"unknown\", \"profile\": \"dev\"}";
        res = client.executeCore(para, 5000);
        // A module the service cannot find fails, and the message names the requested module.
        assertFalse(res.success);
        assertTrue(res.msg.contains("unknown"));

        // An action code the service does not handle fails, with a message carrying that code's
        // number.
        para.actTypeVal = ActTypeConst.PMI_USER_SYN;
        res = client.executeCore(para, 5000);
        assertFalse(res.success);
        assertTrue(res.msg.contains(String.valueOf(ActTypeConst.PMI_USER_SYN)));

        // A header with the expected password but a different user id is refused, and the failure
        // message names RsHeader.
        RsHeader header = new RsHeader();
        header.uid = "someone";
        header.pwd = RsHeader.chkVal.pwd;
        para.actTypeVal = ActTypeConst.CLOUD_CFG_SYN;
        res = ReverseRuntimeService.getVal("http://127.0.0.1:" + port + "/controller/cloud/rs", header).executeCore(para, 5000);
        assertFalse(res.success);
        assertTrue(res.msg.contains("RsHeader"));
    }
}
