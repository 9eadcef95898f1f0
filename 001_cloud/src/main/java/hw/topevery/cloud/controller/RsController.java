/*
 * Serves the REST endpoints inherited from BaseRsController under /controller/cloud/rs. The
 * runtime service those endpoints use is supplied through getInst.
 */
package hw.topevery.cloud.controller;

import hw.topevery.cloud.service.OmiRuntimeServiceImpl;
import hw.topevery.framework.omi.BaseRsController;
import hw.topevery.framework.omi.RuntimeService;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/controller/cloud/rs")
public class RsController extends BaseRsController {

	/**
	 * Returns the static OmiRuntimeServiceImpl.value field as it is at the moment of the call, so
	 * a null field yields null.
	 */
	protected RuntimeService getInst() {
		return OmiRuntimeServiceImpl.value;
	}

}
