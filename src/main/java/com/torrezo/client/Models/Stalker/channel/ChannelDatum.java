/*
 * Holds one channel entry from a list page. Gson fills each public field from the JSON key named
 * in its annotation, each setter writes its field directly, and each getter reads it. Only
 * getArchive and getTvArchiveDuration convert anything, turning their Object fields into int; the
 * other getters return what Gson stored. currentProgramProgress and channelEPG carry no
 * annotation, so Gson matches them only by their Java names. Instances are Serializable, and so is
 * Cmd, the element type of cmds.
 */
package com.torrezo.client.Models.Stalker.channel;

import com.torrezo.client.Models.Stalker.ChannelEPG;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ChannelDatum implements Serializable {

    /**
     * As an Object, this field accepts any JSON type: Gson stores Double for numbers, String for
     * text, Boolean for true or false, and a map or list for nested JSON. Readers must check the
     * runtime type before casting, and the same holds for every Object field below.
     */
    @SerializedName("allow_local_pvr")
    public Object allowLocalPvr;
    /**
     * String fields accept JSON strings and also numbers or booleans, which Gson turns into their
     * text, e.g. 1 becomes "1" and true becomes "true"; absent keys leave null.
     */
    @SerializedName("allow_local_timeshift")
    public String allowLocalTimeshift;
    @SerializedName("allow_pvr")
    public Object allowPvr;
    @SerializedName("allow_remote_pvr")
    public Object allowRemotePvr;
    /**
     * Read through getArchive, which turns this Object into an int. setArchive stores any Object,
     * and its toString must still be integer text once ".0" is removed, or that getter throws.
     */
    @SerializedName("archive")
    public Object archive;
    @SerializedName("base_ch")
    public String baseCh;
    @SerializedName("bonus_ch")
    public String bonusCh;
    @SerializedName("censored")
    public String censored;
    /**
     * The cmd, cmd_1, cmd_2 and cmd_3 keys each land in their own field, and the cmds array goes
     * into its own list; this class keeps them apart and picks none of them.
     */
    @SerializedName("cmd")
    public String cmd;
    @SerializedName("cmd_1")
    public String cmd1;
    @SerializedName("cmd_2")
    public String cmd2;
    @SerializedName("cmd_3")
    public String cmd3;
    /**
     * Null when the key is missing; otherwise each element is a Cmd that Gson builds from one
     * object of the array.
     */
    @SerializedName("cmds")
    public List<Cmd> cmds = null;
    @SerializedName("correct_time")
    public String correctTime;
    @SerializedName("cost")
    public String cost;
    /**
     * In RadioDatum, count and number are Integer, but here both are String, so a JSON 5 reads
     * back as "5" and must be parsed before any arithmetic.
     */
    @SerializedName("count")
    public String count;
    @SerializedName("cur_playing")
    public String curPlaying;
    @SerializedName("enable_monitoring")
    public String enableMonitoring;
    @SerializedName("enable_tv_archive")
    public Object enableTvArchive;
    @SerializedName("enable_wowza_load_balancing")
    public String enableWowzaLoadBalancing;
    /**
     * Because the elements are typed Object, JSON objects in this array become Gson's generic map
     * type and need manual reading. This list is separate from the typed channelEPG field below,
     * and nothing here fills one from the other.
     */
    @SerializedName("epg")
    public List<Object> epg = null;
    @SerializedName("fav")
    public Object fav;
    @SerializedName("genres_str")
    public String genresStr;
    @SerializedName("hd")
    public String hd;
    @SerializedName("id")
    public String id;
    @SerializedName("lock")
    public Object lock;
    @SerializedName("locked")
    public Object locked;
    @SerializedName("logo")
    public String logo;
    @SerializedName("mc_cmd")
    public String mcCmd;
    @SerializedName("modified")
    public String modified;
    @SerializedName("monitoring_status")
    public String monitoringStatus;
    @SerializedName("name")
    public String name;
    @SerializedName("nginx_secure_link")
    public String nginxSecureLink;
    @SerializedName("nimble_dvr")
    public String nimbleDvr;
    @SerializedName("number")
    public String number;
    @SerializedName("open")
    public Object open;
    @SerializedName("pvr")
    public Object pvr;
    @SerializedName("service_id")
    public String serviceId;
    @SerializedName("status")
    public Object status;
    /**
     * Read as an int through getTvArchiveDuration; setTvArchiveDuration stores the raw Object.
     */
    @SerializedName("tv_archive_duration")
    public Object tvArchiveDuration;
    @SerializedName("tv_genre_id")
    public String tvGenreId;
    @SerializedName("use_http_tmp_link")
    public String useHttpTmpLink;
    @SerializedName("use_load_balancing")
    public Object useLoadBalancing;
    @SerializedName("volume_correction")
    public String volumeCorrection;
    @SerializedName("wowza_dvr")
    public String wowzaDvr;
    @SerializedName("wowza_tmp_link")
    public String wowzaTmpLink;
    @SerializedName("xmltv_id")
    public String xmltvId;

    /**
     * With no annotation, Gson fills this only from a JSON key spelled currentProgramProgress; as
     * a primitive int it reads 0 until set. Its accessors carry a Ch prefix,
     * getChCurrentProgramProgress and setChCurrentProgramProgress, rather than being named after
     * the field.
     */
    private int currentProgramProgress;

    /**
     * Also unannotated, so Gson matches it by the key channelEPG, and it stays null until filled.
     * Because ChannelDatum is Serializable, Java serialization writes this field too and throws
     * NotSerializableException when a non-null ChannelEPG held here is not serializable.
     */
    private ChannelEPG channelEPG;

    public Object getAllowLocalPvr() {
        return allowLocalPvr;
    }

    public String getAllowLocalTimeshift() {
        return allowLocalTimeshift;
    }

    public Object getAllowPvr() {
        return allowPvr;
    }

    public Object getAllowRemotePvr() {
        return allowRemotePvr;
    }

    /**
     * Null or an empty string gives 0. Otherwise toString has every ".0" removed and the rest is
     * parsed: Double 1.0 becomes "1.0", then "1", then 1, and the string "0" gives 0. Text that is
     * still not a plain integer, such as "true" or "1.5", makes parseInt throw
     * NumberFormatException.
     */
    public int getArchive() {
        if (archive != null && !archive.toString().isEmpty()) {
            // numeric JSON values arrive as doubles, e.g. "1.0"
            return Integer.parseInt(archive.toString().replace(".0",""));
        }
        // Covers both a missing key and an empty string, so callers cannot tell either apart from
        // a real 0.
        return 0;
    }

    public String getBaseCh() {
        return baseCh;
    }

    public String getBonusCh() {
        return bonusCh;
    }

    public String getCensored() {
        return censored;
    }

    public int getChCurrentProgramProgress() {
        return currentProgramProgress;
    }

    public ChannelEPG getChannelEPG() {
        return channelEPG;
    }

    public String getCmd() {
        return cmd;
    }

    public String getCmd1() {
        return cmd1;
    }

    public String getCmd2() {
        return cmd2;
    }

    public String getCmd3() {
        return cmd3;
    }

    /**
     * Returns the list object itself, not a copy, so changes made through it alter this channel;
     * it is null when the key was absent.
     */
    public List<Cmd> getCmds() {
        return cmds;
    }

    public String getCorrectTime() {
        return correctTime;
    }

    public String getCost() {
        return cost;
    }

    public String getCount() {
        return count;
    }

    public String getCurPlaying() {
        return curPlaying;
    }

    public String getEnableMonitoring() {
        return enableMonitoring;
    }

    public Object getEnableTvArchive() {
        return enableTvArchive;
    }

    public String getEnableWowzaLoadBalancing() {
        return enableWowzaLoadBalancing;
    }

    public List<Object> getEpg() {
        return epg;
    }

    public Object getFav() {
        return fav;
    }

    public String getGenresStr() {
        return genresStr;
    }

    public String getHd() {
        return hd;
    }

    public String getId() {
        return id;
    }

    public Object getLock() {
        return lock;
    }

    public Object getLocked() {
        return locked;
    }

    public String getLogo() {
        return logo;
    }

    public String getMcCmd() {
        return mcCmd;
    }

    public String getModified() {
        return modified;
    }

    public String getMonitoringStatus() {
        return monitoringStatus;
    }

    public String getName() {
        return name;
    }

    public String getNginxSecureLink() {
        return nginxSecureLink;
    }

    public String getNimbleDvr() {
        return nimbleDvr;
    }

    public String getNumber() {
        return number;
    }

    public Object getOpen() {
        return open;
    }

    public Object getPvr() {
        return pvr;
    }

    public String getServiceId() {
        return serviceId;
    }

    public Object getStatus() {
        return status;
    }

    /**
     * Same conversion as getArchive, applied to tvArchiveDuration: null or empty text gives 0,
     * Double 24.0 becomes "24" and then 24, and non-integer text throws NumberFormatException.
     */
    public int getTvArchiveDuration() {
        if (tvArchiveDuration != null && !tvArchiveDuration.toString().isEmpty()) return Integer.parseInt(tvArchiveDuration.toString().replace(".0",""));
        return 0;
    }

    public String getTvGenreId() {
        return tvGenreId;
    }

    public String getUseHttpTmpLink() {
        return useHttpTmpLink;
    }

    public Object getUseLoadBalancing() {
        return useLoadBalancing;
    }

    public String getVolumeCorrection() {
        return volumeCorrection;
    }

    public String getWowzaDvr() {
        return wowzaDvr;
    }

    public String getWowzaTmpLink() {
        return wowzaTmpLink;
    }

    public String getXmltvId() {
        return xmltvId;
    }

    /**
     * Setters store their argument as given, with no null check or conversion, so an Object setter
     * can place any type in its field.
     */
    public void setAllowLocalPvr(Object allowLocalPvr) {
        this.allowLocalPvr = allowLocalPvr;
    }

    public void setAllowLocalTimeshift(String allowLocalTimeshift) {
        this.allowLocalTimeshift = allowLocalTimeshift;
    }

    public void setAllowPvr(Object allowPvr) {
        this.allowPvr = allowPvr;
    }

    public void setAllowRemotePvr(Object allowRemotePvr) {
        this.allowRemotePvr = allowRemotePvr;
    }

    public void setArchive(Object archive) {
        this.archive = archive;
    }

    public void setBaseCh(String baseCh) {
        this.baseCh = baseCh;
    }

    public void setBonusCh(String bonusCh) {
        this.bonusCh = bonusCh;
    }

    public void setCensored(String censored) {
        this.censored = censored;
    }

    public void setChCurrentProgramProgress(int currentProgramProgress) {
        this.currentProgramProgress = currentProgramProgress;
    }

    /**
     * Stores the reference as given, so later changes to that ChannelEPG show through
     * getChannelEPG.
     */
    public void setChannelEPG(ChannelEPG channelEPG) {
        this.channelEPG = channelEPG;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setCmd1(String cmd1) {
        this.cmd1 = cmd1;
    }

    public void setCmd2(String cmd2) {
        this.cmd2 = cmd2;
    }

    public void setCmd3(String cmd3) {
        this.cmd3 = cmd3;
    }

    public void setCmds(List<Cmd> cmds) {
        this.cmds = cmds;
    }

    public void setCorrectTime(String correctTime) {
        this.correctTime = correctTime;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setCurPlaying(String curPlaying) {
        this.curPlaying = curPlaying;
    }

    public void setEnableMonitoring(String enableMonitoring) {
        this.enableMonitoring = enableMonitoring;
    }

    public void setEnableTvArchive(Object enableTvArchive) {
        this.enableTvArchive = enableTvArchive;
    }

    public void setEnableWowzaLoadBalancing(String enableWowzaLoadBalancing) {
        this.enableWowzaLoadBalancing = enableWowzaLoadBalancing;
    }

    public void setEpg(List<Object> epg) {
        this.epg = epg;
    }

    public void setFav(Object fav) {
        this.fav = fav;
    }

    public void setGenresStr(String genresStr) {
        this.genresStr = genresStr;
    }

    public void setHd(String hd) {
        this.hd = hd;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLock(Object lock) {
        this.lock = lock;
    }

    public void setLocked(Object locked) {
        this.locked = locked;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setMcCmd(String mcCmd) {
        this.mcCmd = mcCmd;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public void setMonitoringStatus(String monitoringStatus) {
        this.monitoringStatus = monitoringStatus;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNginxSecureLink(String nginxSecureLink) {
        this.nginxSecureLink = nginxSecureLink;
    }

    public void setNimbleDvr(String nimbleDvr) {
        this.nimbleDvr = nimbleDvr;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setOpen(Object open) {
        this.open = open;
    }

    public void setPvr(Object pvr) {
        this.pvr = pvr;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setStatus(Object status) {
        this.status = status;
    }

    public void setTvArchiveDuration(Object tvArchiveDuration) {
        this.tvArchiveDuration = tvArchiveDuration;
    }

    public void setTvGenreId(String tvGenreId) {
        this.tvGenreId = tvGenreId;
    }

    public void setUseHttpTmpLink(String useHttpTmpLink) {
        this.useHttpTmpLink = useHttpTmpLink;
    }

    public void setUseLoadBalancing(Object useLoadBalancing) {
        this.useLoadBalancing = useLoadBalancing;
    }

    public void setVolumeCorrection(String volumeCorrection) {
        this.volumeCorrection = volumeCorrection;
    }

    public void setWowzaDvr(String wowzaDvr) {
        this.wowzaDvr = wowzaDvr;
    }

    public void setWowzaTmpLink(String wowzaTmpLink) {
        this.wowzaTmpLink = wowzaTmpLink;
    }

    public void setXmltvId(String xmltvId) {
        this.xmltvId = xmltvId;
    }
}
