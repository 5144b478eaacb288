/*
 * Gson model holding a server address together with the login name and password read from the same
 * JSON object.
 */
package com.jaltanix.customadstimer.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServerModel {

    @Expose
    @SerializedName("server_url")
    String serverURL;

    @Expose
    @SerializedName("user_name")
    String userName;

    @Expose
    @SerializedName("password")
    String password;


    public String getPassword() {
        return password;
    }

    public String getServerURL() {
        return serverURL;
    }

    public String getUserName() {
        return userName;
    }
}
