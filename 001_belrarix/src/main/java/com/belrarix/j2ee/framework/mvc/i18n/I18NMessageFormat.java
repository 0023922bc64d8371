package com.belrarix.j2ee.framework.mvc.i18n;

/**
 * 国际化消息格式化接口
 *
 *
 */
public interface I18NMessageFormat {
	
	/**
	 * Pass-through implementation: the single-code forms return the code unchanged and ignore the
	 * default and the arguments.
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
		public String format(String[] messageCode, String defMessage, Object[] arguments) {
			// The array form cannot pick a single code, so it returns the default message, which
			// may be null.
			return defMessage;
		}
	};

	/**
	 * 通过错误消息码 ,进行多层级匹配进行国际化消息显示信息
	 * @param messageCodes
	 * @param defMessage
	 * @param arguments
	 * @return
	 */
	String format(String[] messageCodes,String defMessage,Object[] arguments);

	/**
	 * 通过错误消息码 ,进行国际化消息显示信息
	 * @param messageCode
	 * @param defMessage
	 * @param arguments
	 * @return
	 */
	String format(String messageCode,String defMessage,Object[] arguments);

	/**
     * 通过错误消息码 ,进行国际化消息显示信息
	 * @param messageCode
	 * @param defMessage
	 * @return
	 */
	String format(String messageCode,String defMessage);

	/**
	 * 通过错误消息码 ,进行国际化消息显示信息
	 * @param messageCode
	 * @return
	 */
	String format(String messageCode);

}
