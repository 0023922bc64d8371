/*
 * Supplies image bytes with width, height, row height and column width for a cell.
 */
package com.belrarix.j2ee.framework.core.io.xls.config;

public interface CellImage {
    
	int getWidth();
	
	int getHeight();
	
	byte[] getImages();
    
    int getRowHeight();
    
    int getColumnWidth();
}
