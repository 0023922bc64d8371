/*
 * Static date and time helpers built on java.util.Date, Calendar and SimpleDateFormat patterns
 * supplied by DateTimeFormat. Many results come from formatting a Date to text with one pattern
 * and parsing it back, which drops every field the pattern leaves out. Calendar arithmetic goes
 * through addDate, and field reads go through getDateTime, which returns -1 on failure. A separate
 * string-based parser fills DateTimeBean from a date-time text and a lowercase-insensitive pattern
 * such as "dd.mm.yyyy hh:mm:ss". Week and month ranges are returned as DatePeriod values tagged
 * with a DatePeriodType constant.
 */
package com.belrarix.j2ee.framework.core.utils;

import com.belrarix.j2ee.framework.bean.dictionary.item.DictionaryItem;
import com.belrarix.j2ee.framework.bean.dictionary.item.DictionaryItemBean;
import com.belrarix.j2ee.framework.core.utils.support.DateTimeFormat;

import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.springframework.util.Assert;

public final class DateTimeUtils {
	

	private DateTimeUtils() {
		
	}
	
	/**
	 * Round-trips the date through the format's text, so fields the pattern omits become zero;
	 * with YYYY_MM_DD the result is midnight of the same day. A null date gives empty text and
	 * then null.
	 */
	public static Date trunc(Date date, DateTimeFormat dateTimeFormat) {
		return DateTimeUtils.convertWebToDate(DateTimeUtils.convertDateToWeb(date,
				dateTimeFormat), dateTimeFormat);
	}

	/**
	 * The leading space is added because getTimePartFormat only inspects text after the last
	 * space. For "08:30" it sees one colon and picks HH_MM. The date's YYYY_MM_DD text, a space
	 * and the time are then parsed with the format found for the joined pattern.
	 */
	public static Date combineDateAndTime(Date date, String time) {
		String timeFormat = getTimePartFormat(" " + time);
		return DateTimeUtils.convertWebToDate(DateTimeUtils.convertDateToWeb(
				date, DateTimeFormat.YYYY_MM_DD)
				+ " " + time, DateTimeFormat
				.getDateTimeFormat(DateTimeFormat.YYYY_MM_DD.getFormat()
						+ " " + timeFormat));
	}

	public static Date getMySqlNullDate() {
		return Mysql_Null_Date;
	}

	public static int getCurrentTimeSecs() {
		return (int) (System.currentTimeMillis() / 1000);
	}

	/**
	 * Try to convert currentTime to Data, if the currentTime.length() =10 then
	 * will convert to milliseconds automatic.
	 * 
	 * @param currentTime
	 *            like 1364909478 or 1364909478767
	 * @return Date
	 */
	public static Date convertCurrentTime(long currentTime) {
		// A 10-digit value is treated as seconds and scaled to milliseconds; any other length is
		// used as milliseconds unchanged.
		if (String.valueOf(currentTime).length() == 10) {
			currentTime = currentTime * 1000;
		}
		return new Date(currentTime);
	}

	public static Date getMaxDate(List<Date> dates) {
		// Nulls are removed first so sorting cannot fail on them; an empty or all-null list gives
		// null.
		dates = CollectionsUtil.getListWithoutNull(dates);
		if (TypeChecker.isEmpty(dates)) {
			return null;
		}
		// Sorts the list returned by getListWithoutNull in ascending order, so the last element is
		// the latest date.
		Collections.sort(dates);
		return dates.get(dates.size() - 1);
	}

	public static Date getMinDate(List<Date> dates) {
		dates = CollectionsUtil.getListWithoutNull(dates);
		if (TypeChecker.isEmpty(dates)) {
			return null;
		}
		// Ascending sort puts the earliest date at index 0.
		Collections.sort(dates);
		return dates.get(0);
	}

	public static int compareDate(Date dateFr, Date dateTo) {
		// Identity check also covers both arguments being null, which returns 0; a single null
		// sorts before any date.
		if (dateFr == dateTo) {
			return 0;
		}
		if (dateFr == null && dateTo != null) {
			return -1;
		}

		if (dateFr != null && dateTo == null) {
			return 1;
		}
		if (dateFr.getTime() == dateTo.getTime()) {
			return 0;
		}
		return ((dateFr.getTime() - dateTo.getTime()) > 0) ? 1 : -1;
	}
	
	public static int diffDays(Date dateFr, Date dateTo) {
		if(TypeChecker.isNull(dateFr) || TypeChecker.isNull(dateTo))
			return 0;
		// Whole days of elapsed milliseconds, truncated toward zero: 36 hours gives 1, and a
		// dateTo before dateFr gives a negative count.
		return (int)((dateTo.getTime() - dateFr.getTime()) / (1000 * 60 * 60 * 24));
	}
	
	public static int diffMonths(Date dateFr, Date dateTo) {
		if(TypeChecker.isNull(dateFr) || TypeChecker.isNull(dateTo))
			return 0;
		int diffValue = 0;
		Date tempFr;
		if(dateTo.before(dateFr)){
			throw new IllegalArgumentException("Date From must before date to!");
		}
		tempFr = new Date(dateFr.getTime());
		// Year and month are packed as year*100+month so months compare in order across years.
		// From the last day of January to the first of March, the loop steps through February and
		// March, giving 2.
		int dateToTime = getYear(dateTo)*100 + getMonth(dateTo);
		int dateFrTime = getYear(tempFr)*100 + getMonth(tempFr);
		while(dateFrTime < dateToTime) {
			diffValue++;
			// Calendar month addition clamps the day to the target month's length, so a start on
			// the 31st still advances one month per step.
			tempFr = DateTimeUtils.addDateByMonth(tempFr, 1);
			dateFrTime = getYear(tempFr)*100 + getMonth(tempFr);
		}
		return diffValue;
	}
	
	public static int diffYears(Date dateFr, Date dateTo) {
		if(TypeChecker.isNull(dateFr) || TypeChecker.isNull(dateTo))
			return 0;
		int diffValue = 0;
		if(dateTo.before(dateFr)){
			throw new IllegalArgumentException("Date From must before date to!");
		}
		// Only the year fields are subtracted, so dates in consecutive calendar years differ by 1
		// even if they are a day apart.
		return getYear(dateTo) - getYear(dateFr);
	}
	
	public static Date addDate(Date date, int periods, int pattern) {
		// A null date or zero periods returns the same instance without copying; otherwise pattern
		// is a Calendar field constant and periods may be negative.
		if (TypeChecker.isNull(date) || periods == 0) {
			return date;
		}
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		calendar.add(pattern, periods);
		return calendar.getTime();
	}
	
	public static Date addDateByMin(Date date, int min) {
		return addDate(date, min, Calendar.MINUTE);
	}

	public static Date addDateByMonth(Date date, int month) {
		return addDate(date, month, Calendar.MONTH);
	}

	public static Date addDateByDay(Date date, int days) {
		return addDate(date, days, Calendar.DAY_OF_YEAR);
	}
	
	public static Date addDateByYear(Date date, int years) {
		return addDate(date, years, Calendar.YEAR);
	}

	public static String convertDateToWeb(Date date, DateTimeFormat format) {
		if (TypeChecker.isNull(date)) {
			return "";
		}
		// The SimpleDateFormat comes from the format constant; a null date yields "" rather than
		// text.
		return format.getSimpleDateFormat().format(date);
	}

	public static Date convertWebToDate(String date, DateTimeFormat format) {
		// Empty text and any parse exception both map to null, so callers cannot tell bad input
		// from missing input.
		if (TypeChecker.isEmpty(date)) {
			return null;
		}
		try {
			return format.getSimpleDateFormat().parse(date);
		} catch (Exception ep) {
			return null;
		}
	}

	public static Date getCurrentDate() {
		return new Date(System.currentTimeMillis());
	}

	public static Date getCurrentTimestamp() {
		return new Timestamp(System.currentTimeMillis());
	}

	public static java.sql.Date getCurrentSqlDate() {
		return new java.sql.Date(System.currentTimeMillis());
	}

	/**
	 * Today's date truncated to midnight through the YYYY_MM_DD round trip.
	 */
	public static Date getCurrentYMDDate() {
		return convertWebToDate(getCurrentWebDate(DateTimeFormat.YYYY_MM_DD),
				DateTimeFormat.YYYY_MM_DD);
	}

	public static Date getYMDDate(Date date) {
		if (TypeChecker.isNull(date)) {
			return date;
		}
		return convertWebToDate(convertDateToWeb(date, DateTimeFormat.YYYY_MM_DD),
				DateTimeFormat.YYYY_MM_DD);
	}

	public static String getCurrentWebDate(DateTimeFormat format) {
		return convertDateToWeb(getCurrentDate(), format);
	}

	/**
	 * Get the int value of the weekday, from Mon ,...Sun ->1,2,...7.
	 * 
	 * @param date
	 * @return 1,2,...,7, or -1 if date is null
	 */
	public static int getDayOfWeek(Date date) {
		if (TypeChecker.isNull(date)) {
			return -1;
		}
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		// Calendar numbers Sunday as 1 through Saturday as 7; subtracting one gives Sunday 0,
		// which is remapped to 7 below.
		int day = (calendar.get(GregorianCalendar.DAY_OF_WEEK) - 1);
		if (day == 0) {
			return 7;
		}
		return day;
	}

	public static Date getEndDayOfMonth(Date day) {
		// The time of day of the input is kept, since day steps preserve it; a midnight input
		// gives midnight of the last day.
		return DateTimeUtils.addDateByDay(getFirstDayOfNextMonth(day), -1);
	}

	public static Date getFirstDayOfMonth(Date date) {
		if(TypeChecker.isNull(date)){
			return null;
		}
		// Depends on the YYYY_MM text followed by "-01" parsing under YYYY_MM_DD; the result is
		// midnight of the first day.
		return DateTimeUtils
				.convertWebToDate(DateTimeUtils.convertDateToWeb(date,
						DateTimeFormat.YYYY_MM) + "-01",
						DateTimeFormat.YYYY_MM_DD);
	}

	public static Date getFirstDayOfNextMonth(Date day) {
		int curMonth = getMonth(day);
		// Steps forward one day at a time until the month number changes, so at most 31 steps are
		// taken.
		Date firstDayOfNextMonth = DateTimeUtils.addDateByDay(day, 1);
		while (curMonth == getMonth(firstDayOfNextMonth)) {
			firstDayOfNextMonth = DateTimeUtils.addDateByDay(
					firstDayOfNextMonth, 1);
		}
		return firstDayOfNextMonth;
	}

	public static DatePeriod getWeekPeriodByCurrentDate() {
		return getWeekPeriodByDate(null);
	}

	public static DatePeriod getMonthPeriodByCurrentDate() {
		return getMonthPeriodByDate(null);
	}

	public static DatePeriod getMonthPeriodByDate(Date date) {
		// Truncating first makes both ends of the period fall at midnight; a null date, and so a
		// null argument, falls back to today.
		date = getYMDDate(date);
		if (TypeChecker.isNull(date)) {
			date = getCurrentYMDDate();
		}
		Date start = DateTimeUtils
				.convertWebToDate(DateTimeUtils.convertDateToWeb(date,
						DateTimeFormat.YYYY_MM) + "-01",
						DateTimeFormat.YYYY_MM_DD);
		return new DatePeriod(DatePeriodType.MONTH_PERIOD, start,
				getEndDayOfMonth(date));
	}

	public static DatePeriod getWeekPeriodByDate(Date date) {
		date = getYMDDate(date);
		if (TypeChecker.isNull(date)) {
			date = getCurrentYMDDate();
		}
		Date monday = date;
		// Walks back to Monday and forward to Sunday using the Monday-first numbering of
		// getDayOfWeek, at most six steps each.
		while (getDayOfWeek(monday) != 1) {
			monday = DateTimeUtils.addDateByDay(monday, -1);
		}
		Date sunday = date;
		while (getDayOfWeek(sunday) != 7) {
			sunday = DateTimeUtils.addDateByDay(sunday, 1);
		}
		return new DatePeriod(DatePeriodType.WEEK_PERIOD, monday, sunday);
	}

	public static int getYear(Date date) {
		return getDateTime(date, Calendar.YEAR);
	}

	/**
	 * From 1 To 12
	 * 
	 * @param date
	 * @return
	 */
	public static int getMonth(Date date) {
		return (getDateTime(date, Calendar.MONTH) + 1);
	}

	public static int getDay(Date date) {
		return getDateTime(date, Calendar.DATE);
	}

	public static int getHour(Date date) {
		// Calendar.HOUR is the 12-hour field, 0 to 11.
		return getDateTime(date, Calendar.HOUR);// 12进制
	}

	public static int getHour24(Date date) {
		return getDateTime(date, Calendar.HOUR_OF_DAY);// 24进制正点时间
	}

	public static int getMinute(Date date) {
		return getDateTime(date, Calendar.MINUTE);
	}

	public static int getSecond(Date date) {
		return getDateTime(date, Calendar.SECOND);
	}

	private static int getDateTime(Date date, int pattern) {
		try {
			// Any exception, such as Calendar.setTime receiving a null date, is turned into -1, so
			// getMonth then yields 0.
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			return calendar.get(pattern);
		} catch (Exception ep) {
			return -1;
		}
	}

	public static String getTimePartFormat(String dateTime) {
		if (TypeChecker.isEmpty(dateTime)) {
			return "";
		}
		if (dateTime.indexOf(" ") < 0) {
			return "";
		}
		// Only the text after the last space is examined. A dot after the first character means
		// milliseconds; otherwise the colon count selects hour only, hour and minute, or hour,
		// minute and second. "2013-04-02 08:30:15" gives HH_MM_SS.
		String time = StringUtils.substringAfterLast(dateTime, " ");
		if (time.indexOf(".") > 0) {
			return DateTimeFormat.HH_MM_SS_SSS.getFormat();
		}
		int counts = StringUtils.countsByTarget(time, ":");
		if (counts == 0) {
			return "hh";
		} else if (counts == 1) {
			return DateTimeFormat.HH_MM.getFormat();
		}
		return DateTimeFormat.HH_MM_SS.getFormat();
	}

	/**
	 * Immutable pair of begin and end dates with a period type; both ends are included in the
	 * range.
	 */
	public static final class DatePeriod {
		private Date begin;
		private Date end;
		private DatePeriodType type;

		public DatePeriod(DatePeriodType patternType, Date begin, Date end) {
			this.begin = begin;
			this.end = end;
			this.type = patternType;
		}

		public Date getBegin() {
			return begin;
		}

		public Date getEnd() {
			return end;
		}

		public DatePeriodType getType() {
			return type;
		}

		public String toString() {
			return "Type:" + type + " Start:" + begin.toLocaleString()
					+ " End:" + end.toLocaleString();
		}

	}

	/**
	 * The private constructor leaves WEEK_PERIOD and MONTH_PERIOD as the only instances the shown
	 * code creates, so they can be compared by identity.
	 */
	public static final class DatePeriodType {
		public static final DatePeriodType WEEK_PERIOD = new DatePeriodType(
				"WEEK");
		public static final DatePeriodType MONTH_PERIOD = new DatePeriodType(
				"MONTH");
		private String pattern;

		private DatePeriodType(String pattern) {
			this.pattern = pattern;
		}
		
		public String getPattern(){
			return pattern;
		}

	}

	/**
	 * Keeps the same millisecond value; null maps to null.
	 */
	public static java.sql.Date toSqlDate(Date date) {
		if (TypeChecker.isNull(date)) {
			return null;
		}
		return new java.sql.Date(date.getTime());
	}

	public static Timestamp toSqlTimestamp(Date date) {
		if (TypeChecker.isNull(date)) {
			return null;
		}
		return new Timestamp(date.getTime());
	}

	public static List<DictionaryItem> getYearPeriods(int backYearPeriod) {
		List<DictionaryItem> yearPeriods = new ArrayList<DictionaryItem>(
				backYearPeriod);
		int yearStart = getYear(getCurrentDate());
		// Builds backYearPeriod+1 entries, newest first: with 2 and current year Y the list is Y,
		// Y-1, Y-2, each using the year text for both arguments.
		for (int i = 0; i <= backYearPeriod; i++) {
			int year = yearStart - i;
			yearPeriods.add(new DictionaryItemBean(String.valueOf(year), String
					.valueOf(year)));
		}
		return yearPeriods;
	}

	public static List<DictionaryItem> getMonths() {
		// The list is built once and cached in MONTHS; every later call returns that same
		// instance.
		if (!TypeChecker.isEmpty(MONTHS)) {
			return MONTHS;
		}
		MONTHS = new ArrayList<DictionaryItem>(12);
		for (int i = 1; i <= 12; i++) {
			// The first argument is the plain month number and the second is zero-padded to two
			// characters, so 3 becomes "03".
			String month = StringUtils.appendBeforeCharToLength(
					String.valueOf(i), "0", 2);
			MONTHS.add(new DictionaryItemBean(String.valueOf(i), month));
		}
		return MONTHS;
	}

	private static List<DictionaryItem> MONTHS = null;

	public static List<String> getTimesPeriod(String start, String end, int step) {
		return getTimesPeriod(start, end, step, true);
	}

	public static List<String> getTimesPeriod(String start, String end,
			int step, boolean twentyFour) {
		// Inputs must be "HH:mm" text, since ":00" is appended to reach the hh:mm:ss form that
		// Time.valueOf accepts.
		Time stTm = Time.valueOf(start + ":00");
		Time edTm = Time.valueOf(end + ":00");
		List<String> times = new ArrayList<String>(15);
		Time tmp = stTm;
		times.add(convertDateToWeb(tmp,DateTimeFormat.HH_MM));// add start
		// Adds each step until the value reaches or passes the end time, stopping early if
		// stepping wraps to "00:00".
		while (tmp.getTime() < edTm.getTime()) {
			tmp = new Time(DateTimeUtils.addDateByMin(tmp, step).getTime());
			// 00:00 is the last point
			if ("00:00".equalsIgnoreCase(convertDateToWeb(tmp,DateTimeFormat.HH_MM))) {
				break;
			} else {
				times.add(convertDateToWeb(tmp,DateTimeFormat.HH_MM));
			}
		}
		// When twentyFour is set, an end of "23:59" is reported as "24:00"; otherwise the end
		// time's own text closes the list.
		if (("23:59".equalsIgnoreCase(end)) && twentyFour) {
			times.add("24:00");
		} else {
			times.add(convertDateToWeb(edTm,DateTimeFormat.HH_MM));
		}
		return times;
	}

	/**
	 * Seconds in a minute, hour and day, plus milliseconds in a day, used by
	 * getTimeTextWithSecond.
	 */
	public static final long A_MIN_SEC = 60;
	public static final long A_HOUR_SEC = 60 * 60L;
	public static final long A_WHOLE_DAY_SEC = 24 * 60 * 60L;
	public static final long A_WHOLE_DAY_MILSEC = 24 * 60 * 60 * 1000L;

	public static List<Date> getAllDatesBetweenPeriods(Date startDate,
			Date endDate, int step) {
		Date temp = startDate;
		List<Date> dates = new ArrayList<Date>(
				(diffDays(startDate, endDate) + 1) / step + 1);
		// The do-while adds startDate even if it is after endDate; with step 2 from the 1st to the
		// 6th the list holds the 1st, 3rd and 5th.
		do {
			dates.add(temp);
			temp = DateTimeUtils.addDateByDay(temp, step);
		} while (temp.getTime() <= endDate.getTime());
		return dates;
	}

	public static String getEncyptedCurrentDate(int lapse) {
		return getEncyptedDate(getCurrentDate(), lapse);
	}

	public static String getEncyptedDate(Date date, int lapse) {
		Assert.notNull(date, "The encrypted date must be provided.");
		String encryptedDate = "";
		// Each of year, month and day is reduced to lapse plus the sum of its digits, and the
		// three sums are concatenated. Year digits summing to 6, month 4, day 2 and lapse 1 give
		// "753".
		encryptedDate += getSummaryByAddEachDigial(
				String.valueOf(getYear(date)), lapse);
		encryptedDate += getSummaryByAddEachDigial(
				String.valueOf(getMonth(date)), lapse);
		encryptedDate += getSummaryByAddEachDigial(
				String.valueOf(getDay(date)), lapse);
		return encryptedDate;
	}

	private static int getSummaryByAddEachDigial(String text,
			int additinalQuantity) {
		if (TypeChecker.isEmpty(text)) {
			return 0;
		}
		// Starts from the added quantity, so empty text returns 0 without it.
		int summary = additinalQuantity;
		for (int i = 0, j = text.length(); i < j; i++) {
			summary += NumberUtils.parseInt(String.valueOf(text.charAt(i)));
		}
		return summary;
	}

	public static String getTimeTextWithSecond(long sec) {
		String timeText = "";
		int time = 1;
		// Breaks seconds into day, hour and minute counts, each followed by its unit label,
		// largest unit first. 90061 gives 1 day, 1 hour, 1 minute and 1 second; a zero remainder
		// omits the seconds part, so 0 returns "".
		if (sec >= A_WHOLE_DAY_SEC) {
			time = (int) (sec / A_WHOLE_DAY_SEC);
			timeText += time + "天";
			sec -= (A_WHOLE_DAY_SEC * time);
		}
		if (sec >= A_HOUR_SEC) {
			time = (int) (sec / A_HOUR_SEC);
			timeText += time + "小时";
			sec -= (A_HOUR_SEC * time);
		}
		if (sec >= A_MIN_SEC) {
			time = (int) (sec / A_MIN_SEC);
			timeText += time + "分钟";
			sec -= (A_MIN_SEC * time);
		}
		return sec == 0 ? timeText : (timeText + sec + "秒");
	}

	public static DateTimeBean parseDateTimeByFormat(String dateTime,
			String format) {
		DateTimeBean dateTimeBean = parseDateByFormat(dateTime, format);
		if (TypeChecker.isNull(dateTimeBean)) {
			return null;
		}
		// A format without a space has no time part, so only the date fields are filled.
		if (format.indexOf(" ") < 0) {
			return dateTimeBean;
		}
		DateTimeBean timeBean = parseTimeByFormat(dateTime, format);
		if (TypeChecker.isNull(timeBean)) {
			return null;
		}
		// Copies the parsed time fields, read directly from the other bean, into the date bean; a
		// failed time parse discards the whole result.
		dateTimeBean.setHour(timeBean.hour);
		dateTimeBean.setMinute(timeBean.minute);
		dateTimeBean.setSecond(timeBean.second);
		return dateTimeBean;
	}

	public static DateTimeBean parseTimeByFormat(String dateTime, String format) {
		if (TypeChecker.isEmpty(dateTime) || TypeChecker.isEmpty(format)) {
			return null;
		}
		format = StringUtils.trimToEmpty(format).toLowerCase();
		String[] timeFormats = StringUtils.splitBySeparator(format, " ");
		// Uses the last space-separated token of both format and input as the time part; both must
		// split into the same number of colon-separated parts. "hh:mm" with "12:53" sets hour and
		// minute and leaves second null.
		String timeFormat = timeFormats[timeFormats.length - 1];
		String[] dateTimeArrays = StringUtils.splitBySeparator(dateTime, " ");
		String time = dateTimeArrays[dateTimeArrays.length - 1];
		String[] timeFormatArrays = StringUtils.splitBySeparator(timeFormat,
				":");
		String[] timeArrays = StringUtils.splitBySeparator(time, ":");
		if (timeFormatArrays.length != timeArrays.length) {
			return null;
		}
		DateTimeBean dateTimeBean = new DateTimeBean();
		for (int i = 0; i < timeFormatArrays.length; i++) {
			if ("hh".equalsIgnoreCase(timeFormatArrays[i])) {
				dateTimeBean.setHour(timeArrays[i]);
				continue;
			}
			if ("mm".equalsIgnoreCase(timeFormatArrays[i])) {
				dateTimeBean.setMinute(timeArrays[i]);
				continue;
			}
			if ("ss".equalsIgnoreCase(timeFormatArrays[i])) {
				dateTimeBean.setSecond(timeArrays[i]);
				continue;
			} else {
				// Any token other than hh, mm or ss makes Spring's Assert throw
				// IllegalArgumentException.
				Assert.isTrue(false, "The time format[" + timeFormat
						+ "] must include HH MM and SS!");
			}
		}
		return dateTimeBean;
	}

	public static DateTimeBean parseDateByFormat(String date, String format) {
		date = StringUtils.trimToEmpty(date);
		if (TypeChecker.isEmpty(date) || TypeChecker.isEmpty(format)) {
			return null;
		}
		// Only the first space-separated token of format and input is the date part.
		String dateFormat = StringUtils.splitBySeparator(format, " ")[0];
		date = StringUtils.trimToEmpty(StringUtils.splitBySeparator(date, " ")[0]);
		String dateYmdSeparator = getDateYmdSeparator(dateFormat);
		DateTimeBean dateTimeBean = new DateTimeBean();
		// With no separator, the format must be exactly eight characters and each field is sliced
		// by the position of its letters.
		if (TypeChecker.isEmpty(dateYmdSeparator)) {
			if (!(StringUtils.trimToEmpty(dateFormat).length() == "yyyymmdd"
					.length())) {
				return null;
			}
			dateTimeBean.setYear(getLocatedPureYmdValue(date, dateFormat, "y"));
			dateTimeBean
					.setMonth(getLocatedPureYmdValue(date, dateFormat, "m"));
			dateTimeBean.setDay(getLocatedPureYmdValue(date, dateFormat, "d"));
			return dateTimeBean;
		}
		String[] ymdFormatArrays = StringUtils.splitBySeparator(dateFormat,
				dateYmdSeparator);
		String[] ymdValueArrays = StringUtils.splitBySeparator(date,
				dateYmdSeparator);
		// Both format and value must split into exactly three parts. "dd.mm.yyyy" with
		// "12.03.1991" gives day "12", month "03" and year "1991".
		if (!(ymdFormatArrays.length == 3 && ymdValueArrays.length == 3)) {
			return null;
		}
		for (int i = 0; i < ymdFormatArrays.length; i++) {
			if ("yyyy".equalsIgnoreCase(ymdFormatArrays[i])) {
				dateTimeBean.setYear(ymdValueArrays[i]);
				continue;
			}
			if ("mm".equalsIgnoreCase(ymdFormatArrays[i])) {
				dateTimeBean.setMonth(ymdValueArrays[i]);
				continue;
			}
			if ("dd".equalsIgnoreCase(ymdFormatArrays[i])) {
				dateTimeBean.setDay(ymdValueArrays[i]);
				continue;
			} else {
				Assert.isTrue(false, "The date format[" + ymdFormatArrays[0]
						+ "] must include YYYY MM and DD!");
			}
		}
		return dateTimeBean;
	}

	private static String getLocatedPureYmdValue(String date, String format,
			String ymdSelector) {
		format = StringUtils.trimToEmpty(format).toLowerCase();
		ymdSelector = StringUtils.trimToEmpty(ymdSelector).toLowerCase();
		// Slices from the first to the last occurrence of the selector letter in the format:
		// "yyyymmdd" over "20130402" gives "2013", "04" and "02".
		return date.substring(format.indexOf(ymdSelector),
				format.lastIndexOf(ymdSelector) + 1);
	}

	private static String getDateYmdSeparator(String format) {
		format = StringUtils.trimToEmpty(format).toLowerCase();
		format = StringUtils.splitBySeparator(format, " ")[0];
		// Removing every y, m and d leaves only separators; "dd.mm.yyyy" leaves ".." and yields
		// "."; "yyyymmdd" leaves "" and yields "".
		format = StringUtils.remove(format, "y");
		format = StringUtils.remove(format, "m");
		format = StringUtils.remove(format, "d");
		if (TypeChecker.isEmpty(format)) {
			return "";
		} else {
			return format.substring(0, 1);
		}
	}
	
	/**
	 * Holds date and time fields as text; the setters, visible only inside this package, left-pad
	 * all fields but the year to two digits.
	 */
	public static class DateTimeBean{
		
		void setDay(String day) {
			this.day = StringUtils.appendBeforeCharToLength(day, "0", 2);
		}
		void setHour(String hour) {
			this.hour =  StringUtils.appendBeforeCharToLength(hour, "0", 2);
		}
		void setMinute(String minute) {
			this.minute = StringUtils.appendBeforeCharToLength(minute, "0", 2);
		}
		void setMonth(String month) {
			this.month = StringUtils.appendBeforeCharToLength(month, "0", 2);
		}
		void setSecond(String second) {
			this.second = StringUtils.appendBeforeCharToLength(second, "0", 2);
		}
		void setYear(String year) {
			this.year = year;
		}
		public String getStandardDate(){
			return "";
		}
		public String getStandardDateTime(){
			return "";
		}
		public String getDateTimeTextByFormat(String format){
			format = StringUtils.trimToEmpty(format).toLowerCase();
			// Month replaces only the first "mm" so the date's "mm" takes the month before the
			// remaining "mm" is filled with minutes; the pattern is lowercased first.
			format = StringUtils.replaceAll(format, "yyyy", year);
			format = StringUtils.replaceOnce(format, "mm", month);
			format = StringUtils.replaceAll(format, "dd", day);
			format = StringUtils.replaceAll(format, "hh", hour);
			format = StringUtils.replaceAll(format, "mm", minute);
			format = StringUtils.replaceAll(format, "ss", second);
			return format;
		}
		public String getDay() {
			return day;
		}
		public String getHour() {
			return hour;
		}
		public String getMinute() {
			return minute;
		}
		public String getMonth() {
			return month;
		}
		public String getSecond() {
			return second;
		}
		public String getYear() {
			return year;
		}
		private String year;
		private String month;
		private String day;
		private String hour;
		private String minute;
		private String second;
		
	}
	
	/**
	 * Prints the parsed beans for two sample inputs and a seconds-based timestamp converted
	 * through convertCurrentTime.
	 */
	public static void main(String[] args) {
		System.out.println(ToStringBuilder.reflectionToString(parseDateTimeByFormat("12.03.1991 12:53:00", "dd.mm.yyyy hh:mm:ss")));
		System.out.println(ToStringBuilder.reflectionToString(parseDateTimeByFormat("12.03.1991 12:53", "dd.mm.yyyy hh:mm")));
		
		System.out.println(convertCurrentTime(1398915120).toLocaleString());
	}
	
	/**
	 * Parsed once during class initialisation; a parse failure leaves it null. The same Date
	 * instance is handed to every caller of getMySqlNullDate.
	 */
	private static final Date Mysql_Null_Date = DateTimeUtils.convertWebToDate("1899-12-29 00:00:00",
					DateTimeFormat.YYYY_MM_DD_HH_MM_SS);
}
