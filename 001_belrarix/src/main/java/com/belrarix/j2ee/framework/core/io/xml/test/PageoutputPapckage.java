/*
 * Data holder for a paged XML response. Each field carries an XPathTagBean path naming where its
 * value sits: the header under output/head, and the page info and the repeated message elements
 * under output/body/pageOutput.
 */
package com.belrarix.j2ee.framework.core.io.xml.test;

import com.belrarix.j2ee.framework.core.io.xml.XPathTagBean;

import java.util.List;

public class PageoutputPapckage {

	@XPathTagBean(value="output/head")
	private OutputHeader outputHeader;
	
	@XPathTagBean(value="output/body/pageOutput/pageInfo")
	private PageInfo pageInfo;

	@XPathTagBean(value="output/body/pageOutput/results/message")
	private List<Message> messages;

	public List<Message> getMessages() {
		return messages;
	}

	public void setMessages(List<Message> messages) {
		this.messages = messages;
	}

	public OutputHeader getOutputHeader() {
		return outputHeader;
	}

	public void setOutputHeader(OutputHeader outputHeader) {
		this.outputHeader = outputHeader;
	}

	public PageInfo getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}
}
