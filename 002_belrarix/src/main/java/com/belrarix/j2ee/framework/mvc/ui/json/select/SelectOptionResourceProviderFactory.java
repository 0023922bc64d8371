/*
 * Serves select options as JSON. It picks, among the autowired SelectOptionResourceProvider beans,
 * the one whose @RequestResourceProvider value equals the request's "resourceProvider" parameter.
 * The chosen provider fills a new SelectOptionJsonConfigurer, which is handed to the method body
 * context. If no provider matches, an IllegalArgumentException names the missing one.
 */
package com.belrarix.j2ee.framework.mvc.ui.json.select;

import com.belrarix.j2ee.framework.mvc.ui.annotation.RequestResourceProvider;
import com.belrarix.j2ee.framework.mvc.web.context.MvcMethodGeneralBodyContext;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.aop.support.AopUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 按请求参数resourceProvider选择@RequestResourceProvider同名的选项提供者, 取得选项
 */
public class SelectOptionResourceProviderFactory {

	private static final String Resource_Provider_Parameter_Name = "resourceProvider";

	@Autowired private List<SelectOptionResourceProvider> selectOptionResourceProviders;

	public void getSelectOptionResourceForJson(MvcMethodGeneralBodyContext<SelectOptionJsonConfigurer> mvcMethodBodyContext, HttpServletRequest request) {
		String resourceProviderName = request.getParameter(Resource_Provider_Parameter_Name);
		for (SelectOptionResourceProvider selectOptionResourceProvider : selectOptionResourceProviders) {
			// AopUtils.getTargetClass reads the annotation from the class behind a Spring proxy,
			// because the proxy class itself would not carry it.
			RequestResourceProvider requestResourceProvider = AopUtils.getTargetClass(selectOptionResourceProvider).getAnnotation(RequestResourceProvider.class);
			// The first match in list order wins. A missing parameter is null and matches no
			// provider, so it ends in the exception.
			if (requestResourceProvider != null && requestResourceProvider.value().equals(resourceProviderName)) {
				SelectOptionJsonConfigurer selectOptionJsonConfigurer = new SelectOptionJsonConfigurer();
				selectOptionJsonConfigurer.setOptions(selectOptionResourceProvider.getSelectOptionResource(request, requestResourceProvider, selectOptionJsonConfigurer));
				mvcMethodBodyContext.prepare(selectOptionJsonConfigurer);
				return;
			}
		}
		throw new IllegalArgumentException(new StringBuilder("No select option resource provider [").append(resourceProviderName).append("]!").toString());
	}

}
