<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="b" uri="/belrarix-tags" %><%
java.util.List<com.belrarix.example.ui.ExampleTreeNode> nodes = new java.util.ArrayList<com.belrarix.example.ui.ExampleTreeNode>();
nodes.add(new com.belrarix.example.ui.ExampleTreeNode("01", "System", 1, true, ""));
nodes.add(new com.belrarix.example.ui.ExampleTreeNode("0101", "User's", 2, false, "01"));
request.setAttribute("nodes", nodes);
%><b:freemarkerConfigure/>
<b:divContainer id="pop" cssClass="A"><b:divContainerHeader>Title</b:divContainerHeader><b:divContainerContent>Body</b:divContainerContent><b:divContainerFooter>End</b:divContainerFooter></b:divContainer>
<b:treeCheckbox id="menus" name="menuCode" nodes="%{#request.nodes}"/>
<b:treeRadio id="menu" name="menuCode" nodes="%{#request.nodes}"/>
<b:javascriptArray name="menus" fields="nodeCode,nodeName" context="#request.nodes" scriptBody="Y"/>
