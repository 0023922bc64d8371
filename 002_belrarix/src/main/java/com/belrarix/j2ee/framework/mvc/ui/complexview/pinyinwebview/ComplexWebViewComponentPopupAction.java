/*
 * Serves the popup that lists a named data source grouped by the first pinyin letter of each item.
 * The factory loads the wrapped items, each item is filed under its first letter in a
 * SortMultiHashMap, and the key list and map are put into the action context. The support bean
 * then stores the remaining view properties, and the view name is returned.
 */
package com.belrarix.j2ee.framework.mvc.ui.complexview.pinyinwebview;

import com.belrarix.j2ee.framework.core.collections.SortMultiHashMap;
import com.belrarix.j2ee.framework.core.utils.ActionContext;
import com.belrarix.j2ee.framework.mvc.ui.complexview.datasource.ComplexWebViewComponentDataSourceFactory;
import com.belrarix.j2ee.framework.mvc.ui.complexview.datasource.WebViewComponentItemPinYinWrapper;
import com.belrarix.j2ee.framework.mvc.ui.complexview.pinyinwebview.criteria.ComplexWebViewAsPinYinArrangementParameter;
import com.belrarix.j2ee.framework.mvc.web.MvcWebActionSupport;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 属于“complexView”部分的操作者
 */
public class ComplexWebViewComponentPopupAction extends MvcWebActionSupport{

	private static final long serialVersionUID = 1L;
	
	@Autowired private ComplexWebViewComponentDataSourceFactory complexWebViewComponentDataSourceFactory;
	@Autowired private ComplexWebViewComponentPopupActionSupport complexWebViewComponentPopupActionSupport;
	
	public String doPopupComplexWebViewAsPinYinArrangement(HttpServletRequest request,ComplexWebViewAsPinYinArrangementParameter parameter,ActionContext actionContext){
		
		List<WebViewComponentItemPinYinWrapper> items = complexWebViewComponentDataSourceFactory
					.getDataSourceWrappedByPinYin(parameter.getDataSourceName(),request);
		
		SortMultiHashMap sortMultPinYinItems = new SortMultiHashMap(26);
		
		for(WebViewComponentItemPinYinWrapper pinYinItem:items){
			// Every item is put under its first-letter key, so items sharing a letter land under
			// the same key whose list keyList() later yields.
			sortMultPinYinItems.put(pinYinItem.getFirstCharPinYin(), pinYinItem);
		}
		
		// The keys and the grouped map go in as two separate entries, so the view can walk the
		// keys and look each group up in the map.
		actionContext.setObjectToContextMap("DataSourceAsKeys", sortMultPinYinItems.keyList());
		actionContext.setObjectToContextMap("DataSource", sortMultPinYinItems);
		
		complexWebViewComponentPopupActionSupport.storeComplexWebViewProperties(complexWebViewComponentDataSourceFactory,
							parameter,actionContext,request);
		
		// This string is the result name the action hands back; it has to match the view set up
		// for this action.
		return "ComplexWebViewAsPinYinArrangement";
		
	}
	

}
