/*
 * Serves remote runtime calls by returning the configuration of one application module, and
 * refuses every other kind of call. The caller's header is checked against the fixed credentials
 * in RsHeader.chkVal. executeCore then looks up the requested profile and module in CfgRuntime and
 * sends the module back as JSON. Upload and download calls always fail.
 */
package hw.topevery.cloud.service;

import com.alibaba.fastjson.JSONObject;

import hw.topevery.cloud.library.configuration.ApplicationModule;
import hw.topevery.cloud.library.configuration.RuntimeSection;
import hw.topevery.cloud.runtime.CfgRuntime;
import hw.topevery.framework.Utility;
import hw.topevery.framework.omi.ActTypeConst;
import hw.topevery.framework.omi.RsDownloadResult;
import hw.topevery.framework.omi.RsHeader;
import hw.topevery.framework.omi.RsPara;
import hw.topevery.framework.omi.RuntimeService;

import org.apache.commons.lang3.StringUtils;
import org.springframework.web.multipart.MultipartFile;

public class OmiRuntimeServiceImpl implements RuntimeService {

	/**
	 * Shared instance; the class keeps no state of its own.
	 */
	public static final OmiRuntimeServiceImpl value = new OmiRuntimeServiceImpl();

	@Override
	public boolean checkHeader(RsHeader header) {
		// Both uid and pwd must match. A null header fails, while a null field matches only a null
		// expected value.
		return header != null && StringUtils.equals(header.uid, RsHeader.chkVal.uid) && StringUtils.equals(header.pwd, RsHeader.chkVal.pwd);
	}

	@Override
	public String executeCore(RsPara para) throws Exception {
		if (para.actTypeVal != ActTypeConst.CLOUD_CFG_SYN) {
			throw notSupportAct(para);
		}

		// dataJsonVal: {"moduleName": "...", "profile": "..."}
		JSONObject data = Utility.jsonDeserialize(para.dataJsonVal);
		String moduleName = data.getString("moduleName");

		// A missing profile and a profile without the module both end in the same error.
		RuntimeSection requestCfg = CfgRuntime.getCfg(data.getString("profile"));
		ApplicationModule appModule = requestCfg == null ? null : requestCfg.getApplicationModule(moduleName);
		if (appModule == null) {
			throw new Exception(String.format("Not Config Module='%s' Error!", moduleName));
		}

		return Utility.jsonSerialize(appModule);
	}

	@Override
	public String executeCoreUpload(RsPara para, MultipartFile file) throws Exception {
		throw notSupportAct(para);
	}

	@Override
	public RsDownloadResult executeCoreDownload(RsPara para) throws Exception {
		throw notSupportAct(para);
	}

	private static Exception notSupportAct(RsPara para) {
		return new Exception(String.format("Not Support ActType='%s' Error!", para.actTypeVal));
	}
}
