package com.quavafen.wallpaper.model.bean;

import java.io.Serializable;

/**
 * A permission-repair script the server lists: where to download it and the file name to keep it
 * under.
 */
public class PermissionInfo implements Serializable {
    private String scriptFile;
    private String scriptName;

    public String getScriptFile() {
        return scriptFile;
    }

    public String getScriptName() {
        return scriptName;
    }
}
