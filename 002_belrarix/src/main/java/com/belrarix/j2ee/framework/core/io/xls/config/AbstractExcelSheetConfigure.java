/*
 * Builds and caches the jxl cell formats and cell values for writing one Excel sheet, with
 * subclasses supplying the font, the number of summary levels and revision hooks. The constructor
 * builds one header format and, for each summary level from 0 up to one below
 * getSummaryDeepMaxLevel(), a map from CellType to a content format. Later,
 * findCellFormatAtTableContent picks a format by the record's total level and the column's cell
 * type. getCellValue reads a column's property from the record by reflection and passes it through
 * that column's decorator chain. Columns and decorators are registered by subclasses through the
 * protected add methods.
 */
package com.belrarix.j2ee.framework.core.io.xls.config;

import com.belrarix.j2ee.framework.core.collections.SortMultiHashMap;
import com.belrarix.j2ee.framework.core.collections.SortMultiMap;
import com.belrarix.j2ee.framework.core.exception.ExceptionUtils;
import com.belrarix.j2ee.framework.core.reflect.BeanUtils;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jxl.format.Alignment;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.CellFormat;
import jxl.format.Colour;
import jxl.format.VerticalAlignment;
import jxl.write.DateFormat;
import jxl.write.NumberFormat;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableFont.FontName;

/**
 * Subclasses supply the font, the level count and the revise hooks; overrides of these run during
 * this constructor, before subclass field initializers and constructor bodies, so they must not
 * rely on subclass instance state.
 */
public abstract class AbstractExcelSheetConfigure implements ExcelSheetConfigure {
    /**
     * Header format, built once and shared by every header cell.
     */
    private WritableCellFormat tableColumnCellFormat;

    /**
     * Stays null until the first addSheetExcelCellColumn call.
     */
    private List<SheetExcelCellColumn> cellColumns;

    /**
     * Summary level to (cell type to content format); level 0 holds the formats for ordinary,
     * non-total rows.
     */
    protected Map<Integer, Map<CellType, WritableCellFormat>> tableContentCellFormatMaps = new HashMap<Integer, Map<CellType, WritableCellFormat>>();

    /**
     * Upper-cased column field name to its decorators, so a column may have several.
     */
    private SortMultiMap excelCellDecoratorMaps = new SortMultiHashMap();

    /**
     * Order matters: the header format and all level formats exist before any cell is written, and
     * nothing rebuilds them later.
     */
    public AbstractExcelSheetConfigure() {
        prepareTableColumnCellFormat();
        prepareTableContentCellFormats(getSummaryDeepMaxLevel());
    }

    @Override
    public void prepare() {

    }

    /**
     * The size argument only sets the initial capacity on the first call; columns keep insertion
     * order, which is the order returned by getSheetCellColumns.
     */
    protected final void addSheetExcelCellColumn(int size, SheetExcelCellColumn column) {
        if (TypeChecker.isNull(cellColumns)) {
            cellColumns = new ArrayList<SheetExcelCellColumn>(size);
        }
        cellColumns.add(column);
    }

    /**
     * The key is upper-cased here and the lookup upper-cases the field name, so "userName" and
     * "USERNAME" reach the same decorators.
     */
    protected final void addExcelSheetCellDecorator(String cellColumn, ExcelSheetCellDecorator decorator) {
        this.excelCellDecoratorMaps.put(cellColumn.toUpperCase(), decorator);
    }

    public List<ExcelSheetCellDecorator> getExcelSheetCellDecorators(SheetExcelCellColumn cellColumn) {
        return this.excelCellDecoratorMaps.getList(cellColumn.getFieldName().toUpperCase());
    }

    /**
     * Returns null if no column was ever added.
     */
    @Override
    public final List<SheetExcelCellColumn> getSheetCellColumns() {
        return cellColumns;
    }

    protected abstract boolean hasSummaryOperation();

    /**
     * Header cells use a bold 10-point font, white on 50% grey, centred both ways with wrapping.
     * The revise hook runs last, so a subclass can override any of these settings.
     */
    protected void prepareTableColumnCellFormat() {
        try {
            WritableFont font = new WritableFont(getSheetWritableFont(), 10, WritableFont.BOLD);
            font.setColour(Colour.WHITE);
            tableColumnCellFormat = new WritableCellFormat(font);
            tableColumnCellFormat.setBorder(Border.ALL, BorderLineStyle.THIN);
            tableColumnCellFormat.setBackground(Colour.GRAY_50);
            tableColumnCellFormat.setAlignment(Alignment.CENTRE);
            tableColumnCellFormat.setWrap(true);
            tableColumnCellFormat.setVerticalAlignment(VerticalAlignment.CENTRE);
            this.reviseTableColumnCellFormat(tableColumnCellFormat);
        } catch (Exception e) {
            // Checked jxl exceptions are rethrown through ExceptionUtils, so the constructor never
            // declares a checked exception.
            throw ExceptionUtils.convertThrowableToBaseException(e);
        }
    }

    /**
     * Despite the name, this always creates a fresh map and registers it for the level, replacing
     * any map already stored there.
     */
    private Map<CellType, WritableCellFormat> getTableContentCellFormats(int summaryLevel) {
        Map<CellType, WritableCellFormat> cellFormats = new HashMap<CellType, WritableCellFormat>();
        this.tableContentCellFormatMaps.put(summaryLevel, cellFormats);
        return cellFormats;
    }

    protected abstract int getSummaryDeepMaxLevel();

    /**
     * Level 0 is white, level 1 dark yellow, and any other value, including 2 and above or a
     * negative level, is blue grey.
     */
    protected Colour getTableContentBackgroudColor(int summaryLevel) {
        if (summaryLevel == 0) {
            return Colour.WHITE;
        } else if (summaryLevel == 1) {
            return Colour.DARK_YELLOW;
        }
        return Colour.BLUE_GREY;
    }

    /**
     * The argument is a count, not a level. For example, 3 builds levels 0, 1 and 2 with white,
     * dark yellow and blue grey backgrounds; 0 builds no levels at all.
     */
    private void prepareTableContentCellFormats(int summaryLevel) {
        for (int i = 0; i < summaryLevel; i++) {
            this.prepareTableContentCellFormats(i, this.getTableContentBackgroudColor(i));
        }
    }

    /**
     * Every format built here shares one font object, so the font is revised before the first
     * format is created; changing it afterwards would affect all formats of this level.
     */
    private void prepareTableContentCellFormats(int summaryLevel, Colour bgColour) {
        try {
            Map<CellType, WritableCellFormat> cellFormats = this.getTableContentCellFormats(summaryLevel);
            // integer format
            WritableFont font = new WritableFont(getSheetWritableFont(), 10);
            // For a summary level, this makes the font bold and white before the subclass hook
            // sees it.
            this.reviseTableContentFontByAuto(summaryLevel, font);
            WritableCellFormat tableContentCellFormat = new WritableCellFormat(font);
            tableContentCellFormat.setBackground(bgColour);
            tableContentCellFormat.setBorder(Border.ALL, BorderLineStyle.THIN);
            tableContentCellFormat.setWrap(true);
            tableContentCellFormat.setAlignment(Alignment.RIGHT);
            tableContentCellFormat.setVerticalAlignment(VerticalAlignment.TOP);
            this.reviseTableContentCellFormat(CellType.INTEGER, tableContentCellFormat);
            cellFormats.put(CellType.INTEGER, tableContentCellFormat);

            // currency format
            NumberFormat numberFormat = new NumberFormat("#,###.00");
            // Currency and NUMBER use the same thousands pattern with two decimals, but each gets
            // its own format object, so the revise hook can change one without the other.
            tableContentCellFormat = new WritableCellFormat(font, numberFormat);
            tableContentCellFormat.setBackground(bgColour);
            tableContentCellFormat.setBorder(Border.ALL, BorderLineStyle.THIN);
            tableContentCellFormat.setWrap(true);
            tableContentCellFormat.setAlignment(Alignment.RIGHT);
            tableContentCellFormat.setVerticalAlignment(VerticalAlignment.TOP);
            this.reviseTableContentCellFormat(CellType.CURRENCY, tableContentCellFormat);
            cellFormats.put(CellType.CURRENCY, tableContentCellFormat);

            numberFormat = new NumberFormat("#,###.00");
            tableContentCellFormat = new WritableCellFormat(font, numberFormat);
            tableContentCellFormat.setBackground(bgColour);
            tableContentCellFormat.setBorder(Border.ALL, BorderLineStyle.THIN);
            tableContentCellFormat.setWrap(true);
            tableContentCellFormat.setAlignment(Alignment.RIGHT);
            tableContentCellFormat.setVerticalAlignment(VerticalAlignment.TOP);
            this.reviseTableContentCellFormat(CellType.NUMBER, tableContentCellFormat);
            cellFormats.put(CellType.NUMBER, tableContentCellFormat);

            // The percent pattern multiplies by 100 for display, so a stored 0.125 shows as
            // 12.50%.
            numberFormat = new NumberFormat("0.00%");
            tableContentCellFormat = new WritableCellFormat(font, numberFormat);
            tableContentCellFormat.setBackground(bgColour);
            tableContentCellFormat.setBorder(Border.ALL, BorderLineStyle.THIN);
            tableContentCellFormat.setWrap(true);
            tableContentCellFormat.setAlignment(Alignment.RIGHT);
            tableContentCellFormat.setVerticalAlignment(VerticalAlignment.TOP);
            this.reviseTableContentCellFormat(CellType.PERCENT, tableContentCellFormat);
            cellFormats.put(CellType.PERCENT, tableContentCellFormat);

            // Dates are centred rather than right-aligned like the numeric types.
            DateFormat df = new DateFormat("yyyy-MM-dd");
            tableContentCellFormat = new WritableCellFormat(font, df);
            tableContentCellFormat.setBorder(Border.ALL, BorderLineStyle.THIN);
            tableContentCellFormat.setBackground(bgColour);
            tableContentCellFormat.setWrap(true);
            tableContentCellFormat.setAlignment(Alignment.CENTRE);
            tableContentCellFormat.setVerticalAlignment(VerticalAlignment.TOP);
            this.reviseTableContentCellFormat(CellType.DATE, tableContentCellFormat);
            cellFormats.put(CellType.DATE, tableContentCellFormat);

            df = new DateFormat("yyyy-MM-dd hh:mm:ss");
            tableContentCellFormat = new WritableCellFormat(font, df);
            tableContentCellFormat.setBackground(bgColour);
            tableContentCellFormat.setBorder(Border.ALL, BorderLineStyle.THIN);
            tableContentCellFormat.setWrap(true);
            tableContentCellFormat.setAlignment(Alignment.CENTRE);
            tableContentCellFormat.setVerticalAlignment(VerticalAlignment.TOP);
            this.reviseTableContentCellFormat(CellType.DATETIME_YYYYMMDDHHMMSS, tableContentCellFormat);
            cellFormats.put(CellType.DATETIME_YYYYMMDDHHMMSS, tableContentCellFormat);

            df = new DateFormat("yyyy-MM-dd hh:mm:ss");
            tableContentCellFormat = new WritableCellFormat(font, df);
            tableContentCellFormat.setBackground(bgColour);
            tableContentCellFormat.setBorder(Border.ALL, BorderLineStyle.THIN);
            tableContentCellFormat.setWrap(true);
            tableContentCellFormat.setAlignment(Alignment.CENTRE);
            tableContentCellFormat.setVerticalAlignment(VerticalAlignment.TOP);
            this.reviseTableContentCellFormat(CellType.DATETIME_YYYYMMDDHHMMSS, tableContentCellFormat);
            cellFormats.put(CellType.DATETIME_YYYYMMDDHHMMSS, tableContentCellFormat);

            // Plain string cells keep the default horizontal alignment; only wrapping and top
            // vertical alignment are set.
            tableContentCellFormat = new WritableCellFormat(font);
            tableContentCellFormat.setBackground(bgColour);
            tableContentCellFormat.setBorder(Border.ALL, BorderLineStyle.THIN);
            tableContentCellFormat.setWrap(true);
            tableContentCellFormat.setVerticalAlignment(VerticalAlignment.TOP);
            this.reviseTableContentCellFormat(CellType.STRING, tableContentCellFormat);
            cellFormats.put(CellType.STRING, tableContentCellFormat);
            // IMAGE is mapped to the same object as STRING, so revising one changes the other.
            cellFormats.put(CellType.IMAGE, tableContentCellFormat);

            tableContentCellFormat = new WritableCellFormat(font);
            tableContentCellFormat.setBackground(bgColour);
            tableContentCellFormat.setBorder(Border.ALL, BorderLineStyle.THIN);
            tableContentCellFormat.setWrap(true);
            tableContentCellFormat.setAlignment(Alignment.CENTRE);
            tableContentCellFormat.setVerticalAlignment(VerticalAlignment.TOP);
            this.reviseTableContentCellFormat(CellType.STRING_CENTER, tableContentCellFormat);
            cellFormats.put(CellType.STRING_CENTER, tableContentCellFormat);

            tableContentCellFormat = new WritableCellFormat(font);
            tableContentCellFormat.setBackground(bgColour);
            tableContentCellFormat.setBorder(Border.ALL, BorderLineStyle.THIN);
            tableContentCellFormat.setWrap(true);
            tableContentCellFormat.setAlignment(Alignment.RIGHT);
            tableContentCellFormat.setVerticalAlignment(VerticalAlignment.TOP);
            this.reviseTableContentCellFormat(CellType.STRING_RIGHT, tableContentCellFormat);
            cellFormats.put(CellType.STRING_RIGHT, tableContentCellFormat);

        } catch (Exception e) {
            throw ExceptionUtils.convertThrowableToBaseException(e);
        }
    }

    /**
     * Runs before the subclass reviseTableContentFont, so the subclass gets the last word on
     * summary-row fonts.
     */
    protected void reviseTableContentFontByAuto(int summaryLevel, WritableFont font) throws Exception {
        if (summaryLevel != 0) {
            font.setBoldStyle(WritableFont.BOLD);
            font.setColour(Colour.WHITE);
        }
        this.reviseTableContentFont(summaryLevel, font);
    }

    protected abstract void reviseTableContentCellFormat(CellType cellType, WritableCellFormat cellFormat);
    protected abstract void reviseTableContentFont(int summaryLevel, WritableFont font);

    /**
     * Both arguments are ignored, and every column gets the same header format.
     */
    @Override
    public CellFormat getTableColumnCellFormat(int column, SheetExcelCellColumn cellColumn) {
        return tableColumnCellFormat;
    }

    protected abstract void reviseTableColumnCellFormat(WritableCellFormat cellFormat);
    protected abstract FontName getSheetWritableFont();

    /**
     * A record counts as a total row only if it implements the indicator and isTotalRecord()
     * returns true. Its getTotalLevel() must have been prepared, and level 0 must always exist, or
     * the map lookup yields null before the inner get.
     */
    @Override
    public CellFormat findCellFormatAtTableContent(int column, SheetExcelCellColumn cellColumn, Object record) {
        if ((record instanceof ExcelSheetCellTotalRecordIndicator) && ((ExcelSheetCellTotalRecordIndicator) record).isTotalRecord()) {
            ExcelSheetCellTotalRecordIndicator indicator = (ExcelSheetCellTotalRecordIndicator) record;
            Map<CellType, WritableCellFormat> cellFormats = tableContentCellFormatMaps.get(indicator.getTotalLevel());
            // Column 0 of a total row holds the label from getTotalLabel, so it is right-aligned
            // as a string whatever the column's own cell type.
            if (column == 0) {
                return cellFormats.get(CellType.STRING_RIGHT);
            } else {
                return cellFormats.get(cellColumn.getCellType());
            }
        } else {
            return tableContentCellFormatMaps.get(0).get(cellColumn.getCellType());
        }
    }

    /**
     * A null record is returned as is, and decorators are skipped.
     */
    @Override
    public Object getCellValue(int column, Object record, SheetExcelCellColumn cellColumn, Object parentValue) {
        if (TypeChecker.isNull(record)) {
            return record;
        }
        if ((record instanceof ExcelSheetCellTotalRecordIndicator)) {
            ExcelSheetCellTotalRecordIndicator totalCellData = (ExcelSheetCellTotalRecordIndicator) record;
            // Only column 0 of a total row is replaced by the label; the other columns of that row
            // still go through reflection and the decorators.
            if (totalCellData.isTotalRecord() && column == 0) {
                return getTotalLabel(totalCellData.getTotalLevel());
            }
        }
        try {
            // A virtual column reads no property: its decorators start from a null value and must
            // produce the cell content themselves.
            if (cellColumn.isVirtual()) {
                return this.decorateCellValue(column, cellColumn, record, null, parentValue);
            } else {
                return this.decorateCellValue(column, cellColumn, record, BeanUtils.getPropertyObject(record, cellColumn
                        .getFieldName()), parentValue);

            }
        } catch (Exception e) {
            // Any failure in reflection or in a decorator is printed and gives null, so one bad
            // cell does not stop the sheet from being written.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * With no decorators, the raw value is returned unchanged. Otherwise each decorator's output
     * becomes the next one's input, in the order getList returns them.
     */
    private Object decorateCellValue(int column, SheetExcelCellColumn cellColumn, Object record, Object value, Object parentValue) {
        List<ExcelSheetCellDecorator> decorators = getExcelSheetCellDecorators(cellColumn);
        if (TypeChecker.isEmpty(decorators)) {
            return value;
        }
        for (ExcelSheetCellDecorator dec : decorators) {
            value = dec.convert(column, cellColumn, record, value, parentValue);
        }
        return value;
    }

    /**
     * Reached only from getCellValue for column 0 of a total row, so a subclass that produces
     * total records must override this.
     */
    public String getTotalLabel(int totalLevel) {
        throw new UnsupportedOperationException("The method String getTotalLabel(int totalLevel) must be implemented when it implements ExcelSheetSummaryCellConfigure interface.");
    }
}
