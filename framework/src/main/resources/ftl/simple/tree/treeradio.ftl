<ul id="${(id!"")?html}" class="${(cssClass!"")?html}">
<#list nodes![] as node>
<li class="TreeNode_Level${node.nodeLevel}"><input type="radio" name="${(name!"")?html}" value="${node.nodeCode?html}"<#if node.nodeAuthorized> checked="checked"</#if>/>${node.nodeName?html}</li>
</#list>
</ul>
