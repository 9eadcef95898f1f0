/*
 * Loads and caches the XML configuration section for a profile, merging in references from a
 * shared common file. getCfg builds a version string from both files' modification times and
 * returns the cached section while that string matches. Otherwise getCfgByFile parses both files
 * through getRuntimeSection and copies referenced connections and elements into each module of the
 * profile section. All cache access goes through one lock, so loads for different profiles also
 * run one at a time.
 */
package hw.topevery.cloud.runtime;

import hw.topevery.cloud.config.Cfg;
import hw.topevery.cloud.library.configuration.ApplicationModule;
import hw.topevery.cloud.library.configuration.ConnectionSetting;
import hw.topevery.cloud.library.configuration.RelationConnection;
import hw.topevery.cloud.library.configuration.RuntimeSection;
import hw.topevery.framework.DataFillHelper;
import hw.topevery.framework.Utility;
import hw.topevery.framework.XmlEl;
import hw.topevery.framework.entity.KeyValue;
import hw.topevery.framework.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.util.EncodingUtils;

public class CfgRuntime {

	public final static String commonCfgName = "common";
	private static final Lock mapCfgLock = new ReentrantLock();
	/**
	 * Maps a profile name to an entry whose key is the version string and whose value is the
	 * cached RuntimeSection, which is null when loading failed.
	 */
	private static final HashMap<String, KeyValue> mapCfg = new HashMap<String, KeyValue>();

	public static RuntimeSection getCfg(String profile) {
		// Both paths follow the pattern <dir>/hw.topevery.cloud.<name>.xml.
		String commonFilePath = String.format("%s%shw.topevery.cloud.%s.xml", Cfg.getCloudConfigDir(), File.separator, commonCfgName);

		String requestFilePath = String.format("%s%shw.topevery.cloud.%s.xml", Cfg.getCloudConfigDir(), File.separator, profile);

		File commonCfgFile = new File(commonFilePath);
		// lastModified returns 0 for a missing file. For example, a request file modified at 5 and
		// a common file at 3 give '5-3'; touching either file changes the string and misses the
		// cache.
		File requestCfgFile = new File(requestFilePath);

		// cache version built from the modification times of both files
		String cfgVersion = String.format("%s-%s", String.valueOf(requestCfgFile.lastModified()), String.valueOf(commonCfgFile.lastModified()));

		RuntimeSection val = null;
		// The file reads in getCfgByFile happen while the lock is held, so concurrent callers wait
		// for a reload instead of parsing the files themselves.
		mapCfgLock.lock();
		try {
			KeyValue verVal = null;
			if (mapCfg.containsKey(profile)) {
				verVal = mapCfg.get(profile);

				if (StringUtils.equalsIgnoreCase(cfgVersion, verVal.key)) {
					val = (RuntimeSection)verVal.value;
				}
			}

			// not cached or outdated: reload from the files
			if (val == null) {
				val = getCfgByFile(commonFilePath, requestFilePath);

				// An entry tagged with the current version is created only when the profile has
				// none; otherwise the existing entry's value is replaced. A null section is stored
				// as well and reads as a miss on the next call.
				if (verVal == null) {
					verVal = new KeyValue(cfgVersion);
					mapCfg.put(profile, verVal);
				}
				verVal.value = val;
			}
		}
		finally {
			mapCfgLock.unlock();
		}

		return val;
	}

	// resolves referenced connections and elements of each module, looking in the profile file first, then the common file
	private static RuntimeSection getCfgByFile(String commonFilePath, String filePath) {
		// commonVal may be null for a missing or unreadable file and is then just not consulted;
		// only a missing profile section ends the load with null.
		RuntimeSection commonVal = getRuntimeSection(commonFilePath);
		RuntimeSection requestVal = getRuntimeSection(filePath);
		if (requestVal == null) {
			return null;
		}

		// Modifies the freshly deserialized requestVal in place; that object is what gets cached
		// and returned.
		for (ApplicationModule i : requestVal.applicationModuleCollection) {
			if (i.connectionCollection == null) {
				i.connectionCollection = new ArrayList<ConnectionSetting>();
			}

			if (i.relationConnectionCollection != null) {
				for (RelationConnection j : i.relationConnectionCollection) {
					ConnectionSetting jVal = requestVal.getConnection(j.forKey);
					if (jVal == null && commonVal != null) {
						jVal = commonVal.getConnection(j.forKey);
					}
					// References found in neither file are skipped without logging.
					if (jVal != null) {
						// The found connection is copied into a new object before its key is set,
						// so the alias never renames the section's own entry. The alias replaces
						// the key when given, otherwise the original key is kept.
						ConnectionSetting nVal = new ConnectionSetting();
						DataFillHelper.readToTarget(jVal, nVal);
						nVal.key = j.aliasName != null ? j.aliasName : jVal.key;

						i.connectionCollection.add(nVal);
					}
				}

				// Emptied once resolved, leaving only concrete connections on the module.
				i.relationConnectionCollection.clear();
			}

			if (i.actionElCollectoin == null) {
				i.actionElCollectoin = new ArrayList<XmlEl>();
			}

			// Element references use the same profile-then-common lookup. The found XmlEl itself
			// is added, not a copy, so modules naming the same element share one instance.
			if (i.relationActionElCollection != null && i.relationActionElCollection.values != null) {
				for (String j : i.relationActionElCollection.values) {
					XmlEl jVal = requestVal.getElVal(j);
					if (jVal == null && commonVal != null) {
						jVal = commonVal.getElVal(j);
					}

					if (jVal != null) {
						i.actionElCollectoin.add(jVal);
					}

				}

				i.relationActionElCollection.values.clear();
			}

		}

		return requestVal;
	}

	private static RuntimeSection getRuntimeSection(String filePath) {
		RuntimeSection val = null;
		String cfgString = null;
		try {

			// Reads the file, decodes it as UTF-8 and deserializes it. Any failure, including a
			// missing file, is logged and yields null.
			try (InputStream cfgFileStream = new FileInputStream(filePath)) {
				int cfgDataLength = cfgFileStream.available();
				byte[] datas = new byte[cfgDataLength];
				cfgFileStream.read(datas);
				cfgString = EncodingUtils.getString(datas, "utf-8");

				val = Utility.xmlDeserialize(cfgString, RuntimeSection.class);

			}
		}
		catch (Exception ex) {
			LogUtil.error(String.format("Read Cfg File='%s' Error!", filePath), ex);
		}

		return val;
	}

}
