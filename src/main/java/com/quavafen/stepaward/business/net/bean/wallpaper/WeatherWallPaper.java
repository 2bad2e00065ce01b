/*
 * Holds one weather wallpaper entry: a weather code, its display name, and template and cover
 * URLs, each read and set through plain accessors. It implements Serializable and MultiItemEntity.
 * As a MultiItemEntity, its list item type is the type field, which starts at 8 until setType
 * changes it.
 */
package com.quavafen.stepaward.business.net.bean.wallpaper;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class WeatherWallPaper implements MultiItemEntity, Serializable {

    /**
     * 天气code
     */
    private String weatherCode;

    /**
     * 天气中文名字
     */
    private String weatherCodeName;

    /**
     * 天气模板链接
     */
    private String weatherTemplateUrl;

    /**
     * 天气封面链接
     */
    private String weatherCoverUrl;

    /**
     * The item type defaults to 8, and getItemType reports it unless setType sets another value.
     */
    private int type = 8;


    public String getWeatherCode() {
        return weatherCode;
    }

    public void setWeatherCode(String weatherCode) {
        this.weatherCode = weatherCode;
    }

    public String getWeatherCodeName() {
        return weatherCodeName;
    }

    public void setWeatherCodeName(String weatherCodeName) {
        this.weatherCodeName = weatherCodeName;
    }

    public String getWeatherTemplateUrl() {
        return weatherTemplateUrl;
    }

    public void setWeatherTemplateUrl(String weatherTemplateUrl) {
        this.weatherTemplateUrl = weatherTemplateUrl;
    }

    public String getWeatherCoverUrl() {
        return weatherCoverUrl;
    }

    public void setWeatherCoverUrl(String weatherCoverUrl) {
        this.weatherCoverUrl = weatherCoverUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns the same field as getType, so a multi-type list adapter chooses this entry's layout
     * by that number, 8 unless it has been changed.
     */
    @Override
    public int getItemType() {
        return type;
    }
}
