package com.quavafen.wallpaper.model.event;

/**
 * Posted on EventBus when a theme's like changed, so lists showing it refresh.
 */
public class ThemeChangedEvent {
}
