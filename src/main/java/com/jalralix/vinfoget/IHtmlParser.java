/*
 * Callback that receives the place-name-to-path map once parsing finishes.
 */
package com.jalralix.vinfoget;

import java.util.Map;

public interface IHtmlParser {
    void parseEnded(Map<String,String> address );
}
