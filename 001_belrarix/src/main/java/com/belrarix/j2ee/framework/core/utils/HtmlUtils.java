/*
 * Strips chosen HTML tags from a string with regular expressions and keeps the text between them.
 * removeHtmlTags runs removeHtmlTag once per name in argument order, and each pass works on the
 * output of the one before.
 */
package com.belrarix.j2ee.framework.core.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * HtmlUtils Utils
 *
 */
public class HtmlUtils {

    private HtmlUtils() {
    }

    /**
     * 清除HTML <br>
     * removeHtmlTags(html, "p", "a", "span", "img")
     *
     * @param html
     * @param tagNames
     * @return
     */
    public static String removeHtmlTags(String html, String... tagNames) {
        for (String tagName : tagNames) {
            html = removeHtmlTag(html, tagName);
        }
        return html;
    }

    public static String removeHtmlTag(String html, String tagName) {
        // Empty input is returned as is before any pattern is built.
        if (TypeChecker.isEmpty(html)) {
            return html;
        }

        // Matches opening or self-closing tags in all-lower or all-upper case, from "<name" to the
        // nearest ">". The \\b keeps "p" from matching "<pre", and mixed case such as "<Span" is
        // left alone.
        Pattern tagNamePattern = Pattern.compile("(<(" + tagName.toLowerCase() + "|" + tagName.toUpperCase() + ")\\b.*?>)");
        Matcher matcher = tagNamePattern.matcher(html);
        StringBuffer sb = new StringBuffer(html.length());
        while (matcher.find()) {
            matcher.appendReplacement(sb, "");
        }
        matcher.appendTail(sb);
        // Closing tags are removed as plain text, lower case first and then upper case, for
        // example "</span>" and then "</SPAN>".
        html = org.apache.commons.lang.StringUtils.remove(sb.toString(), ("</" + tagName + ">").toLowerCase());
        return (org.apache.commons.lang.StringUtils.remove(html, ("</" + tagName + ">").toUpperCase()));
    }

    public static void main(String[] args) {

        String html = "&nbsp;<img src=\"xxx\" /><p class=\"MsoNormal\"><span style=\"font-family:宋体;mso-ascii-font-family:\""
                + " times=\"\" new=\"\" roman\";<br=\"\">" + "各省、自治区、直辖市、计划单列市财政厅（局）、国家税务局、地方税务局，新疆生产建设兵团财务局：";
        System.out.println(removeHtmlTags(html, "p", "a", "span", "img"));

    }
}
