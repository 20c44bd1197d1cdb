/*
 * One protocol entry parsed by ProtocolLoader: its name, its request URL and its response value;
 * name has no getter and is read only within the package.
 */
package com.calrovia.commonlogic.config;

public class ProtocolInfo {
    String name;
    String url;
    String response;

    public ProtocolInfo() {

    }

    public ProtocolInfo(String name, String url, String response) {
        this.name = name;
        this.url = url;
        this.response = response;
    }

    public String getResponse() {
        return response;
    }

    public String getUrl() {
        return url;
    }

}
