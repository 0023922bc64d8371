/*
 * Runs a subclass's hidden-view field style settings unless UIHtmlFieldStyleSettingsHolder reports
 * them interrupted. Default_Instance does nothing.
 */
package com.belrarix.j2ee.framework.mvc.ui.fieldstyle;

/**
 * 转向页面前自动设定Html字段的样式(隐藏视图), 可由 UIHtmlFieldStyleSettingsHolder 在当前请求中阻止
 */
public abstract class AbstractUIHtmlFieldStyleSettingsController {

	public static final AbstractUIHtmlFieldStyleSettingsController Default_Instance = new AbstractUIHtmlFieldStyleSettingsController() {
		@Override
		protected void doAutoHtmlFieldStyleSettingsForHiddenView() {
		}
	};

	public void autoHtmlFieldStyleSettingsForHiddenView() {
		try {
			if (UIHtmlFieldStyleSettingsHolder.isAutoHtmlFieldStyleSettingsInterrupted()) {
				return;
			}
			doAutoHtmlFieldStyleSettingsForHiddenView();
		} finally {
			UIHtmlFieldStyleSettingsHolder.remove();
		}
	}

	protected abstract void doAutoHtmlFieldStyleSettingsForHiddenView();
}
