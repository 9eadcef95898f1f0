/*
 * Checks the lookups of the configuration model read from one XML runtime section: modules,
 * settings, connections, els and action parameter groups, the typed setting readers with their
 * defaults, and the template expansion of action parameter groups. section parses SECTION_XML
 * afresh on each call, so a test that changes the model does not affect another.
 */
package hw.topevery.cloud.library.configuration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;

import hw.topevery.framework.Utility;

import java.util.ArrayList;

import org.junit.jupiter.api.Test;

class ApplicationModuleTest {

    /**
     * One section with a connection main, a JSON el server, and module city-api holding two
     * settings and a group sql whose table template uses the city and year parameters; only city
     * has a keyed value, north mapped to bj.
     */
    private static final String SECTION_XML = "<runtimeSection pathName=\"hw.dev\">"
            + "<connectionCollection><connection key=\"main\" providerName=\"p\" url=\"u\" username=\"n\" password=\"w\"/></connectionCollection>"
            + "<actionElCollectoin><el name=\"server\" valueType=\"json\">{\"port\": 9001}</el></actionElCollectoin>"
            + "<applicationModuleCollection><applicationModule code=\"city-api\" pathName=\"App:city\">"
            + "<settingCollection><setting key=\"pageSize\" value=\"20\"/><setting key=\"cacheEnabled\" value=\"TRUE\"/></settingCollection>"
            + "<actionParameterGroupCollection><actionParameterGroup name=\"sql\">"
            + "<actionSettingCollection><setting key=\"table\" value=\"t_{@:city}_{@:year}\"/></actionSettingCollection>"
            + "<actionParameterCollection>"
            + "<actionParameter name=\"city\" defaultValue=\"sz\"><actionKeyValueCollection><setting key=\"north\" value=\"bj\"/></actionKeyValueCollection></actionParameter>"
            + "<actionParameter name=\"year\" defaultValue=\"2024\"/>"
            + "</actionParameterCollection></actionParameterGroup></actionParameterGroupCollection>"
            + "</applicationModule></applicationModuleCollection></runtimeSection>";

    private static RuntimeSection section() {
        return Utility.xmlDeserialize(SECTION_XML, RuntimeSection.class);
    }

    @Test
    void settingsConnectionsAndLookups() {
        RuntimeSection section = section();
        ApplicationModule module = section.getApplicationModule("city-api");
        assertNull(section.getApplicationModule("other"));

        assertEquals("20", module.getSettingValue("pageSize"));
        // A missing setting gives an empty string, not null, unless a default is passed.
        assertEquals("", module.getSettingValue("missing"));
        assertEquals("d", module.getSettingValue("missing", "d"));
        // Bool reads accept TRUE in upper case, and a missing key reads as false.
        assertTrue(module.getSettingBoolValue("cacheEnabled"));
        assertTrue(module.getSettingBoolValue("pageSize", true));
        assertFalse(module.getSettingBoolValue("missing"));
        assertEquals(20, module.getSettingIntValue("pageSize"));
        // TRUE is not an integer, so the default 5 comes back; a missing key with no default reads
        // as 0.
        assertEquals(5, module.getSettingIntValue("cacheEnabled", 5));
        assertEquals(0, module.getSettingIntValue("missing"));

        // Group names match regardless of case, so SQL finds sql.
        assertEquals("sql", module.getActionParameterGroup("SQL").name);
        assertNull(module.getActionParameterGroup("none"));

        ConnectionSetting main = section.getConnection("main");
        assertEquals("u", main.url);
        assertNull(section.getConnection("other"));
        // This XML gives the module no connections, so the test fills its list with the section's
        // connection to exercise the module-level lookup.
        module.connectionCollection = new ArrayList<>();
        module.connectionCollection.add(main);
        assertEquals(main, module.getConnection("main"));
        assertNull(module.getConnection("other"));

        assertEquals(9001, ((JSONObject) section.getElVal("server").value).getIntValue("port"));
        assertNull(section.getElVal("other"));
        // The el is declared only on the section, so the module's own lookup finds nothing.
        assertNull(module.getElVal("server"));
    }

    @Test
    void templateTakesTheConditionValueOrTheDefault() {
        ActionParameterGroup group = section().getApplicationModule("city-api").getActionParameterGroup("sql");

        // For the condition north, city takes its keyed value bj and year its default 2024, giving
        // t_bj_2024; south has no keyed value, so city falls back to its default sz.
        assertEquals("t_bj_2024", group.getValueDecorate().get("table").get("north"));
        assertEquals("t_sz_2024", group.getValueDecorate().get("table").get("south"));
        // An unknown setting key still yields a map, in which the entry is simply absent, so
        // chained get calls need no null check.
        assertNull(group.getValueDecorate().get("missing").get("north"));
    }
}
