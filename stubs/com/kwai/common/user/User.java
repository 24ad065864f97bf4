// Stand-in for the host SDK's user profile.
package com.kwai.common.user;

import java.util.ArrayList;
import java.util.List;

public class User {
    public String gameId;
    public String uid;
    public String userName;
    public String unionID;
    public String userHeader;
    public String userGender;
    public String userCity;
    public boolean anonymous;
    public boolean certificated;
    public boolean adult;
    public String ksOpenId;
    public int banStatus;
    private List<String> bind_channel = new ArrayList<>();

    public List<String> getBind_channel() {
        return bind_channel;
    }

    public void setBind_channel(List<String> bind_channel) {
        this.bind_channel = bind_channel;
    }
}
