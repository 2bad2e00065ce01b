package com.quavafen.wallpaper.model.bean.resp;

import com.quavafen.wallpaper.model.bean.PermissionInfo;

import java.io.Serializable;
import java.util.List;

public class RespPermissionDownload implements Serializable {

    List<PermissionInfo> scriptList;

    public List<PermissionInfo> getScriptList() {
        return scriptList;
    }

    public void setScriptList(List<PermissionInfo> scriptList) {
        this.scriptList = scriptList;
    }

}
