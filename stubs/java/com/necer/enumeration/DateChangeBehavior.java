// Stand-in for ncalendar's DateChangeBehavior (com.necer.ncalendar, not served): what changed the date.
package com.necer.enumeration;

public enum DateChangeBehavior {
    INITIALIZE, CLICK, PAGE, API
}
