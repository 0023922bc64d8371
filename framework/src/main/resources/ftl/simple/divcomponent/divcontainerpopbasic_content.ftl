<div id="${(id!"")?html}" name="${(name!"")?html}" class="${(cssClass!"")?html}">${body}</div>
