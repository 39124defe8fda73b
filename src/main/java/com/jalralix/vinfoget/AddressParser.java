/*
 * Trims fetched HTML down to its first table, then reads each data row into a map from place name
 * to the href of that row's first link. It hands the finished map to an IHtmlParser callback. The
 * constructor does the trimming, so parse sees only the table. Parse runs on the calling thread
 * and calls parseEnded once per call.
 */
package com.jalralix.vinfoget;

import java.util.HashMap;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class AddressParser {
    private String htmlData;
    private IHtmlParser parser;
    public AddressParser(String htmlData ,IHtmlParser parser)
    {
        this.htmlData = disposeData(htmlData);
        this.parser = parser;

    }
    //只保留第一个<table>到</table>之间的内容
    private String disposeData(String htmlData)
    {
        int start_p,end_p;
        start_p =htmlData.indexOf("<table");
        // If either tag is absent, indexOf yields -1 and substring throws, so the constructor
        // fails on such pages.
        end_p = htmlData.indexOf("</table>") + "</table>".length();
        return htmlData.substring(start_p,end_p);
    }
    public void parse()
    {
        HashMap<String,String> addressMap = new HashMap<String,String>();
        Document doc = Jsoup.parse(htmlData);
        Elements trEs = doc.getElementsByTag("tr");
        // The first row is skipped as the header.
        trEs.remove(0);
        for(Element  row : trEs  )
        {
            Elements tdEs = row.getElementsByTag("td");
            Element placeNameE = tdEs.get(0) ;
            Element placeVideoE = tdEs.get(1);
            Elements placeEs   = placeNameE.getElementsByTag("font");
            String placeName = placeEs.html() ;
            // The name is the font text up to the first '(', so "X(3)" becomes "X"; without '('
            // end is -1 and substring throws.
            int end = placeName.indexOf("(");
            placeName = placeName.substring(0,end);
            Elements videourlEs = placeVideoE.getElementsByTag("a");
            Element videoE = videourlEs.get(0);
            String  path = videoE.attr("href");
            // A repeated place name overwrites the earlier row's path.
            addressMap.put(placeName,path);
        }
        parser.parseEnded(addressMap);

    }


}
