/*
 * Defines lookup of display text from message codes, with optional default text and format
 * arguments, plus a default implementation that does no lookup at all.
 */
package com.belrarix.j2ee.framework.mvc.i18n;

public interface I18NMessageFormat {

	/**
	 * Each single-code variant returns the code itself and ignores default and arguments; only the
	 * code-array variant returns defMessage, so a missing default yields null there.
	 */
	I18NMessageFormat I18nMessage_No_Format_As_Default = new I18NMessageFormat() {
		
		@Override
		public String format(String messageCode, String defMessage, Object[] arguments) {
			return messageCode;
		}
		
		@Override
		public String format(String messageCode, String defMessage) {
			return messageCode;
		}
		
		@Override
		public String format(String messageCode) {
			return messageCode;
		}
		
		@Override
		public String format(String[] messageCodeCollection, String defMessage, Object[] arguments) {
			return defMessage;
		}
	};
	
	public String format(String[] messageCodeCollection, String defMessage, Object[] arguments);
	
	public String format(String messageCode, String defMessage,Object[] arguments);

	public String format(String messageCode, String defMessage);

	public String format(String messageCode);
}
