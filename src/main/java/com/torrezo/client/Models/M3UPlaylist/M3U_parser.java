package com.torrezo.client.Models.M3UPlaylist;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses an extended M3U playlist: each "#EXTINF:-1 tvg-logo="…" group-title="…",Name" line with
 * the URL that follows it becomes one Entry. "#EXTGRP:" gives the group when group-title is
 * missing; other "#" lines are skipped. A URL without an #EXTINF line is named by its URL.
 */
public class M3U_parser {

    private static final String HEADER = "#EXTM3U";
    private static final String INFO = "#EXTINF:";
    private static final String GROUP = "#EXTGRP:";
    private static final Pattern ATTRIBUTE = Pattern.compile("([A-Za-z0-9_-]+)=\"([^\"]*)\"");

    public static class Entry {
        private String channelName;
        private String channelUri;
        private String tvgLogo;
        private String groupTitle;

        public String getChannelName() {
            return channelName;
        }

        public String getChannelUri() {
            return channelUri;
        }

        public String getTvgLogo() {
            return tvgLogo;
        }

        public String getGroupTitle() {
            return groupTitle;
        }
    }

    /**
     * Reads the whole stream (UTF-8) and closes it. Throws ParsingException when the first
     * non-blank line is not #EXTM3U.
     */
    public ArrayList<Entry> parse(InputStream in) throws IOException {
        ArrayList<Entry> entries = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            int lineNumber = 0;
            boolean header = false;
            Entry pending = null;
            while ((line = reader.readLine()) != null) {
                lineNumber++;
                line = line.replace("\uFEFF", "").trim();
                if (line.isEmpty()) {
                    continue;
                }
                if (!header) {
                    if (!line.startsWith(HEADER)) {
                        throw new ParsingException(lineNumber, "Missing " + HEADER + " header");
                    }
                    header = true;
                    continue;
                }
                if (line.startsWith(INFO)) {
                    pending = parseInfo(line.substring(INFO.length()));
                } else if (line.startsWith(GROUP)) {
                    if (pending != null && (pending.groupTitle == null || pending.groupTitle.isEmpty())) {
                        pending.groupTitle = line.substring(GROUP.length()).trim();
                    }
                } else if (!line.startsWith("#")) {
                    Entry entry = pending != null ? pending : new Entry();
                    entry.channelUri = line;
                    if (entry.channelName == null || entry.channelName.isEmpty()) {
                        entry.channelName = line;
                    }
                    if (entry.tvgLogo == null) {
                        entry.tvgLogo = "";
                    }
                    if (entry.groupTitle == null) {
                        entry.groupTitle = "";
                    }
                    entries.add(entry);
                    pending = null;
                }
            }
        }
        return entries;
    }

    /**
     * "-1 tvg-logo="x" group-title="y",Name": the name follows the first comma outside quotes.
     */
    private static Entry parseInfo(String info) {
        Entry entry = new Entry();
        boolean quoted = false;
        int comma = -1;
        for (int i = 0; i < info.length(); i++) {
            char c = info.charAt(i);
            if (c == '"') {
                quoted = !quoted;
            } else if (c == ',' && !quoted) {
                comma = i;
                break;
            }
        }
        String attributes = comma < 0 ? info : info.substring(0, comma);
        entry.channelName = comma < 0 ? "" : info.substring(comma + 1).trim();
        Matcher matcher = ATTRIBUTE.matcher(attributes);
        while (matcher.find()) {
            String key = matcher.group(1);
            if (key.equalsIgnoreCase("tvg-logo")) {
                entry.tvgLogo = matcher.group(2).trim();
            } else if (key.equalsIgnoreCase("group-title")) {
                entry.groupTitle = matcher.group(2).trim();
            }
        }
        return entry;
    }
}
