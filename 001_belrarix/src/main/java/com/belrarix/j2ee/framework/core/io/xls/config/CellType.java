/*
 * Kinds of cell content; each one selects a content format for every summary level.
 */
package com.belrarix.j2ee.framework.core.io.xls.config;

public enum CellType {
	NUMBER,
	DATE,
	STRING,
	INTEGER,
	CURRENCY,
	PERCENT,
	DATETIME_YYYYMMDDHHMMSS, 
	DATETIME_YYYYMMDDHHMM, 
	STRING_CENTER,
	STRING_RIGHT,
	IMAGE;
}
