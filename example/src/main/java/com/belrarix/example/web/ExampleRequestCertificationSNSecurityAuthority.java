package com.belrarix.example.web;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.belrarix.j2ee.framework.core.utils.StatusTypes;
import com.belrarix.j2ee.framework.mvc.security.logic.AbstractRequestCertificationSNSecurityAuthority;

/**
 * The example's signed-request (SN) check: each SN of an application is accepted once; the SNs seen are kept in memory.
 */
public class ExampleRequestCertificationSNSecurityAuthority extends AbstractRequestCertificationSNSecurityAuthority {

	private final Map<String, StatusTypes> requestCertificationSNs = new ConcurrentHashMap<String, StatusTypes>();

	@Override
	protected boolean isNewRequestCertificationSN(String applicationName, String sn) {
		return !requestCertificationSNs.containsKey(applicationName + "/" + sn);
	}

	@Override
	protected void saveRequestCertificationSNLog(StatusTypes status, String applicationName, String saltWeightValues, String salt, String sn,
			String hashCode, String backendHashcode) {
		requestCertificationSNs.put(applicationName + "/" + sn, status);
	}
}
