/*
 * Keeps a per-thread flag that turns off the automatic lookup and setting of HtmlField styles;
 * callers set it, test it and clear it on the same thread.
 */
package com.belrarix.j2ee.framework.mvc.ui.fieldstyle;

import com.belrarix.j2ee.framework.core.utils.TypeChecker;

public class UIHtmlFieldStyleSettingsHolder {

	/**
	 * 阻止自动取得与设定HtmlField之样式
	 */
	public static ThreadLocal<Boolean> Interrupt_AutoHtmlFieldStyleSettings = new ThreadLocal<Boolean>() {
	};
	
	public static void interruptAutoHtmlFieldStyleSettings() {
		Interrupt_AutoHtmlFieldStyleSettings.set(true);
	}
	
	public static boolean isAutoHtmlFieldStyleSettingsInterrupted() {
		// A thread that never set the flag, or removed it, gets null here and reads as not
		// interrupted.
		if (!TypeChecker.isNull(Interrupt_AutoHtmlFieldStyleSettings.get()) && Interrupt_AutoHtmlFieldStyleSettings.get()) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Call this when the request ends so a pooled thread does not carry the flag into the next
	 * request.
	 */
	public static void remove() {
		Interrupt_AutoHtmlFieldStyleSettings.remove();
	}
	
}
