package com.belrarix.j2ee.framework.push;

/**
 * 针对第三方推送服务器配置的服务类
 *
 */
public abstract class AbstractNotificationServerConfigurer {

    // 间隔时间,初始值为1000，单位毫秒
    protected int pushInterval = 1000;

    // 字符编码
    protected String charset = "utf-8";

    /**
     * @return the pushInterval
     */
    public int getPushInterval() {
        return pushInterval;
    }

    /**
     * @param pushInterval the pushInterval to set
     */
    public void setPushInterval(int pushInterval) {
        // Milliseconds paused after each notification; zero or less disables the pause.
        this.pushInterval = pushInterval;
    }

    /**
     * @return the charset
     */
    public String getCharset() {
        return charset;
    }

    /**
     * @param charset the charset to set
     */
    public void setCharset(String charset) {
        // Stored as a name only; it is not validated here.
        this.charset = charset;
    }

    // token 分隔符号
    protected String tokenIdSeparator = "|";

    /**
     * @return the tokenIdSeparator
     */
    public String getTokenIdSeparator() {
        return tokenIdSeparator;
    }

    /**
     * @param tokenIdSeparator the tokenIdSeparator to set
     */
    public void setTokenIdSeparator(String tokenIdSeparator) {
        this.tokenIdSeparator = tokenIdSeparator;
    }

}
