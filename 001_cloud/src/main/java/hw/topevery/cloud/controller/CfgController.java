/*
 * Serves configuration for one application module over GET. The request path names the module and
 * profile, CfgRuntime supplies the parsed profile section, and the module is returned as two
 * property sources. The first holds the whole module as a compressed JSON string under a single
 * global key. The second holds the module's connections and action elements, flattened into dotted
 * YAML-style keys, deduplicated and sorted. Without a module name the response is an empty
 * CfgRoot.
 */
package hw.topevery.cloud.controller;

import com.alibaba.fastjson.JSONObject;

import hw.topevery.cloud.library.configuration.ApplicationModule;
import hw.topevery.cloud.library.configuration.ConnectionSetting;
import hw.topevery.cloud.library.configuration.RuntimeSection;
import hw.topevery.cloud.runtime.CfgRuntime;
import hw.topevery.framework.SystemConst;
import hw.topevery.framework.Utility;
import hw.topevery.framework.XmlEl;
import hw.topevery.framework.entity.KeyValue;
import hw.topevery.framework.util.LogUtil;
import hw.topevery.framework.web.HttpRuntime;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(CfgController.mappingPath)
public class CfgController {

	/**
	 * execute strips exactly this many characters from the servlet path, so this value must stay
	 * equal to the path the controller is mapped under.
	 */
	public static final String mappingPath = "/cloud/controller/cfg";

	public static final String tokenKey = "x-config-token";

	/**
	 * Catch-all under the base path, so every trailing segment reaches the parser below.
	 */
	@GetMapping("/**")
	public CfgRoot execute() {
		CfgRoot res = new CfgRoot();
		String profile = null;
		String moduleName = null;
		String label = null;

		HttpRuntime httpContext = HttpRuntime.getContext();

		httpContext.request.getHeader(tokenKey);

		String servletPath = httpContext.request.getServletPath();

		// path after the mapping: /{moduleName}/{profile}/{label}
		String queryParaPath = servletPath.substring(mappingPath.length());

		// The remainder starts with a slash, so split yields an empty first element:
		// '/app/dev/main' gives ['', 'app', 'dev', 'main'], which is why the cases start at index
		// 1. Segments after the third are ignored, and missing ones leave the variables null.
		String paras[] = queryParaPath.split("/");

		if (paras.length > 0) {
			for (int i = 0; i < paras.length; i++) {
				switch (i) {
				case 1:
					moduleName = paras[i];
					break;

				case 2:
					profile = paras[i];
					break;

				case 3:
					label = paras[i];
					break;
				}
			}

		}
		// A blank module name skips everything, returning a CfgRoot whose fields are null and
		// whose property source list is empty.
		if (!Utility.stringIsBlank(moduleName)) {

			// A null profile is passed on as is; CfgRuntime formats it into the file name as the
			// text 'null'.
			RuntimeSection requestCfg = CfgRuntime.getCfg(profile);

			// Either a missing section or an unknown module leaves appModule null, so only the
			// fixed fields below get set.
			ApplicationModule appModule = requestCfg == null ? null : requestCfg.getApplicationModule(moduleName);

			if (appModule != null) {
				String moduleCfgJsonString = Utility.jsonSerialize(appModule);

				String moduleCfgCompressString = Utility.stringCompress(moduleCfgJsonString);

				// First property source: the entire module, serialized then compressed, stored
				// under one global key and named after the section's pathName.
				PropertySource glbPropertySource = new PropertySource();
				glbPropertySource.name = requestCfg.pathName;
				glbPropertySource.source.put(SystemConst.GLOBAL_CLOUD_CFG_NAME, moduleCfgCompressString);
				res.propertySources.add(glbPropertySource);

				List<KeyValue> ymlList = new ArrayList<KeyValue>();

				if (null != appModule.connectionCollection && 0 < appModule.connectionCollection.size()) {

					JSONObject connectionJson = new JSONObject();
					String prefix = "spring.datasource.dynamic.datasource";

					// Each connection's entries go under the prefix
					// spring.datasource.dynamic.datasource.<key>, and the connection's own action
					// elements use the same prefix.
					for (ConnectionSetting iConnection : appModule.connectionCollection) {
						if (iConnection != null) {
							connectionJson.put("driver-class-name", iConnection.providerName);
							connectionJson.put("url", iConnection.url);
							connectionJson.put("username", iConnection.username);
							connectionJson.put("password", iConnection.password);

							String iPrefix = String.format("%s.%s", prefix, iConnection.key);
							Utility.convertToYmlPath(ymlList, iPrefix, connectionJson);

							if (iConnection.actionElCollectoin != null) {
								for (XmlEl j : iConnection.actionElCollectoin) {
									Utility.convertToYmlPath(ymlList, iPrefix, j);
								}
							}
						}

					}
				}

				// Module-level elements get no prefix and are appended after all connection
				// entries, so on a key clash the deduplication below keeps the connection entry.
				if (appModule.actionElCollectoin != null) {
					for (XmlEl i : appModule.actionElCollectoin) {
						Utility.convertToYmlPath(ymlList, null, i);
					}
				}

				// drop duplicate keys, keeping the earlier entry, and log what was dropped
				StringBuilder sbCoverInfo = new StringBuilder();
				sbCoverInfo.append(System.lineSeparator());
				// Keys match case-insensitively. For each entry, every later duplicate is removed
				// and j is stepped back so the element shifted into its place is not skipped. With
				// 'db.url' at index 0 and 'DB.URL' at index 3, index 3 is dropped.
				for (int i = 0; i < ymlList.size(); i++) {

					KeyValue iVal = ymlList.get(i);

					for (int j = i + 1; j < ymlList.size(); j++) {
						KeyValue jVal = ymlList.get(j);
						if (StringUtils.equalsIgnoreCase(iVal.key, jVal.key)) {
							ymlList.remove(j);
							j--;
							String info = String.format("yml node key='%s' oleVal='%s' newVal='%s'", iVal.key, jVal.value, iVal.value);

							sbCoverInfo.append(info).append(System.lineSeparator());

						}
					}

				}

				// Logged even when nothing was removed; then only a line separator is written.
				LogUtil.info(sbCoverInfo.toString());

				PropertySource amPropertySource = new PropertySource();
				amPropertySource.name = appModule.pathName;

				// shorter keys first when they share the parent path, otherwise alphabetical
				Comparator<KeyValue> comparator = new Comparator<KeyValue>() {
					@Override
					public int compare(KeyValue x, KeyValue y) {

						String[] xSplit = x.key.split("\\.");
						String[] ySplit = y.key.split("\\.");

						boolean isCommonRoot = true;
						int minCount = xSplit.length < ySplit.length ? xSplit.length : ySplit.length;

						// Only the first minCount-1 segments are compared. 'a.b' vs 'a.b.c' has
						// minCount 2, and 'a' equals 'a', so 'a.b' sorts first by length. 'a.x' vs
						// 'b.y.z' differ at 'a'/'b' and fall back to case-sensitive
						// StringUtils.compare.
						for (int i = 0; i < minCount - 1; i++) {
							if (!StringUtils.equalsIgnoreCase(xSplit[i], ySplit[i])) {
								isCommonRoot = false;
								break;
							}
						}

						if (isCommonRoot && xSplit.length != ySplit.length) {
							return xSplit.length < ySplit.length ? -1 : 1;
						}
						else {
							return StringUtils.compare(x.key, y.key);
						}

					}

				};

				// source is a LinkedHashMap, so this sorted order is the order the keys appear in
				// the response.
				ymlList.sort(comparator);

				for (KeyValue i : ymlList) {
					amPropertySource.source.put(i.key, i.value);
				}
				res.propertySources.add(amPropertySource);

			}
			// These are constants, set whenever a module name was given, whatever profile or label
			// the path carried.
			res.name = "cfg";
			res.profiles = new String[] { "dev" };
			res.label = "pmi";
			res.version = null;
			res.state = null;

		}

		return res;
	}

	/**
	 * Response body returned by execute; its public fields are what the JSON carries.
	 */
	public class CfgRoot {
		public String name;
		public String profiles[];
		public String label;
		public String version;
		public String state;
		public ArrayList<PropertySource> propertySources = new ArrayList<PropertySource>();
	}

	/**
	 * One named group of key/value pairs, whose map keeps insertion order.
	 */
	public class PropertySource {
		public String name;
		@SuppressWarnings("rawtypes")
		public LinkedHashMap source = new LinkedHashMap();
	}

}
