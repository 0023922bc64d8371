/*
 * Request side of a configured function: adds a senderId and a settable NetHandler to the
 * inherited parameter set, and prints itself through ObjectAnalyzer.
 */
package com.belrarix.im.framework.network.configure.domain;

import com.belrarix.j2ee.framework.core.utils.ObjectAnalyzer;

public class NetFunctionRequest extends NetAbstractFunctionParameters {

	private String senderId;

	private NetHandler netHandler;

	public String getSenderId() {
		return senderId;
	}

	public NetHandler getNetHandler() {
		return netHandler;
	}

	public void setNetHandler(NetHandler netHandler) {
		this.netHandler = netHandler;
	}

	@Override
	public String toString() {
		return ObjectAnalyzer.toString(this);
	}

}
