/*
 * Holds one element of a channel's "cmds" array. Gson maps each annotated key to a public String
 * field and leaves absent keys null. The class has no methods, so its fields are read and written
 * directly. Because every field is a String, numeric or boolean JSON values arrive as their text.
 */
package com.torrezo.client.Models.Stalker.channel;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * Being Serializable lets a ChannelDatum with a filled cmds list be written by Java serialization,
 * since every field here is a String.
 */
public class Cmd implements Serializable {

    @SerializedName("ch_id")
    public String chId;
    @SerializedName("changed")
    public String changed;
    @SerializedName("enable_balancer_monitoring")
    public String enableBalancerMonitoring;
    @SerializedName("enable_monitoring")
    public String enableMonitoring;
    @SerializedName("flussonic_tmp_link")
    public String flussonicTmpLink;
    @SerializedName("id")
    public String id;
    @SerializedName("nginx_secure_link")
    public String nginxSecureLink;
    @SerializedName("priority")
    public String priority;
    @SerializedName("status")
    public String status;
    @SerializedName("url")
    public String url;
    @SerializedName("use_http_tmp_link")
    public String useHttpTmpLink;
    @SerializedName("use_load_balancing")
    public String useLoadBalancing;
    @SerializedName("user_agent_filter")
    public String userAgentFilter;
    @SerializedName("wowza_tmp_link")
    public String wowzaTmpLink;

}
