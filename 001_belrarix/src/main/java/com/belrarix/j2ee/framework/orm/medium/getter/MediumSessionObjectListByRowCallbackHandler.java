/*
 * Gathers one converted bean per row into a list, working as a Spring RowCallbackHandler that
 * calls processRow for each row.
 */
package com.belrarix.j2ee.framework.orm.medium.getter;

import com.belrarix.j2ee.framework.core.utils.ObjectUtils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.jdbc.core.RowCallbackHandler;

public class MediumSessionObjectListByRowCallbackHandler extends
		MediumSessionResultSetsExtractor implements RowCallbackHandler {
	/**
	 * Starts as the shared empty list. A query that returns no rows therefore yields
	 * ObjectUtils.EMPTY_LIST, not a new list.
	 */
	private List results = ObjectUtils.EMPTY_LIST;

	public MediumSessionObjectListByRowCallbackHandler(Class clzz) {
		super(clzz);
	}

	public void processRow(ResultSet rs) throws SQLException {
		// The identity test swaps in a private ArrayList on the first row, so the shared empty
		// list is never added to.
		if (this.results == ObjectUtils.EMPTY_LIST) {
			this.results = new ArrayList(20);
		}
		this.results.add(convertResultSetToBean(rs));
	}

	public List getResults() {
		return this.results;
	}
}
