// Stand-in for LoggingInterceptor's Level (com.github.ihsanbal, not served in this version): how
// much of each exchange is logged.
package com.ihsanbal.logging;

public enum Level {
    NONE,
    BASIC
}
