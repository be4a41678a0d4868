/*
 * Keeps a map from an event category key to a set of fully qualified class names, built once in
 * the constructor. Only the download key is filled, with four class names. getDownloadCounter
 * therefore returns that set, while the upload, downloadGroup and downloadGroupSub getters get
 * null from HashMap.get because those keys are never put.
 */
package com.arialyy.aria;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * a proxy use to colloect download and upload event method
 */
public final class ProxyClassCounter{

    private Map<String, Set<String>> typeMapping;

    public ProxyClassCounter() {
        typeMapping = new HashMap<>();
        Set<String> classes = new HashSet<>();
        classes.add("com.gallabex.me.ui.study4audio.PlayListFragmentDialog");
        classes.add("com.gallabex.me.ui.study4audio.PlayActivity");
        classes.add("com.gallabex.me.ui.study4audio.AudioFragment");
        classes.add("com.gallabex.me.ui.expl.MicroblogContentActivity");
        typeMapping.put("download",classes);


    }


    public final Set<String> getDownloadCounter() {
        return typeMapping.get("download");
    }

    public final Set<String> getUploadCounter() {
        return typeMapping.get("upload");
    }

    public final Set<String> getDownloadGroupCounter() {
        return typeMapping.get("downloadGroup");
    }

    public final Set<String> getDownloadGroupSubCounter() {
        return typeMapping.get("downloadGroupSub");
    }
}
