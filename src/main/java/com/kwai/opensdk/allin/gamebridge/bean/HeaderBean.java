/*
 * Carries the header of a message for the game. The fields have setters but no getters, so Gson
 * reads them straight from the fields when it writes the JSON. Fields that are never set stay
 * null, and Gson by default leaves null fields out, while needCallback is always written and is
 * false unless set.
 */
package com.kwai.opensdk.allin.gamebridge.bean;

/**
 * The header of a message sent to the game, written to JSON by Gson.
 */
public class HeaderBean {
    private String messageVersion;
    private boolean needCallback;
    private String platForm;
    private String navigation;
    private String sessionId;

    public void setMessageVersion(String messageVersion) {
        this.messageVersion = messageVersion;
    }

    public void setNeedCallback(boolean needCallback) {
        this.needCallback = needCallback;
    }

    public void setPlatForm(String platForm) {
        this.platForm = platForm;
    }

    public void setNavigation(String navigation) {
        this.navigation = navigation;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
