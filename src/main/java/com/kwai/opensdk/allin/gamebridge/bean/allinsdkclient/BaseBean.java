/*
 * Receives a request's router and function from JSON. There are no setters, so only Gson fills the
 * fields, and a missing key leaves its getter returning null.
 */
package com.kwai.opensdk.allin.gamebridge.bean.allinsdkclient;

/**
 * The router and function of a request, read from JSON by Gson.
 */
public class BaseBean {
    private String router;
    private String function;

    public String getRouter() {
        return router;
    }

    public String getFunction() {
        return function;
    }
}
